/*
 * Settings screen where the user picks the poetry text size, style (bold, italic or underline),
 * font colour and keyboard, then saves them to SettingSharedPrefrences or clears them. While the
 * screen is open the choices live in instance fields and in the static getlanguagepos.
 * getallvalues loads them from prefs and redraws the selection markers, button taps change the
 * fields, and setallvalues writes them back and then calls
 * ImageviewFragment.makeFramelayoutRotateAble. A colour picked in the picker dialog is the
 * exception: it goes to prefs at once. For users without isPurchase, a banner AdView is driven by
 * a Handler that loads an ad when the network is up and re-checks every 10 seconds when it is not.
 */
package com.quanelio.Tamilpoetryonphotos.activity;

import adds.AnalyticSingaltonClass;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.fragment.ImageviewFragment;
import com.quanelio.Tamilpoetryonphotos.utils.GlobalClass;
import com.quanelio.Tamilpoetryonphotos.utils.SettingSharedPrefrences;
import com.rotateText.StickerTextView;

import java.util.ArrayList;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * Acts as the shared click listener for the save, cancel, style and colour buttons, and tells them
 * apart by view id in onClick.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    int[] poetrytextsizes;
    EditText et;
    Boolean bold = false;

    SeekBar seekbar;
    Button save, cancel, btnbold, btnitalc, bbtnunderline, owntext, addpoetry,
            btndone, btnfontred, btnfontsyblue, btnfontmagenda, btnfontgreen, btnfontblack,
            btnfontwhite, btnoutlinegreen, btnoutlinepurple, btnoutlinepeach,
            btnoutlineskyblue;


    SettingSharedPrefrences prefs;

    /**
     * Seek bar progress, so it stays in 0..5 while the bar is in use; it is read from and written
     * to prefs as the font size.
     */
    int fontsize = 0;

    /**
     * fontstyle is 0 for bold, 1 for italic and 2 for underline. fontcolor is 0 sky blue, 1
     * magenta, 2 green, 3 red, 4 white or 5 black, or a picker index. The starting 5 (black) is
     * replaced by the stored value as soon as getallvalues runs.
     */
    int fontstyle = 0, fontcolor = 5, settingsposition = 0;

    int selectedcolor;

    /**
     * Static, so it is shared with other classes and outlives this screen. 0 means the asaan
     * keyboard and any other value means the default keyboard.
     */
    public static int getlanguagepos;

    /**
     * Set to true by any of the three style buttons. Nothing in this class sets it back to false.
     */
    public static boolean fontStyleChanged = false;

    /**
     * Cleared in onResume and whenever the cancel dialog closes.
     */
    boolean inActivityProcess = false;
    ImageView back;
    Context context = this;
    public ImageView ivasankeyboard, ivdefaultkeyboard;
    GlobalClass mGlobalClass;

    TextView Fontcolor,Fontoutlin,Fontoutlinecolor,Fontsize,Fontsytle;
    LinearLayout fontoutlinelinearlayout,mainlineralayoit,FontColor;
    private static final String LOG_TAG = "Ads";

    AdView adview;
    ImageView adImage;

    /**
     * Created while the activity is constructed on the main thread, so sendUpdatesAdsToUI runs on
     * the UI thread and may touch adview directly.
     */
    private final Handler adsHandler = new Handler();

    private int timerValue = 3000;
    /**
     * Retry delay in milliseconds used by updateUIAds while offline. It replaces timerValue before
     * that value is first used for a delay.
     */
    private int networkRefreshTime = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated first, or every findViewById call below returns null.
        setContentView(R.layout.activity_setting);
        FontColor = (LinearLayout) findViewById(R.id.FontColor);
        FontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowColorDialog();
            }
        });

        // The application object carries isPurchase, which onResume, onPause and onDestroy check
        // to decide whether to run the ad calls.
        mGlobalClass = (GlobalClass) context.getApplicationContext();

        mainlineralayoit = (LinearLayout)findViewById(R.id.lineralayoutalert);



        save = (Button) findViewById(R.id.save);
        cancel = (Button) findViewById(R.id.btncancel);

        btnbold = (Button) findViewById(R.id.btnbold);
        btnitalc = (Button) findViewById(R.id.btnitalic);
        bbtnunderline = (Button) findViewById(R.id.btnuderline);

        btnfontgreen = (Button) findViewById(R.id.btnbottlegreen);
        btnfontsyblue = (Button) findViewById(R.id.btnskyblue);
        btnfontmagenda = (Button) findViewById(R.id.btnbmagenda);
        btnfontred = (Button) findViewById(R.id.btnred);
        btnfontblack = (Button) findViewById(R.id.btnblack);
        btnfontwhite = (Button) findViewById(R.id.btnwhite);
        back = (ImageView) findViewById(R.id.settingsback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                firebaseanalytics("Settings back", "Settings back button click");
            }
        });
        ivasankeyboard = (ImageView) findViewById(R.id.asankeyboard);
        ivdefaultkeyboard = (ImageView) findViewById(R.id.defaultkeyboard);
        ivasankeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseanalytics("Setting's asaan keyboard", "Setting's asaan keyboard Click");

                // The static value changes as soon as the icon is tapped, before Save. Any reader
                // of it sees the choice until getallvalues reloads it from prefs.
                SettingActivity.getlanguagepos = 0;

                ivasankeyboard.setImageResource(R.drawable.tick);
                ivdefaultkeyboard.setImageResource(R.drawable.cross);
            }
        });
        ivdefaultkeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseanalytics("Setting's default keyboard", "Setting's default keyboard Click");


                SettingActivity.getlanguagepos = 1;
                ivasankeyboard.setImageResource(R.drawable.cross);
                ivdefaultkeyboard.setImageResource(R.drawable.tick);
            }
        });


        // Logged once per onCreate, so each opening of the screen counts as one view.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);


        btnbold.setOnClickListener(this);
        btnitalc.setOnClickListener(this);
        bbtnunderline.setOnClickListener(this);
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
        btnfontgreen.setOnClickListener(this);
        btnfontsyblue.setOnClickListener(this);
        btnfontmagenda.setOnClickListener(this);
        btnfontred.setOnClickListener(this);
        btnfontblack.setOnClickListener(this);
        btnfontwhite.setOnClickListener(this);


        poetrytextsizes = getResources().getIntArray(R.array.poetrytextsizes);

        // Must exist before getallvalues on the next line, which reads every value through it.
        prefs = new SettingSharedPrefrences(context);


        // Called before the seekbar field below is assigned, which is why getallvalues looks the
        // seek bar up itself. It also needs the keyboard icons and style/colour buttons found
        // above, so those lookups must stay ahead of this call.
        getallvalues();
        seekbar = (SeekBar) findViewById(R.id.seek_bar);

        // Six positions, 0 to 5. Each position is stored directly as the font size.
        int MAX_VALUE = 5;
        seekbar.setMax(MAX_VALUE);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Progress never exceeds MAX_VALUE, so this always holds.
                if (i <= MAX_VALUE) {
                    fontsize = i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                seekBar.setMax(MAX_VALUE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


         // Only sets the first visibility and the listener. Ad loading itself starts in onResume,
         // which Android calls after onCreate.
         initializeAdds();



        // Repeats the icon choice from getallvalues, but here every nonzero value ticks the
        // default keyboard, while getallvalues handles only 0 and 1.
        if (getlanguagepos == 0) {
            ivasankeyboard.setImageResource(R.drawable.tick);
            ivdefaultkeyboard.setImageResource(R.drawable.cross);

        } else {
            ivasankeyboard.setImageResource(R.drawable.cross);
            ivdefaultkeyboard.setImageResource(R.drawable.tick);

        }

    }

    /**
     * Starts with both the ad view and the ad image hidden, then shows the AdView only when a
     * network is connected. The listener set at the end later toggles visibility on load success
     * or failure.
     */
    private void initializeAdds(){


        adview =  (AdView) findViewById(R.id.adView);
        adImage = (ImageView) findViewById(R.id.adimg);
        adImage.setVisibility(View.GONE);
        adview.setVisibility(View.GONE);


        if (isNetworkConnected()) {
            adview.setVisibility(View.VISIBLE);
        } else {
            adview.setVisibility(View.GONE);
        }


        setAdsListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Purchasers never start the polling in onResume, so there is nothing to stop for them.
        if(!mGlobalClass.isPurchase)
        {
            stopAdsCall();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyAds also nulls adview, so it must run only once, at the end of the lifecycle.
        if(!mGlobalClass.isPurchase) {
            destroyAds();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            // Writes the fields to prefs, then reads them back so the fields and the static
            // getlanguagepos match what was stored, and only then closes the screen.
            case R.id.save:
                setallvalues();
                getallvalues();
                finish();
                firebaseanalytics("Settings's save ", "Settings's save  Buttton Click");
                break;
            case R.id.btncancel:
                firebaseanalytics("Settings's cancel", "Settings's cancel  Buttton Click");

                // A cancelable dialog, so a back press or an outside tap also dismisses it and
                // fires the dismiss listener below.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this,R.style.Transparent);
                builder1.setMessage("Are you sure you want to cancel all settings?");

                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                firebaseanalytics("save settings", "Save setting  Buttton Click");
                                // With no sticker text view present the screen just closes and
                                // prefs stay as they are. Clearing happens only when tv_main
                                // exists.
                                if(StickerTextView.tv_main == null){
                                    finish();
                                }
                                else{
                                    // Wipes every stored setting. Exceptions from the fragment
                                    // refresh are printed and ignored, so the screen still reloads
                                    // and closes.
                                    prefs.clearStoredData();
                                    try {
                                        ImageviewFragment.makeFramelayoutRotateAble();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Reloads the cleared prefs into the fields and the static
                                    // getlanguagepos before finishing, so other readers see the
                                    // reset value.
                                    getallvalues();
                                    finish();
                                }


                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                firebaseanalytics("cancel settings", "cancel setting  Buttton Click");

                                // Dismissing here also triggers the dismiss listener, which clears
                                // the same flag again.
                                inActivityProcess = false;
                                dialog.dismiss();




                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dilog) {
                        inActivityProcess = false;
                    }
                });

                alert11.show();

                break;
            case R.id.btnbold:
                // Changes the field only. The new style reaches prefs only when Save is pressed.
                fontStyleChanged = true;
                firebaseanalytics("Bold", "Bold Buttton Click");

                fontstyle = 0;

                btnbold.setBackgroundResource(R.drawable.strokecolorblack);
                btnitalc.setBackgroundResource(R.drawable.strokecolorgrey);
                bbtnunderline.setBackgroundResource(R.drawable.strokecolorgrey);

                break;
            case R.id.btnitalic:
                fontStyleChanged = true;
                firebaseanalytics("Italic", "Italic Buttton Click");

                fontstyle = 1;

                btnitalc.setBackgroundResource(R.drawable.strokecolorblack);
                btnbold.setBackgroundResource(R.drawable.strokecolorgrey);
                bbtnunderline.setBackgroundResource(R.drawable.strokecolorgrey);
                break;
            case R.id.btnuderline:
                fontStyleChanged = true;
                firebaseanalytics("Underline", "Underline Buttton Click");

                fontstyle = 2;
                // Underline is also applied to the fragment's etline1 at once, before Save. Any
                // exception, for example when that static field is null, is ignored so the button
                // state still updates.
                try {
                    ImageviewFragment.etline1.setPaintFlags(ImageviewFragment.etline1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } catch (Exception e) {

                }

                bbtnunderline.setBackgroundResource(R.drawable.strokecolorblack);
                btnitalc.setBackgroundResource(R.drawable.strokecolorgrey);
                btnbold.setBackgroundResource(R.drawable.strokecolorgrey);
                break;
            // Every colour case follows the same pattern: the chosen button gets its outlined
            // stroke drawable and the other five get their flat colour back, so only one looks
            // selected.
            case R.id.btnbottlegreen:
                firebaseanalytics("green Font", "green Font Buttton Click");


                fontcolor = 2;

                btnfontgreen.setBackgroundResource(R.drawable.greenstroke);
                btnfontsyblue.setBackgroundColor(getResources().getColor(R.color.skyblue));
                btnfontmagenda.setBackgroundColor(getResources().getColor(R.color.magenda));
                btnfontred.setBackgroundColor(getResources().getColor(R.color.red));
                btnfontwhite.setBackgroundColor(getResources().getColor(R.color.white));
                btnfontblack.setBackgroundColor(getResources().getColor(R.color.black));

                break;
            case R.id.btnskyblue:

                firebaseanalytics("Blue Font", "Blue Font Buttton Click");

                fontcolor = 0;

                btnfontsyblue.setBackgroundResource(R.drawable.skybluestroke);
                btnfontmagenda.setBackgroundColor(getResources().getColor(R.color.magenda));
                btnfontgreen.setBackgroundColor(getResources().getColor(R.color.bottlegreen));
                btnfontred.setBackgroundColor(getResources().getColor(R.color.red));
                btnfontwhite.setBackgroundColor(getResources().getColor(R.color.white));
                btnfontblack.setBackgroundColor(getResources().getColor(R.color.black));

                break;
            case R.id.btnbmagenda:
                firebaseanalytics("purple Font", "purple Font Buttton Click");

                fontcolor = 1;
                btnfontmagenda.setBackgroundResource(R.drawable.magendastroke);
                btnfontsyblue.setBackgroundColor(getResources().getColor(R.color.skyblue));
                btnfontgreen.setBackgroundColor(getResources().getColor(R.color.bottlegreen));
                btnfontred.setBackgroundColor(getResources().getColor(R.color.red));

                btnfontwhite.setBackgroundColor(getResources().getColor(R.color.white));
                btnfontblack.setBackgroundColor(getResources().getColor(R.color.black));

                break;
            case R.id.btnred:
                firebaseanalytics("red Font", "red Font Buttton Click");

                fontcolor = 3;

                btnfontred.setBackgroundResource(R.drawable.redstroke);
                btnfontsyblue.setBackgroundColor(getResources().getColor(R.color.skyblue));
                btnfontmagenda.setBackgroundColor(getResources().getColor(R.color.magenda));
                btnfontgreen.setBackgroundColor(getResources().getColor(R.color.bottlegreen));

                btnfontwhite.setBackgroundColor(getResources().getColor(R.color.white));
                btnfontblack.setBackgroundColor(getResources().getColor(R.color.black));

                break;
            case R.id.btnblack:
                firebaseanalytics("Black Font", "Black Font Buttton Click");

                fontcolor = 5;


                btnfontblack.setBackgroundResource(R.drawable.blackstroke);
                btnfontsyblue.setBackgroundColor(getResources().getColor(R.color.skyblue));
                btnfontmagenda.setBackgroundColor(getResources().getColor(R.color.magenda));
                btnfontgreen.setBackgroundColor(getResources().getColor(R.color.bottlegreen));
                btnfontred.setBackgroundColor(getResources().getColor(R.color.red));
                btnfontwhite.setBackgroundColor(getResources().getColor(R.color.white));

                break;
            case R.id.btnwhite:
                firebaseanalytics("white Font", "white Font Buttton Click");

                fontcolor = 4;


                btnfontwhite.setBackgroundResource(R.drawable.whitestroke);
                btnfontsyblue.setBackgroundColor(getResources().getColor(R.color.skyblue));
                btnfontmagenda.setBackgroundColor(getResources().getColor(R.color.magenda));
                btnfontgreen.setBackgroundColor(getResources().getColor(R.color.bottlegreen));
                btnfontred.setBackgroundColor(getResources().getColor(R.color.red));
                btnfontblack.setBackgroundColor(getResources().getColor(R.color.black));

                break;

        }

    }

    /**
     * The first argument goes into the VALUE parameter and the second becomes the event name. For
     * example, ("Bold", "Bold Buttton Click") logs an event named "Bold Buttton Click" whose value
     * is "Bold".
     */
    public void firebaseanalytics(String eventname, String logevent) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, eventname);
        mFirebaseAnalytics.logEvent(logevent, bundle);

    }


    /**
     * Persists size, style, font colour (a button's, or the picker's when it was chosen last) and
     * keyboard choice.
     */
    public void setallvalues() {
        prefs.setfontsize(fontsize);
        prefs.setfontstyle(fontstyle);
        prefs.setfontcolor(fontcolor);
        // Stores whatever the static holds. That is either the last keyboard tap or the value
        // loaded when the screen opened.
        prefs.setLanguage(getlanguagepos);
        // Both values are written as a constant 1 on every save, whatever the user picked.
        prefs.setPosition(1);
        prefs.setdilogvalue(1);

        // Runs after all the writes above, so the fragment refresh sees the new values.
        ImageviewFragment.makeFramelayoutRotateAble();

    }

    public void getallvalues() {
        //get the all values from prefrences

        fontsize = prefs.getfontsize();
        // The loads also overwrite any unsaved taps, which is why a save is followed by a reload
        // and a cancel relies on it too.
        fontstyle = prefs.getfontstyle();
        fontcolor = prefs.getfontcolor();
        getlanguagepos = prefs.getLanguage();
        settingsposition = prefs.getPosition();


        // Looked up here rather than using the field, because the first call from onCreate comes
        // before onCreate assigns seekbar.
        seekbar = (SeekBar) findViewById(R.id.seek_bar);
        // A stored size above 5 is clamped by the seek bar's own maximum on display. The fontsize
        // field keeps the loaded value until the bar reports a change.
        seekbar.setProgress(fontsize);

        if (getlanguagepos == 0) {
            ivasankeyboard.setImageResource(R.drawable.tick);
            ivdefaultkeyboard.setImageResource(R.drawable.cross);

        } else if (getlanguagepos == 1) {
            ivasankeyboard.setImageResource(R.drawable.cross);
            ivdefaultkeyboard.setImageResource(R.drawable.tick);

        }


        // The style checks are independent if statements. A value outside 0..2 leaves all three
        // buttons as they were.
        if (fontstyle == 0) {
            btnbold.setBackgroundResource(R.drawable.strokecolorblack);
            btnitalc.setBackgroundResource(R.drawable.strokecolorgrey);
            bbtnunderline.setBackgroundResource(R.drawable.strokecolorgrey);
        }
        if (fontstyle == 1) {
            btnitalc.setBackgroundResource(R.drawable.strokecolorblack);
            btnbold.setBackgroundResource(R.drawable.strokecolorgrey);
            bbtnunderline.setBackgroundResource(R.drawable.strokecolorgrey);
        }
        if (fontstyle == 2) {
            bbtnunderline.setBackgroundResource(R.drawable.strokecolorblack);
            btnbold.setBackgroundResource(R.drawable.strokecolorgrey);
            btnitalc.setBackgroundResource(R.drawable.strokecolorgrey);
        }

        // A picker index outside 0..5 matches no branch, so the colour buttons keep their current
        // backgrounds (the layout's own on the first load). An index in 0..5 highlights the button
        // with that number. For example, picker position 3 highlights red.
        if (fontcolor == 0) {
            btnfontsyblue.setBackgroundResource(R.drawable.skybluestroke);
            btnfontmagenda.setBackgroundColor(getResources().getColor(R.color.magenda));
            btnfontgreen.setBackgroundColor(getResources().getColor(R.color.bottlegreen));
            btnfontred.setBackgroundColor(getResources().getColor(R.color.red));
            btnfontblack.setBackgroundColor(getResources().getColor(R.color.black));
            btnfontwhite.setBackgroundColor(getResources().getColor(R.color.white));

        } else if (fontcolor == 1) {
            btnfontmagenda.setBackgroundResource(R.drawable.magendastroke);

            btnfontsyblue.setBackgroundColor(getResources().getColor(R.color.skyblue));
            btnfontgreen.setBackgroundColor(getResources().getColor(R.color.bottlegreen));
            btnfontred.setBackgroundColor(getResources().getColor(R.color.red));

            btnfontblack.setBackgroundColor(getResources().getColor(R.color.black));
            btnfontwhite.setBackgroundColor(getResources().getColor(R.color.white));

        } else if (fontcolor == 2) {
            btnfontgreen.setBackgroundResource(R.drawable.greenstroke);
            btnfontsyblue.setBackgroundColor(getResources().getColor(R.color.skyblue));
            btnfontmagenda.setBackgroundColor(getResources().getColor(R.color.magenda));
            btnfontblack.setBackgroundColor(getResources().getColor(R.color.black));
            btnfontwhite.setBackgroundColor(getResources().getColor(R.color.white));

            btnfontred.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (fontcolor == 3) {
            btnfontred.setBackgroundResource(R.drawable.redstroke);
            btnfontsyblue.setBackgroundColor(getResources().getColor(R.color.skyblue));
            btnfontmagenda.setBackgroundColor(getResources().getColor(R.color.magenda));
            btnfontgreen.setBackgroundColor(getResources().getColor(R.color.bottlegreen));

            btnfontblack.setBackgroundColor(getResources().getColor(R.color.black));
            btnfontwhite.setBackgroundColor(getResources().getColor(R.color.white));

        } else if (fontcolor == 4) {
            btnfontwhite.setBackgroundResource(R.drawable.whitestroke);
            btnfontsyblue.setBackgroundColor(getResources().getColor(R.color.skyblue));
            btnfontmagenda.setBackgroundColor(getResources().getColor(R.color.magenda));
            btnfontgreen.setBackgroundColor(getResources().getColor(R.color.bottlegreen));
            btnfontred.setBackgroundColor(getResources().getColor(R.color.red));
            btnfontblack.setBackgroundColor(getResources().getColor(R.color.black));


        } else if (fontcolor == 5) {
            btnfontblack.setBackgroundResource(R.drawable.blackstroke);
            btnfontsyblue.setBackgroundColor(getResources().getColor(R.color.skyblue));
            btnfontmagenda.setBackgroundColor(getResources().getColor(R.color.magenda));
            btnfontgreen.setBackgroundColor(getResources().getColor(R.color.bottlegreen));
            btnfontred.setBackgroundColor(getResources().getColor(R.color.red));
            btnfontwhite.setBackgroundColor(getResources().getColor(R.color.white));

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the flag each time the screen comes back to the front, whatever state it was left
        // in.
        inActivityProcess = false;

        // Purchasers get both ad views hidden, which overrides the visibility set in
        // initializeAdds. Everyone else starts the polling cycle.
        if(mGlobalClass.isPurchase) {

            adImage.setVisibility(View.GONE);
            adview.setVisibility(View.GONE);


        }
        else {

            startAdsCall();
        }


    }

    public void onClickAdImage(View view) {
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) or when it
     * is not both connected and available.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected() && netInfo.isAvailable());
    }

    /**
     * When online, loads one ad and schedules nothing more. When offline, posts itself again after
     * 10 seconds. It keeps polling until a connection appears or stopAdsCall removes the callback.
     */
    private final void updateUIAds() {
        if (isNetworkConnected()) {

            AdRequest adRequest = new AdRequest.Builder().build();
            adview.loadAd(adRequest);
        } else {
            timerValue = networkRefreshTime;
            // Removing before posting keeps at most one pending run in the queue, so repeated
            // calls never stack up parallel retries.
            adsHandler.removeCallbacks(sendUpdatesAdsToUI);
            adsHandler.postDelayed(sendUpdatesAdsToUI, timerValue);
        }
    }

    /**
     * Field initializer so the same Runnable instance is used everywhere. removeCallbacks matches
     * by instance, so this is what lets stopAdsCall cancel it.
     */
    private Runnable sendUpdatesAdsToUI = new Runnable() {
        public void run() {
            Log.v(LOG_TAG, "Recall");

            updateUIAds();
        }
    };

    /**
     * Called from onResume for non-purchasers. It refreshes visibility for the current network
     * state, resumes the AdView paused in onPause, and then kicks off the load/retry loop.
     */
    public void startAdsCall() {
        Log.i(LOG_TAG, "Starts");



        if (isNetworkConnected()) {
            adview.setVisibility(View.VISIBLE);
        } else {
            adview.setVisibility(View.GONE);
        }


        adview.resume();

        adsHandler.removeCallbacks(sendUpdatesAdsToUI);
        // A delay of 0 still goes through the message queue, so the first ad load happens on a
        // later main-thread pass, not inside onResume.
        adsHandler.postDelayed(sendUpdatesAdsToUI, 0);
    }

    /**
     * Cancels any pending retry so no load runs while the screen is in the background, then pauses
     * the AdView. onResume undoes both.
     */
    public void stopAdsCall() {
        Log.e(LOG_TAG, "Ends");
        adsHandler.removeCallbacks(sendUpdatesAdsToUI);
        adview.pause();
    }

    /**
     * Releases the AdView's resources. After this the adview field is null, so no ad method may be
     * called on it again.
     */
    public void destroyAds() {
        Log.e(LOG_TAG, "Destroy");
        adview.destroy();
        adview = null;
    }


    /**
     * Keeps the view visible only while there is a loaded ad: a failure hides it and a success
     * shows it. This can differ from the network-based visibility set earlier.
     */
    private void setAdsListener() {
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d(LOG_TAG, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // Codes other than the four mapped in getErrorReason produce an empty reason, so
                // the log line ends right after the colon.
                String message = "onAdFailedToLoad: " + getErrorReason(error);
                Log.d(LOG_TAG, message);
                adview.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(LOG_TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                Log.d(LOG_TAG, "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "onAdLoaded");
                adview.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Maps the four AdRequest error constants to short labels, used only for the log message.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    /**
     * Sends a "Settings Buttons" event with the given label through the analytics singleton built
     * from this activity.
     */
    private void sendEvent(String strLabel) {
        AnalyticSingaltonClass.getInstance(this).sendEventAnalytics("Settings Buttons", strLabel);
    }
    /**
     * Opens a colour grid built from GlobalClass.colors. The callback's position is an index into
     * that list, not one of the six button codes, although the two share the fontcolor field and
     * the stored value.
     */
    private void ShowColorDialog() {
        ColorPicker colorPicker = new ColorPicker(this);
        ArrayList<String> colors = GlobalClass.colors;


       // Five columns per row and round buttons. The parsed hex only sets the picker's default
       // button colour, not the text colour.
       colorPicker.setColors(colors)
               .setDefaultColorButton(Color.parseColor("#f84c44"))
               .setColumns(5)
               .setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
           @Override
           public void onChooseColor(int position,int color) {

               // Logs the chosen index, which onChooseColor then stores directly as the font
               // colour.
               Log.e("position---",""+position);

               // The picker position goes straight into prefs the moment a colour is chosen,
               // without waiting for Save. It therefore outlasts a "No" on the cancel dialog. The
               // fontcolor field follows it, so Save keeps it; the button outlines stay as they
               // were until the next getallvalues().
               prefs.setfontcolor(position);//setting the colore of text
               fontcolor = position;


           }



           @Override
           public void onCancel(){
           }
       }).setRoundColorButton(true).show();
    }

}
