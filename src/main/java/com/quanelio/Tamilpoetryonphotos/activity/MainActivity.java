/*
 * Runs the app's main screen: a navigation drawer around one fragment container, which starts with
 * HomeFragment, plus banner and interstitial ads, the daily notification alarm, permission
 * requests, opening the newest saved image and handling the crop result. onCreate puts the toolbar
 * views and this instance into static fields, which hideToolBar, finishActivity and other screens
 * then read. Drawer choices go through onNavigationItemSelected, which swaps fragments, opens
 * dialogs or starts other activities. The inActivityProcess flag keeps a second share or dialog
 * from opening while one is active. Opening a saved image runs showsavedimages, then
 * onMediaScannerConnected, then onScanCompleted.
 */
package com.quanelio.Tamilpoetryonphotos.activity;

import adds.InterstitialAdSingleton;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.latin.utils.UncachedInputMethodManagerUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletintamil.inputmethod.MySuperAppApplication;
import com.mobiletintamil.inputmethod.indic.setup.SetupWizardActivity;
import com.quanelio.Tamilpoetryonphotos.AdIntegration;
import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.fragment.AboutusFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.BackgroundSelectionFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.HomeFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.ImageviewFragment;
import com.quanelio.Tamilpoetryonphotos.helper.ADPreference;
import com.quanelio.Tamilpoetryonphotos.helper.AdAlarmReceiver;
import com.quanelio.Tamilpoetryonphotos.helper.DownloadImage;
import com.quanelio.Tamilpoetryonphotos.notification.AlarmCalss;
import com.quanelio.Tamilpoetryonphotos.utils.CustomKeyboard;
import com.quanelio.Tamilpoetryonphotos.utils.GlobalClass;
import com.quanelio.Tamilpoetryonphotos.utils.PurchasePreferences;
import com.quanelio.Tamilpoetryonphotos.utils.SettingSharedPrefrences;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdIntegration supplies showBannerAd, which onCreate calls. The activity is the drawer's item
 * listener, and each MediaScannerConnection it creates reports back to it as the client.
 */
public class MainActivity extends AdIntegration implements NavigationView.OnNavigationItemSelectedListener, MediaScannerConnection.MediaScannerConnectionClient, View.OnClickListener {

    Context context = this;
    public NavigationView navigationView;
    public AlertDialog alertDialog;
    Fragment fr;
    FragmentTransaction ft;
    /**
     * These are static so fragments and hideToolBar can reach the toolbar buttons without a
     * reference to the activity. They hold the views of the MainActivity that ran onCreate most
     * recently.
     */
    public static Button save, settings, forward;
    public static TextView tvtoolbar;
    public static Toolbar toolbar;
    /**
     * Set in onCreate. finishActivity reads it so other classes can close the screen.
     */
    public static MainActivity activity;
    public static FragmentManager fm;
    public static CustomKeyboard mCustomKeyboard;
    public static int index = 1;
    /**
     * Index into array, where 0 means "On" (alarm set) and any other value means "Off". It is
     * loaded from prefs.getAlarm and changed live by the notification dialog.
     */
    int Selected;
    private MediaScannerConnection conn;
    GlobalClass mGlobalClass;
    public static Boolean notification = false;
    /**
     * Set by shareapp, rateUs and AlarmSettings while they are active. It is cleared by onResume
     * and by the dialogs' dismiss and cancel listeners, so a repeated tap cannot stack a second
     * dialog or chooser.
     */
    boolean inActivityProcess = false;
    public static PurchasePreferences sharedPreferenceObject;
    SettingSharedPrefrences prefs;
    /**
     * Shared by showIntersitial and showSavedImagesAfterASecond. Whichever ran last owns the
     * field, and cancelTimer stops and clears that Timer.
     */
    public Timer timer;
    Uri u;
    String url;
    public static Bitmap MainGalleryCroppedPicture;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1001;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1002;
    /**
     * PREFS_NAME is the preference file that runningForFirstTIme checks for its one-time marker.
     * CropptedImagePath holds the string form of the last successful crop URI.
     */
    public static String PREFS_NAME = "CrossPress_Name", CropptedImagePath;
    public static Boolean ismainscreen = false;
    /**
     * Built once when the class loads. showsavedimages lists this folder and joins it directly
     * with a file name, which is why it ends with a separator.
     */
    private static final String SCAN_DIR = Environment.getExternalStorageDirectory() + File.separator + "Tamil Photos" + File.separator;
    /**
     * Written by showsavedimages before conn.connect(), then read in onMediaScannerConnected, so
     * it must be set before connecting.
     */
    private String scanPath;
    public static Uri CroppedImageUri;
    private static final String FILE_TYPE = "image/*";
    AdView adview;
    AlarmCalss alarmCalss;
    int currentapiVersion, add = 0;

    PurchasePreferences mPurchasePreferences;

    public static final String BASE_URL = "https://promo-server.example/";
    private static final String LOG_TAG = "Ads";

    ImageView adImage;
    /**
     * Labels for the notification single-choice dialog. The position chosen is what ends up in
     * Selected and in prefs.
     */
    String[] array = {"On", "Off"};
    private final Handler adsHandler = new Handler();

    private int timerValue = 3000;
    private int networkRefreshTime = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This is created before anything else because the ad check just below reads getPurchased
        // from it.
        sharedPreferenceObject = new PurchasePreferences(this);

        // Show the cross-promotion ad screen once its image has been downloaded
        int pos = new ADPreference(this).getIndexToShow();
        // getDir returns the app-private folder and creates it if it is missing. For example, if
        // getIndexToShow returns 2, the file looked for is img_2.png.
        File myImageFile = new File(getDir("directoryName", MODE_PRIVATE), "img_" + pos + ".png");
        // The ad screen launches only when all three hold: a network is present, the image has
        // been downloaded, and nothing is purchased. Setup below still runs, so this activity is
        // ready beneath the ad screen.
        if (isNetworkConnected() && myImageFile.exists() && !sharedPreferenceObject.getPurchased()) {
            startActivity(new Intent(this, AdAfterSplashActivity.class));

        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        save = (Button) findViewById(R.id.btnsave);

        settings = (Button) findViewById(R.id.btnsettings);
        forward = (Button) findViewById(R.id.btnforward);
        tvtoolbar = (TextView) findViewById(R.id.toolbar_title);

        alarmCalss = new AlarmCalss(context);

        mGlobalClass = (GlobalClass) context.getApplicationContext();
        // This must follow the findViewById calls above, because hideToolBar writes straight into
        // the static button and title fields. It hides the three buttons and sets the title.
        hideToolBar(false, "Text on photo editor");
        mPurchasePreferences = new PurchasePreferences(context);
        prefs = new SettingSharedPrefrences(context);
        Selected = prefs.getAlarm();

        // The saved choice is applied again on every creation: 0 schedules the alarm and any other
        // value cancels it.
        if (Selected == 0)
            alarmCalss.setAlarm();
        else
            alarmCalss.cancelAlarm();


        // getSupportActionBar returns null until a toolbar is installed here, so this call must
        // come before the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        activity = this;

        ismainscreen = true;
        if (!MySuperAppApplication.isPurchase) {
        }

        super.showBannerAd(this, (LinearLayout) findViewById(R.id.ads_layout));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle animates the menu icon. The second listener only hides the soft keyboard when
        // the drawer opens, using the window token of whichever view has focus. If nothing has
        // focus, there is nothing to hide.
        drawer.setDrawerListener(toggle);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                View view = MainActivity.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Matches the menu icon to the drawer's current open or closed state.
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // HomeFragment is added without a back-stack entry. Back on the home screen therefore
        // reaches the exit branch of onBackPressed rather than popping.
        Fragment frhome = new HomeFragment();
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.add(R.id.container, frhome);
        ft.commit();

        // Only the camera permission is asked for here. The storage request is chained in
        // onRequestPermissionsResult.
        getPermissionsIfNotGranted();
        showSavedImagesAfterASecond();
        cancelTimer();
        // The SDK level is kept in a field because onResume and onPause gate event logging with
        // the same API 15 check used for initialisation here.
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            FacebookSdk.sdkInitialize(this.getApplicationContext());
        }

    }

    /**
     * The key's presence is the only marker, and its stored value is never read. The image list is
     * therefore requested once, until the app's data is cleared, while setAdAlarm runs on every
     * call.
     */
    private void runningForFirstTIme() {

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (!sharedPreferences.contains("ad_after_splash")) {
            requestCrossAppAdImages();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ad_after_splash", "abc");
            editor.apply();
        }
        // The daily alarm is rescheduled each time. Because of FLAG_UPDATE_CURRENT and the fixed
        // request code, it replaces the earlier alarm instead of adding one.
        setAdAlarm();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void crossPromotion() {
        int pos = new ADPreference(this).getIndexToShow();
        File myImageFile = new File("/data/data/com.mobiletin.dictionary/app_directoryName", "img_" + pos + ".png");
    }

    /**
     * Returns false when there is no active network at all, for example in airplane mode. A
     * connection that is still being set up counts as connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
        if (nwInfo != null && nwInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the next noon. At 09:30 it is today at 12:00; at 12:00:00 or 15:00 the <= test moves
     * it to tomorrow at 12:00. Milliseconds are not zeroed, so the trigger keeps the current
     * millisecond part.
     */
    private void setAdAlarm() {

        // Set the alarm to start at the next 12:00 PM
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        Intent alarmIntent = new Intent(MainActivity.this, AdAlarmReceiver.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, each call yields the same PendingIntent
        // identity. setRepeating therefore replaces any earlier schedule.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time, and the broadcast then repeats every
        // 24 hours.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmPendingIntent);

    }

    /**
     * Sends the JSON body by POST to BASE_URL and passes a successful reply to parseResponse. A
     * failed request reaches the empty error listener, so stored ad state stays as it was.
     */
    private void requestCrossAppAdImages() {
        // Create a request
        HashMap<String, String> jsonData = new HashMap<>();
        // The POST body carries the action, the region from getRegion, and this package name.
        jsonData.put("action", "getCrossAppAdsImagesUrls");
        jsonData.put("region", getRegion());
        jsonData.put("app_folder", getPackageName());

        JsonObjectRequest adImagesRequest = new JsonObjectRequest(
                Request.Method.POST,
                BASE_URL,

                new JSONObject(jsonData),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        parseResponse(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );


        // adding the request to the Service Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Volley sends the request on its own worker threads and calls the listeners back on the
        // main thread. A new queue is created on every call.
        requestQueue.add(adImagesRequest);

    }

    /**
     * Expects a "Return" array. Its length is stored first, and then each entry starts a
     * DownloadImage task with its URL, title and tag.
     */
    private void parseResponse(JSONObject response) {
        try {
            JSONArray mJsonArray = response.getJSONArray("Return");
            new ADPreference(this).setJsonSize(mJsonArray.length());
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject mJsonObject = mJsonArray.getJSONObject(i);

                String url = mJsonObject.getString("URL");
                String title = mJsonObject.getString("Title");
                String tag = mJsonObject.getString("Tag");
                DownloadImage downloadImage = new DownloadImage(this);
                downloadImage.execute(new String[]{url, title, tag});

            }
        } catch (JSONException e) {
            // A missing key stops the loop at that entry. Downloads already started keep running,
            // and the size stored earlier still counts every entry.
            e.printStackTrace();
        }

    }

    public String getRegion() {
        String region = null;
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // The offset includes daylight saving at the current moment. The integer divisions give
        // whole minutes and the final /60.0 gives fractional hours. For example, +5:30 is 19800000
        // ms, which becomes 330 minutes and then 5.5, so the result is "us".
        double currentOffset = tz.getOffset(now.getTime()) / 1000 / 60 / 60.0;
        // Values that fall between the ranges reach the final else. For example, +3:45 gives 3.75
        // and -3:45 gives -3.75, and both return "us".
        if (currentOffset >= 4.0 && currentOffset <= 13.0) {
            region = "us";
        } else if (currentOffset >= -13.0 && currentOffset <= -4.0) {
            region = "eu";
        } else if (currentOffset >= -3.5 && currentOffset <= 3.5) {
            region = "as";
        } else {
            region = "us";
        }
        return region;


    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * After 100 ms the task moves to the UI thread, because the Timer's own thread cannot show UI.
     * It then cancels and clears whatever Timer the field holds at that moment. own keeps a handle
     * on this particular Timer, so its thread ends even if the field has been reassigned.
     */
    void showIntersitial() {
        timer = new Timer();
        final Timer own = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitialAds();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                });
                own.cancel();
            }
        }, 100);
    }


    private void getPermissionsIfNotGranted() {
        // Camera
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in onRequestPermissionsResult with MY_PERMISSIONS_REQUEST_CAMERA,
            // and only then is storage requested. The two system dialogs therefore appear one
            // after the other.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // An empty grantResults means the request was interrupted. Otherwise storage is
                // requested whether the camera was granted or denied.
                if (grantResults.length > 0) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0) {
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Clearing the flag here lets shareapp work again after the share chooser returns, since
        // shareapp has no dialog listener to reset it.
        inActivityProcess = false;
        ismainscreen = true;
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        hideToolBar(false, "Text on photo editor");
        if (currentapiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Logs the app as active for the event SDK. onPause reports deactivation under the
            // same API check.
            AppEventsLogger.activateApp(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentapiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(this);
            super.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMediaScannerConnected() {
        // The scan can start only once the connection exists. It scans the file that
        // showsavedimages chose.
        conn.scanFile(scanPath, null);
    }

    /**
     * A null uri means the file could not be scanned, and then no viewer opens. The finally block
     * disconnects and clears conn even when startActivity throws.
     */
    @Override
    public void onScanCompleted(String s, Uri uri) {
        try {
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, FILE_TYPE);
                startActivity(intent);
            }
        } finally {
            conn.disconnect();
            conn = null;
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        // The toolbar is made visible before any branch runs, so it shows again even when back
        // only closes the drawer.
        toolbar.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The checks run in order: close an open drawer, otherwise pop one back-stack entry,
        // otherwise offer the exit dialog on the home screen when HomeFragment.newcall is set. In
        // any other case the press changes nothing, because the default back behaviour is not
        // called here.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (fragment instanceof HomeFragment && HomeFragment.newcall) {
            exitAlert();
        }
    }

    /**
     * NO finishes the activity. YES runs rateApp, which finishes the activity only when it falls
     * back to the browser link.
     */
    public void exitAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        final String ms1 = "We would like to know your experience, please give us your feedback.";
        alertDialogBuilder.setTitle("Rate Us");
        alertDialogBuilder.setMessage(ms1);
        alertDialogBuilder.setPositiveButton("YES", new
                DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        rateApp();
                    }
                });

        alertDialogBuilder.setNegativeButton("NO", new
                DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();

                    }
                });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Three cases are handled. A visible custom keyboard is hidden and the text frame is made
     * rotatable. An active keyboard that is hidden, with text typed and
     * BackgroundSelectionFragment.check false, leads to a save prompt. Anything else closes the
     * drawer or does the default back.
     */
    public void doBackPress() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (ImageviewFragment.isCustomKeyboardActive()) {

            if (ImageviewFragment.mCustomKeyboard.isCustomKeyboardVisible()) {
                if (ImageviewFragment.etline1 != null) {
                    ImageviewFragment.etline1.setFocusable(false);
                    ImageviewFragment.hideUrduKeyboard();
                    ImageviewFragment.pressedDonefromkeyboard = true;
                    ImageviewFragment.makeFramelayoutRotateAble();
                }
            } else {

                // This branch reads etline1 without a null check, so it needs the editor to be set
                // whenever the custom keyboard is active.
                if (ImageviewFragment.etline1.getText().toString().length() > 0 && !BackgroundSelectionFragment.check) {
                    android.support.v7.app.AlertDialog.Builder builder;
                    builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyDialog);

                    builder.setMessage("Do you want to Save your Image?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // "Yes" only shows a hint and stays on the screen. "No" clears
                                    // the text and then runs the inherited default back, skipping
                                    // this class's override.
                                    Toast.makeText(MainActivity.this, "Press save button to save image.", Toast.LENGTH_SHORT).show();

                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    ImageviewFragment.etline1.setText("");
                                    MainActivity.super.onBackPressed();
                                }
                            });

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    } else {
                        // super.onBackPressed is the inherited default, which pops the fragment
                        // back stack or finishes. The override's drawer, back-stack and
                        // exit-dialog logic is bypassed.
                        super.onBackPressed();

                    }
                }
            }
        } else {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();

            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every time the window regains focus, for example after a dialog closes, the custom
        // keyboard is hidden.
        if (hasFocus) {
            ImageviewFragment.hideUrduKeyboard();
        }
    }

    private void shareapp() {
        // The flag stays set after the chooser opens and is cleared only in onResume, so repeat
        // taps before returning are ignored.
        if (!inActivityProcess) {
            inActivityProcess = true;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg));
            startActivity(Intent.createChooser(shareIntent, "Share via"));

        }
    }

    /**
     * Switches etline1 to the system keyboard. It allows several lines without suggestions, hides
     * the custom keyboard, then asks for the soft keyboard. Any exception, such as etline1 being
     * null, is swallowed, so the call then does nothing.
     */
    public void showEnglishMethodKeyboard() {
        try {

            ImageviewFragment.etline1.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            ImageviewFragment.etline1.setSingleLine(false);

            ImageviewFragment.etline1.requestFocus();
            ImageviewFragment.hideUrduKeyboard();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(ImageviewFragment.etline1, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ignored) {

        }

    }

    /**
     * Returns true only when this app's input method is both enabled and the current one. In that
     * case it also switches the editor to the system keyboard as a side effect.
     */
    private boolean isAssanKeyboardExitsInSystem() {


        InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (UncachedInputMethodManagerUtils.isThisImeEnabled(this, mImm) &&
                UncachedInputMethodManagerUtils.isThisImeCurrent(this, mImm)) {

            showEnglishMethodKeyboard();
            return true;
        } else
            return false;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch is followed by closing the drawer, and the method always returns true, so
        // the tapped item is shown as selected.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            FragmentManager fm = getSupportFragmentManager();
            // popBackStack is asynchronous, so the count does not fall during the loop. One pop is
            // queued per entry, and they run before the replace queued below.
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                fm.popBackStack();
            }
            Fragment frhome = new HomeFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, frhome);
            ft.commit();
            hideToolBar(false, "Text on photo editor");
            firebaseanalytics("Home", "Home Click");

        } else if (id == R.id.nav_asanurdu) {

            // The language is reset to position 0, both in the static field and in prefs, before
            // the keyboard setup wizard opens.
            SettingActivity.getlanguagepos =0;
            prefs.setLanguage(0);
            startActivity(new Intent(this, SetupWizardActivity.class));
            firebaseanalytics("Asaan Tamil Keyboard", "Asaan Tamil Click");

        } else if (id == R.id.nav_privacypolicy) {

            String ppolicy = "http://publisher-site.example/privacy-policy.html";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(ppolicy));
            startActivity(i);
            firebaseanalytics("Privacy Policy", "Privacy Policy Click");

        } else if (id == R.id.nav_aboutus) {
            // The interstitial is requested at once, not through the 100 ms timer used for
            // Settings.
            showInterstitialAds();
            Fragment aboutusfr = new AboutusFragment();
            fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.container, aboutusfr);
            // The pop-all is queued before commit, so the whole back stack is cleared first. About
            // Us then becomes the only entry, and back returns to what the container held before.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ft.addToBackStack(null);
            hideToolBar(false, "About Us");
            ft.commit();
            firebaseanalytics("About Us", "About Us Click");

        } else if (id == R.id.nav_settings) {
            // The interstitial shows 100 ms later on the UI thread while SettingActivity is
            // starting.
            showIntersitial();
            Intent settings = new Intent(context, SettingActivity.class);
            startActivity(settings);
            firebaseanalytics("Settings", "Settings Click");

        } else if (id == R.id.nav_notification) {
            AlarmSettings();

            firebaseanalytics("Notification ", "Notification Click");

        } else if (id == R.id.nav_rateus) {
            rateApp();

            firebaseanalytics("Rate Us", "Rate Us Click");

        } else if (id == R.id.nav_shareapps) {
            shareapp();
            firebaseanalytics("Share App", "Share App Click");

        } else if (id == R.id.nav_savedimg) {
            showsavedimages();
            if ("SM-N920V".equals(android.os.Build.MODEL)) {
                showsavedimages();
            }

            firebaseanalytics("Save image", "Save image Click");

        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The first argument is stored under the bundle key "value", and the second becomes the event
     * name.
     */
    public void firebaseanalytics(String eventname, String logevent) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("value", eventname);
        mFirebaseAnalytics.logEvent(logevent, bundle);
    }

    public void showsavedimages() {
        // File.list returns null when the folder is missing or is not a directory, and both cases
        // show the same toast. The names are time-stamped, so the last in sorted order is the newest.
        String[] files = new File(SCAN_DIR).list();

        if (files != null) {
            Arrays.sort(files);
            if (files.length > 0) {
                scanPath = SCAN_DIR + files[files.length - 1];
                // Uses the application context and this activity as the client. conn is a field
                // because onScanCompleted must disconnect it and clear it.
                conn = new MediaScannerConnection(getApplicationContext(), this);
                conn.connect();
            } else {
                Toast.makeText(this, "No image saved.", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(this, "No image saved.", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * After one second the list-and-open runs on the UI thread. The Timer thread then cancels
     * whatever Timer the field holds.
     */
    void showSavedImagesAfterASecond() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showsavedimages();
                    }
                });
                timer.cancel();
            }
        }, 1000);
    }

    /**
     * "Yes" records the rating with setRateUs and opens the store listing. If that throws, it
     * tries the web listing and finishes, and if that also fails it shows a toast. "Later"
     * finishes only when isFromDrawer is true.
     */
    private void rateUs(final boolean isFromDrawer) {
        if (!inActivityProcess) {
            inActivityProcess = true;
            android.support.v7.app.AlertDialog.Builder builder;
            builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.Transparent);

            builder.setTitle("Rate Us").setMessage("We value your feedback, please let us know what do you feel about this app.")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            firebaseanalytics("Rate us status", "Later button click");

                            mPurchasePreferences.setRateUs();
                            try {
                                Intent mintent = new Intent(Intent.ACTION_VIEW);
                                mintent.setData(Uri.parse("market://details?id=com.Tamil.textonphotos.editor"));
                                startActivity(mintent);
                            } catch (Exception e) {
                                try {
                                    Uri uriUrl = Uri.parse("https://market.android.com/details?id=com.Tamil.textonphotos.editor");
                                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                    startActivity(launchBrowser);
                                    ((Activity) context).finish();
                                } catch (Exception e2) {
                                    Toast.makeText(context, "No Application Found to open link", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            firebaseanalytics("Rate us status", "Yes button  click");

                            if (isFromDrawer) {
                                ((Activity) context).finish();
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(final DialogInterface dialogInterface) {
                            inActivityProcess = false;
                        }
                    });

            final android.support.v7.app.AlertDialog alert = builder.create();
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                // Dismissal clears the guard flag and marks Home as checked in the drawer,
                // whichever button closed the dialog.
                public void onDismiss(final DialogInterface dialog) {
                    inActivityProcess = false;
                    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                    navigationView.setCheckedItem(R.id.nav_home);
                }
            });
            alert.show();
        }

    }


    /**
     * Does nothing if no MainActivity has been created yet. Otherwise it finishes the instance
     * stored by onCreate.
     */
    public static void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * When flag is true the save, settings and forward buttons show; when it is false they are set
     * to GONE, so they take no space. The title text is set in both cases. onCreate must have
     * filled the static fields first.
     */
    public void hideToolBar(boolean flag, String name) {

        if (flag) {
            MainActivity.save.setVisibility(View.VISIBLE);
            MainActivity.settings.setVisibility(View.VISIBLE);
            MainActivity.forward.setVisibility(View.VISIBLE);
            MainActivity.tvtoolbar.setText(name);
        } else {
            MainActivity.save.setVisibility(View.GONE);
            MainActivity.settings.setVisibility(View.GONE);
            MainActivity.forward.setVisibility(View.GONE);
            MainActivity.tvtoolbar.setText(name);
        }
    }

    public void showInterstitialAds() {
        // The cast needs the application object to be GlobalClass. Ads are skipped whenever its
        // isPurchase is true.
        if (!((GlobalClass) getApplication()).isPurchase) {
            InterstitialAdSingleton mInterstitialAdSingleton = InterstitialAdSingleton.getInstance(this);
            mInterstitialAdSingleton.showInterstitial();
        }
    }

    public void AlarmSettings() {
        if (!inActivityProcess) {
            inActivityProcess = true;
            notification = true;
            // Reloaded from prefs so the dialog opens on the saved choice.
            Selected = prefs.getAlarm();

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle("Notifications");

            builder.setSingleChoiceItems(array, Selected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Each tap updates Selected right away, but prefs change only on Ok. After
                    // Cancel the field keeps the unsaved tap until the next open reloads it.
                    Selected = which;
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    inActivityProcess = false;
                    firebaseanalytics("Notification status", "cancel notification");

                }
            });

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    inActivityProcess = false;

                    // The choice is saved and applied together: 0 schedules the notification alarm
                    // and 1 cancels it.
                    prefs.setAlarm(Selected);
                    if (Selected == 0)
                        alarmCalss.setAlarm();
                    else
                        alarmCalss.cancelAlarm();

                    firebaseanalytics("notification status", "save notification");

                }

            });
            final android.support.v7.app.AlertDialog alert = builder.create();

            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(final DialogInterface dialog) {
                    inActivityProcess = false;

                }
            });

            alert.show();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the crop request code is handled. Any other request code shows the "Select Image
        // only" toast, while a cancelled crop shows nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    // The URI is kept in static fields, both as a string and as a Uri, before
                    // navigating, so the image view can read them. An exception, such as a null
                    // result, is logged and navigation is skipped.
                    CropptedImagePath = result.getUri().toString();
                    Log.e("ImagPath-CroImgAct", CropptedImagePath);
                    CroppedImageUri = result.getUri();
                    goForImagViewFragment();
                } catch (Exception e) {
                    Log.e("MainActivityOnActivity", e.toString());
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "Select Image only", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Switches to the image view through ReplaceLayout with 2, the value used after a crop.
     */
    private void goForImagViewFragment() {
        ReplaceLayout mReplaceLayout = new ReplaceLayout();
        mReplaceLayout.goForImagViewFragment(2);
    }

    /**
     * Static so other classes can reach the image view without an activity reference. It passes 4,
     * where the crop path passes 2.
     */
    public static void moveToImageview(){
        ReplaceLayout mReplaceLayout = new ReplaceLayout();
        mReplaceLayout.goForImagViewFragment(4);


    }
    /**
     * Tries the store app's market: link first. If no app handles it, it opens the web listing and
     * finishes this activity. If that also fails, nothing happens.
     */
    private void rateApp(){
        try {
            Intent mintent = new Intent(Intent.ACTION_VIEW);
            mintent.setData(Uri.parse("market://details?id=com.Tamil.textonphotos.editor"));
            startActivity(mintent);
        } catch (Exception e) {
            try {
                Uri uriUrl = Uri.parse("https://market.android.com/details?id=com.Tamil.textonphotos.editor");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
                finish();
            } catch (Exception e2) {

            }
        }
    }

}
