/*
 * Runs a text-on-photo editor: onCreateView picks the background picture from the "pos" argument,
 * wires the host toolbar's save, share and settings buttons, and binds the text field to either
 * the in-app Tamil keyboard or the system input method. Text typed into etline1 is turned into a
 * StickerTextView inside framelayout by makeFramelayoutRotateAble, which also hides the field.
 * Saving captures relSaveContainerView's drawing cache and writes it in an AsyncTask, stores the
 * text in the recent-text database and returns to HomeFragment; sharing writes the same view to a
 * PNG and opens a send chooser. Most editor state is static and is overwritten by each
 * onCreateView, so the static helpers and other classes always see the most recently created
 * editor. Text size, style, colour, language and dialog choices live in SettingSharedPrefrences
 * and are reapplied by getallvalues on every onResume.
 */
package com.quanelio.Tamilpoetryonphotos.fragment;

import adds.AnalyticSingaltonClass;
import adds.InterstitialAdSingleton;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindViews;

import com.android.inputmethod.latin.utils.UncachedInputMethodManagerUtils;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletintamil.inputmethod.indic.setup.SetupWizardActivity;
import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.activity.SettingActivity;
import com.quanelio.Tamilpoetryonphotos.controller.CommonFunctions;
import com.quanelio.Tamilpoetryonphotos.controller.MySingleton;
import com.quanelio.Tamilpoetryonphotos.database.DatabaseHandler;
import com.quanelio.Tamilpoetryonphotos.utils.CustomKeyboard;
import com.quanelio.Tamilpoetryonphotos.utils.GlobalClass;
import com.quanelio.Tamilpoetryonphotos.utils.SearchListener;
import com.quanelio.Tamilpoetryonphotos.utils.SettingSharedPrefrences;
import com.rotateText.StickerTextView;
import com.rotateText.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * A simple {@link Fragment} subclass.
 */
public class ImageviewFragment extends Fragment implements KeyboardView.OnKeyboardActionListener, SearchListener, View.OnClickListener {


    /**
     * Kept from onCreateView together with inflater so showOptionsDialog can inflate its dialog
     * layouts later.
     */
    ViewGroup container;
    Context context;


    /**
     * Background picture of the editor, chosen in checkStatementFragment according to mainposition
     * and usually also handed to MySingleton.
     */
    public static Bitmap bitmap;
    public static View mView;
    /**
     * Static so the static helpers (makeFramelayoutRotateAble, setEtline1Visibility,
     * emptyEditText) can reach the field of the current editor.
     */
    public static EditText etline1;
    public static ImageView imageview;
    public static GlobalClass mGlobalClass;
    /**
     * Created in onCreateView; static because makeFramelayoutRotateAble reads the font settings
     * from it.
     */
    public static SettingSharedPrefrences prefs;
    public static Bitmap GalleryCroppedBitmap;
    /**
     * Set to true just before a capture (makelayoutcopy and LongOperation.onPreExecute), at the
     * same time as the sticker border is made transparent.
     */
    public static boolean setTransparentColor = false;
    /**
     * True only for positions 1 and 2; while true, makeFramelayoutRotateAble reloads
     * MainActivity.CroppedImageUri into imageview. onStop clears it.
     */
    public static boolean CameraOrGalleryPicture = false;
    /**
     * Holds at most one child, the current sticker, because makeFramelayoutRotateAble removes all
     * views before adding a new one.
     */
    public static FrameLayout framelayout;
    /**
     * Stays null until text is committed with Done or chosen from the recent row; the save button
     * relies on this to ask for Done first.
     */
    public static StickerTextView tv_sticker;
    public static float m_posX;
    public static float m_posY;
    public static float m_lastTouchX;
    public static float m_lastTouchY;
    public static float m_prevX;
    public static float m_prevY;
    private LinearLayout m_llTop;
    private AbsoluteLayout m_alTop;
    public static float m_dx;
    public static float m_dy;
    public static float m_imgXC;
    public static float m_imgXB;
    public static float m_imgYC;
    public static float m_imgYB;
    String deviceName;
    /**
     * Text of the latest sticker, put back into the field by setEtline1Visibility.
     */
    public static String writtenText;
    int getcolorcode;

    /**
     * When true, the next setEtline1Visibility call restores writtenText and then resets this
     * flag.
     */
    public static boolean StickerCrossPressed = false;

    /**
     * Index into poetrytextsizes, not a size itself; for example a value of 2 gives the field
     * poetrytextsizes[2] sp.
     */
    public static int fontsize = 0;
    public static int fontstyle = 0;
    /**
     * Index 0 to 10 mapped to R.color.zero..ten in getallvalues; the default 5 selects
     * R.color.five.
     */
    public static int fontcolor = 5;
    int fontoutlinecolor = 0;
    boolean inActivityProcess = false;

    String path;
    DatabaseHandler db;


    String getpoetry;
    String getquotes;

    /**
     * One-shot timer for the delayed interstitial; cancelled in onDestroy and by its own task once
     * it has fired.
     */
    public Timer timer;


    /**
     * Keyboard choice read from prefs: 0 takes the Asaan path through the system input method, 1
     * opens the in-app custom keyboard.
     */
    public static int getlanguagepos;

    /**
     * The "pos" argument that chose the background source; positions 1 to 4 also decide whether
     * the first tap on the field opens the options dialog.
     */
    public static int mainposition;

    public static boolean pressedDonefromkeyboard = false;
    RelativeLayout relSaveContainerView;

    /**
     * A MainActivity constructed here rather than the host activity; only its toolbar views (save,
     * settings, forward, toolbar, tvtoolbar) and hideToolBar are used.
     */
    MainActivity mainobj;
    private int settingsposition = 0;


    /**
     * Loaded from R.array.poetrytextsizes in onCreateView; getallvalues indexes it again with the
     * stored font size.
     */
    int[] poetrytextsizes;
    /**
     * Together with custom, records which keyboard typed last, so switching to the other keyboard
     * clears the field first.
     */
    Boolean asan = false;
    Boolean defalt = false;

    int isClick = 0;

    String galeryurl;
    Boolean assan = false;
    Boolean custom = false;

    /**
     * Stays 0 until the user has picked an option in the options dialog, then becomes 1 and is
     * persisted, so later taps go straight to a keyboard.
     */
    public static int dilogvalue = 0;
    /**
     * 0 means the keyboard-choice dialog is still shown; tapping either keyboard image sets it to
     * 1, and Done stores it.
     */
    int writeowntext = 0;

    LinearLayout lineralayoutrecent;

    RelativeLayout linearlayoutbottom;

    /**
     * In-app Tamil keyboard built on R.xml.tamil; if the constructor throws, the exception is
     * printed and the field keeps whatever value it already had.
     */
    public static CustomKeyboard mCustomKeyboard;

    InputMethodManager imm;


    /**
     * Passed to PoetryFragment so that screen can reach this editor.
     */
    ImageviewFragment mInstance;



    /**
     * Acts only when the keyboard exists and is showing, so it can be called at any point without
     * checks by the caller.
     */
    public static void hideUrduKeyboard() {
        if (mCustomKeyboard != null && mCustomKeyboard.isCustomKeyboardVisible()) {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }

    /**
     * Closes the system input method attached to etline1's window; the in-app keyboard is left
     * alone.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etline1.getWindowToken(), 0);
    }

    /**
     * Reports only whether the keyboard object was built, not whether it is visible.
     */
    public static boolean isCustomKeyboardActive() {
        return mCustomKeyboard != null;
    }

    LayoutInflater inflater;
    Context mcontext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mcontext is captured once here; every later use of mcontext depends on onCreate having
        // run first.
        mcontext = getActivity();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending interstitial so its task cannot fire after the fragment is destroyed.
        cancelTimer();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        this.container = container;
        this.inflater = inflater;

        prefs = new SettingSharedPrefrences(mcontext);
        mainobj = new MainActivity();

        // registerTouchListener has an empty body, so this call does nothing.
        registerTouchListener();

        mInstance = this;

        final View view = inflater.inflate(R.layout.fragment_imageview, container, false);

        framelayout = (FrameLayout) view.findViewById(R.id.canvasView);
        // Each new picture starts without a sticker.
        tv_sticker = null;
        StickerTextView.tv_main = null;
        // The view captured as the final image by both save and share.
        relSaveContainerView = (RelativeLayout) view.findViewById(R.id.save_container);

        framelayout.setDrawingCacheEnabled(true);

        // The root view takes focus so the key listener below receives key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Every key event reaching the root, with any key code and either action, clears the
        // container and replaces the editor with HomeFragment, and the event is consumed.
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                FrameLayout fl = (FrameLayout) getActivity().findViewById(R.id.container);
                fl.removeAllViews();
                Fragment newFragment = new HomeFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container, newFragment);
                transaction.commit();


                return true;
            }
        });


        BackgroundSelectionFragment.check = false;

        deviceName = Build.MODEL;

        textViewList = new ArrayList<>();

        // Three recent-text slots in layout order; setPreviousImages fills them from the database.
        textViewList.add((TextView) view.findViewById(R.id.imageView1));
        textViewList.add((TextView) view.findViewById(R.id.imageView2));
        textViewList.add((TextView) view.findViewById(R.id.imageView3));


        // A keyboard construction failure is printed and the editor goes on without the in-app
        // keyboard.
        try {
            mCustomKeyboard = new CustomKeyboard(getActivity(), R.id.keyboardview, R.xml.tamil, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageview = (ImageView) view.findViewById(R.id.pictureimageview);

        etline1 = (EditText) view.findViewById(R.id.etline1);

        etline1.setHint("Tap to write Tamil");
        mGlobalClass = (GlobalClass) getActivity().getApplicationContext();

        lineralayoutrecent = (LinearLayout) view.findViewById(R.id.lineralayoutrecent);
        linearlayoutbottom = (RelativeLayout) view.findViewById(R.id.lineralayoutbottom);
        linearlayoutbottom.setVisibility(View.GONE);

        // Kept for LongOperation.onPostExecute, which adds each saved text to the recent list.
        db = new DatabaseHandler(getActivity());
        setPreviousImages();


        MainActivity.ismainscreen = false;

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Editor screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        poetrytextsizes = mcontext.getResources().getIntArray(R.array.poetrytextsizes);
        // fontsize may still hold the value from an earlier editor here; getallvalues in onResume
        // reloads it from prefs and resets the size.
        etline1.setTextSize(poetrytextsizes[fontsize]);


        MainActivity.settings.setOnClickListener(this);
        // The forward button's listener is set again below, and that later listener is the one
        // that runs.
        mainobj.forward.setOnClickListener(this);


        mainobj.save.setVisibility(View.VISIBLE);
        mainobj.settings.setVisibility(View.VISIBLE);
        mainobj.forward.setVisibility(View.VISIBLE);

        mainobj.forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The copy is written before shareApp runs because the share intent points at
                    // the file this call produces; if it cannot be written nothing is shared.
                    makelayoutcopy();
                    shareApp();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                firebaseanalytics("Image Share Button","Image Share Click");
            }

        });

        // Hides the sticker controls, then handles three cases: blank text shows a toast, text
        // without a sticker asks for Done, and otherwise the drawing cache is handed to
        // LongOperation for saving.
        mainobj.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerView.setControlItemsHidden(true);
                relSaveContainerView.setDrawingCacheEnabled(true);
                try {
                    if (etline1.getText().toString().trim().length() == 0) {
                        Toast.makeText(mcontext, "write something on It", Toast.LENGTH_LONG).show();
                    } else if (tv_sticker == null && etline1.getText().toString().trim().length() != 0) {
                        Toast.makeText(mcontext, "Press Done from Keyboard", Toast.LENGTH_SHORT).show();
                    } else {
                        new LongOperation().execute(relSaveContainerView.getDrawingCache());
                    }
                } catch (Exception e) {
                    Toast.makeText(mcontext, "Err" + e.toString(), Toast.LENGTH_SHORT).show();
                }
                firebaseanalytics("Save Button","Save Button Click");

            }
        });

        // Returns true for every Done action, so the input method's default Done handling never
        // runs; blank text is simply ignored.
        etline1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (!etline1.getText().toString().equals("")) {
                        makeFramelayoutRotateAble();
                        hideSoftKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });


        // The fragment must be created with an arguments Bundle; a missing "pos" reads as 0 and
        // falls through to the "path" branch of checkStatementFragment.
        mainposition = getArguments().getInt("pos");

        getpoetry = getArguments().getString("poetry");
        getquotes = getArguments().getString("quotes");

        checkStatementFragment(mainposition, getpoetry, getquotes);


        mainobj.hideToolBar(true, "Text on photo editor");


        // The ad is scheduled only while the stored flag is 0; showInterstitialAds sets it to 1,
        // so it is scheduled until the first ad runs.
        int getadd=prefs.getadd();
        if(getadd==0) {
            showIntersitial();
        }


        return view;

    }

    /**
     * Schedules a single task 30000 ms (30 s) ahead. The ad itself is posted to the UI thread
     * because the timer runs its task on its own thread. The local reference own lets the task
     * cancel its own timer even after the field has been nulled or replaced.
     */
    void showIntersitial()
    {
        timer = new Timer();
        final Timer own = timer;
        timer.schedule(new TimerTask() {
            public void run() {

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        showInterstitialAds();
                        //to stop first the operation
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                });

                own.cancel();
            }
        }, 30000);

    }

    public void cancelTimer(){
        //to stop first the operation
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The flag is stored before the purchase check, so buyers also stop getting the delayed ad.
     */
    public void showInterstitialAds() {
        prefs.setadd(1);

        if (!((GlobalClass) getActivity().getApplication()).isPurchase) {
            InterstitialAdSingleton mInterstitialAdSingleton=InterstitialAdSingleton.getInstance(getActivity());
            mInterstitialAdSingleton.showInterstitial();
        }
    }

    /**
     * Chooses the picture source: 1 and 2 use HomeFragment.photo and the cropped URI, 3 builds a
     * solid 500x500 bitmap, 4 loads cropped.jpg from external storage, 5 opens a preview with
     * preset text, and any other value decodes the "path" argument.
     */
    public void checkStatementFragment(int mainposition, String getpoetry, String getquotes) {

        if (mainposition == 1 && "CHM-U01".equals(deviceName)) {
            bitmap = HomeFragment.photo;
            MySingleton.getInstance().setBitmap(bitmap);
        }
        if (mainposition == 1 || mainposition == 2) {
            bitmap = HomeFragment.photo;
            imageview.setImageURI(MainActivity.CroppedImageUri);
            CameraOrGalleryPicture = true;
            mainobj.tvtoolbar.setText("Text on photo editor");

            ((MainActivity) getActivity()).showInterstitialAds();
            MySingleton.getInstance().setBitmap(bitmap);

        } else if (mainposition == 3) {
            CameraOrGalleryPicture = false;
            MainActivity.CroppedImageUri = null;
            // "colorcodes" holds a colour resource id, because it goes through
            // getResources().getColor and is not used as a colour value.
            getcolorcode = getArguments().getInt("colorcodes");
            bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(getResources().getColor(getcolorcode));
            imageview.setImageBitmap(bitmap);
            MySingleton.getInstance().setBitmap(bitmap);
        } else if (mainposition == 4) {
            CameraOrGalleryPicture = false;
            MainActivity.CroppedImageUri = null;


            File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cropped.jpg");
            Uri uri = Uri.fromFile(imageFile);


            imageview.setImageURI(uri);
            // Storing the URI lets onResume reload the same cropped file when the user returns to
            // the editor.
            MainActivity.CroppedImageUri = uri;

        } else if (mainposition == 5) {

            if (MainActivity.CroppedImageUri != null) {
                imageview.setImageURI(MainActivity.CroppedImageUri);
            }

            // Position 5 is a preview: the field is disabled and not clickable, and the bottom row
            // and toolbar are shown.
            CameraOrGalleryPicture = false;
            etline1.setEnabled(false);
            etline1.setOnClickListener(null);
            imageview.setClickable(false);
            linearlayoutbottom.setVisibility(View.VISIBLE);
            mainobj.toolbar.setVisibility(View.VISIBLE);

            bitmap = MySingleton.getInstance().getBitmap();
            if (bitmap != null) {
                imageview.setImageBitmap(bitmap);
            } else {
                // When no bitmap is stored, a 300x300 bitmap is scaled to 600x1200 and filled
                // white; it is only assigned to bitmap, so imageview keeps the image it already
                // shows.
                bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                bitmap = Bitmap.createScaledBitmap(bitmap, 600, 1200, false);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
            }


            // Poetry takes precedence over quotes; each is HTML, and the parsed text becomes a
            // sticker straight away.
            if (getpoetry != null) {
                etline1.setText(Html.fromHtml(getpoetry));
                makeFramelayoutRotateAble();
            } else if (getquotes != null) {
                etline1.setText(Html.fromHtml(getquotes));
                makeFramelayoutRotateAble();
            }
        } else {
            String path = getArguments().getString("path");

            bitmap = BitmapFactory.decodeFile(path);
            imageview.setImageBitmap(bitmap);
            MySingleton.getInstance().setBitmap(bitmap);

        }


    }

    /**
     * Writes the container view to filename.png in the external storage root, overwriting the
     * previous copy each time. Both keyboards are closed first, and the sticker border and
     * controls are hidden when a sticker is present. The quality argument has no effect on PNG
     * output.
     */
    private void makelayoutcopy() throws IOException {
        hideUrduKeyboard();
        hideSoftKeyboard();
        relSaveContainerView.setDrawingCacheEnabled(true);
        if (StickerTextView.iv_delete != null) {
            StickerView.setControlItemsHidden(true);
            StickerView.borderPaint.setStrokeWidth(0);
            setTransparentColor = true;
            StickerView.borderPaint.setColor(Color.TRANSPARENT);
        }

        // This local bitmap shadows the static background field; only the captured container is
        // written.
        Bitmap bitmap = relSaveContainerView.getDrawingCache();
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir.getAbsolutePath() + "/filename.png");

        FileOutputStream ostream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
        ostream.close();
    }


    /**
     * Undoes a sticker removal: the field gets writtenText back with the cursor at the start and
     * becomes visible again. It does nothing unless StickerCrossPressed is set.
     */
    public static void setEtline1Visibility() {
        if (StickerCrossPressed) {
            etline1.setText("");
            etline1.append(writtenText);
            Editable etext = etline1.getText();
            Selection.setSelection(etext, 0);

            StickerCrossPressed = false;
            etline1.setVisibility(View.VISIBLE);
        }
    }

    private void registerTouchListener() {
    }

    /**
     * The first argument is sent as the VALUE parameter and the second as the event name.
     */
    public void firebaseanalytics(String eventname,String logevent)
    {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, eventname);
        firebaseAnalytics.logEvent(logevent, bundle);
    }


    /**
     * Takes height before width, scales with filtering, removes the density tag so the bitmap is
     * drawn at its pixel size, and also shows the result in imageview.
     */
    private Bitmap downscaleBitmapUsingDensities(int height, int width, Bitmap source) {

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, width, height, true);
        scaledBitmap.setDensity(Bitmap.DENSITY_NONE);
        imageview.setImageBitmap(scaledBitmap);
        return scaledBitmap;
    }


    private void shareApp() {
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/filename.png");
            Uri imageUri = Uri.fromFile(file);


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String text = mcontext.getString(R.string.share_msg);

            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mcontext.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {

        }
    }

    /**
     * Draws the field onto the background through CommonFunctions.mergerBitmap, replaces the
     * static bitmap with the result and writes it as ic_launcher.png in the external cache
     * directory. The hint is cleared first so an empty field does not draw the hint text.
     */
    private void getImage() {

        if (etline1.getText().toString().length() == 0 || etline1.getText().toString().isEmpty()) {
            etline1.setHint("");
        }
        etline1.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(etline1.getDrawingCache());
        bitmap = CommonFunctions.mergerBitmap(getActivity(), etline1, bitmap, bmp);
        File sd = getActivity().getExternalCacheDir();
        String fileName = "ic_launcher.png";
        File dest = new File(sd, fileName);
        try {
            FileOutputStream out = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The annotation has no effect on its own here; onCreateView fills textViewList by hand.
     */
    @BindViews({R.id.imageView1, R.id.imageView2, R.id.imageView3})
    List<TextView> textViewList;


    /**
     * Runs again after returning from SettingActivity, so new font, colour and keyboard settings
     * are applied through getallvalues here.
     */
    @Override
    public void onResume() {
        super.onResume();
        inActivityProcess = false;
        etline1.setCursorVisible(true);

        mainobj.hideToolBar(true, "Text on photo editor");

        getallvalues();

        MainActivity.ismainscreen = false;

        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        // Marks the home item in the drawer while the editor is shown.
        navigationView.setCheckedItem(R.id.nav_home);

        mainobj.save.setVisibility(View.VISIBLE);
        mainobj.settings.setVisibility(View.VISIBLE);
        mainobj.forward.setVisibility(View.VISIBLE);

        // Reloads the cropped picture because the static URI may have been changed while the
        // editor was hidden.
        if (MainActivity.CroppedImageUri != null) {
            imageview.setImageURI(MainActivity.CroppedImageUri);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // After the editor stops, makeFramelayoutRotateAble no longer reloads the cropped URI
        // until a camera or gallery picture sets the flag again.
        ImageviewFragment.CameraOrGalleryPicture = false;
    }

    /**
     * Clears the field 100 ms later and restores the hint. The Handler uses the caller's looper,
     * so this must be called on a looper thread such as the UI thread.
     */
    public static void emptyEditText() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etline1 != null) {
                    etline1.setText("");
                    etline1.setHint("Tap to write Tamil");
                }
            }
        }, 100);//time in milisecond

    }


    /**
     * Fills the recent-text row. The list must hold no more than three entries, one for each of
     * the three text views. A tap writes the entry into the field and makes it this picture's
     * sticker.
     */
    private void setPreviousImages() {

        // Slots past the list size keep their earlier text and listener; for example two stored
        // entries refill imageView1 and imageView2 and leave imageView3 as it was.
        final DatabaseHandler db = new DatabaseHandler(mcontext);

        List<String> paths = db.getLastThreePreviousImages();
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                final String qoutes = paths.get(i);
                textViewList.get(i).setText(qoutes);

                textViewList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap writes its entry into the field and turns it straight into the
                        // sticker, replacing any sticker already present.
                        etline1.setText("");
                        etline1.setText(qoutes);
                        makeFramelayoutRotateAble();

                    }
                });

            }
        }
    }


    /**
     * Rotates about the origin, and createBitmap sizes the result to the rotated bounds, so
     * rotating a 400x300 bitmap by 90 gives a 300x400 bitmap. Filtering is on.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    /**
     * Attaches the in-app keyboard to the field; if mCustomKeyboard is null or registration fails,
     * the exception is only logged under "Ec".
     */
    public void initializeKeyboard(EditText editMain) {

        try {

            mCustomKeyboard.registerEditText(editMain);
        } catch (Exception ex) {
            Log.e("Ec", "" + ex.toString());
        }
    }

    /**
     * Reapplies every stored setting to the field. Paint flags are reset first, so leaving style 2
     * removes the underline. Style 0 sets bold and 1 italic, while 2 adds underline and keeps the
     * previous typeface. The field is made non-focusable so a tap does not open the system
     * keyboard by itself; the click handler below grants focus.
     */
    public void getallvalues() {
        etline1.setPaintFlags(0);
        fontsize = prefs.getfontsize();
        fontstyle = prefs.getfontstyle();
        getlanguagepos = prefs.getLanguage();
        settingsposition = prefs.getPosition();
        dilogvalue = prefs.getdilogvalue();
        fontcolor = prefs.getfontcolor();

        etline1.setTextSize(poetrytextsizes[fontsize]);
        etline1.setFocusableInTouchMode(false);
        etline1.setFocusable(false);
        initializeKeyboard(etline1);

        if (fontstyle == 0) {
            etline1.setTypeface(GlobalClass.boldFont);
        }
        if (fontstyle == 1) {
            etline1.setTypeface(GlobalClass.italicFont);
        }
        if (fontstyle == 2) {
            etline1.setPaintFlags(etline1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            etline1.getBackground().clearColorFilter();
        }
        // Values outside 0 to 10 leave the text color unchanged.
        if (fontcolor == 0) {
            etline1.setTextColor(getResources().getColor(R.color.zero));
        } else if (fontcolor == 1) {
            etline1.setTextColor(getResources().getColor(R.color.one));
        } else if (fontcolor == 2) {
            etline1.setTextColor(getResources().getColor(R.color.two));
        } else if (fontcolor == 3) {
            etline1.setTextColor(getResources().getColor(R.color.three));
        } else if (fontcolor == 4) {
            etline1.setTextColor(getResources().getColor(R.color.four));
        } else if (fontcolor == 5) {
            etline1.setTextColor(getResources().getColor(R.color.five));
        } else if (fontcolor == 6) {
            etline1.setTextColor(getResources().getColor(R.color.six));
        } else if (fontcolor == 7) {
            etline1.setTextColor(getResources().getColor(R.color.seven));
        } else if (fontcolor == 8) {
            etline1.setTextColor(getResources().getColor(R.color.eight));
        } else if (fontcolor == 9) {
            etline1.setTextColor(getResources().getColor(R.color.nine));
        } else if (fontcolor == 10) {
            etline1.setTextColor(getResources().getColor(R.color.ten));
        }

        // After a settings change, an existing text is rebuilt as a new sticker so it shows the
        // new settings; the flag is then reset so this happens once.
        if (SettingActivity.fontStyleChanged) {
            if (etline1.getText().toString().trim().length() != 0) {
                makeFramelayoutRotateAble();
            }
            SettingActivity.fontStyleChanged = false;
        }

        // On first use (dilogvalue 0) in positions 1 to 4, a tap opens the options dialog.
        // Afterwards language 1 opens the custom keyboard and language 0 takes the system input
        // method path. With dilogvalue 0 in any other position, the tap only gives the field focus
        // and closes the keyboards.
        etline1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                etline1.setFocusableInTouchMode(true);
                etline1.setFocusable(true);

                // The cursor goes to the trimmed length, so for "abc  " it sits after "c", before
                // the trailing spaces.
                etline1.setSelection(etline1.getText().toString().trim().length());

                InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etline1.getWindowToken(), 0);
                hideUrduKeyboard();

                if (dilogvalue == 0 && (mainposition == 1 || mainposition == 2 || mainposition == 3 || mainposition == 4)) {
                    showOptionsDialog();
                } else if (getlanguagepos == 1 && dilogvalue == 1) {
                    custom = true;
                    // Switching from the Asaan path to the custom keyboard clears the field,
                    // because text from one keyboard is not kept for the other.
                    if (asan) {
                        asan = false;
                        if (etline1 != null) {
                            etline1.setText("");
                        }
                    }
                    etline1.requestFocus();
                    mCustomKeyboard.showCustomKeyboard(etline1);
                } else if (getlanguagepos == 0 && dilogvalue == 1) {
                    asan = true;
                    if (custom) {
                        custom = false;
                        if (etline1 != null) {
                            etline1.setText("");
                        }
                    }
                    hideUrduKeyboard();
                    showAssanKeyboard();
                }

            }
        });


    }


    /**
     * Turns the current field text into the only sticker in framelayout, saves that text to
     * writtenText for setEtline1Visibility, and hides the field. It does nothing if no editor has
     * been created, which is when etline1 is null. The sticker view is built with the application
     * context from FacebookSdk, so that SDK must be initialised before this runs.
     */
    public static void makeFramelayoutRotateAble() {

        if (etline1 != null) {

            if (CameraOrGalleryPicture) {
                imageview.setImageURI(MainActivity.CroppedImageUri);
            }


            // The sticker is drawn in the stored size, style and colour.
            fontsize = prefs.getfontsize();
            fontstyle = prefs.getfontstyle();
            fontcolor = prefs.getfontcolor();
            tv_sticker = new StickerTextView(FacebookSdk.getApplicationContext());

            writtenText = etline1.getText().toString();
            tv_sticker.setText(etline1.getText().toString());
            tv_sticker.setDrawingCacheEnabled(true);

            framelayout.removeAllViews();
            etline1.setVisibility(View.GONE);
            etline1.setHint("");
            framelayout.setVisibility(View.VISIBLE);
            framelayout.addView(tv_sticker);
        }

    }


    /**
     * Removes whatever fragment is in the container and commits even when nothing was found.
     */
    public void removeCurrentFragment() {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        Fragment currentFrag = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);

        if (currentFrag != null) {
            transaction.remove(currentFrag);
        }
        transaction.commit();
    }

    /**
     * Of the keyboard callbacks, only onKey acts; onPress, onRelease, onText and the swipe
     * callbacks are left empty.
     */
    @Override
    public void onPress(int i) {

    }

    @Override
    public void onRelease(int i) {

    }

    /**
     * Each key from the custom keyboard is sent to the activity as a single ACTION_DOWN event
     * whose key code is primaryCode. KEYCODE_BACK (4), the keyboard's Done, then goes through the activity's
     * back handling, which hides the custom keyboard and puts the text on the picture as a sticker.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        long eventTime = System.currentTimeMillis();

        KeyEvent event = new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        getActivity().dispatchKeyEvent(event);

        if (primaryCode == KeyEvent.KEYCODE_BACK) {
            ((MainActivity) getActivity()).doBackPress();
        }
    }

    @Override
    public void onText(CharSequence charSequence) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Ignores the word and only clears the field.
     */
    @Override
    public void searchResult(String word) {

        etline1.setText("");
    }

    /**
     * Only the settings button is handled; it opens SettingActivity, and the changes are applied
     * when onResume calls getallvalues.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnsettings:

                Intent settings = new Intent(mcontext, SettingActivity.class);
                startActivity(settings);
                sendEvent("Settings Button Click");
                firebaseanalytics("Text Settings Button","Text Settings Button Click");

                break;

        }
    }

    /**
     * Stores the position of the chosen swatch, not its colour, as fontcolor, so the order of
     * GlobalClass.colors must match the R.color.zero..ten order in getallvalues. Text already in
     * the field is rebuilt as a sticker in the new colour.
     */
    private void ShowColorDialog() {
        final ColorPicker colorPicker = new ColorPicker(mcontext);

        colorPicker.setColors(GlobalClass.colors)
                .setDefaultColorButton(Color.parseColor("#f84c44"))
                .setColumns(5)
                .setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
                    @Override
                    public void onChooseColor(int position, int color) {
                        Log.e("position---", position + "");
                        prefs.setfontcolor(position);
                        getallvalues();

                        if (etline1.getText().toString().trim().length() != 0) {
                            makeFramelayoutRotateAble();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .setRoundColorButton(true)
                .show();
    }

    /**
     * Offers two choices. Own text persists dilogvalue 1 and then shows the keyboard-choice dialog
     * while the stored owntext value is 0. Add poetry opens PoetryFragment on the back stack.
     */
    public void showOptionsDialog() {
        View dilogview = inflater.inflate(R.layout.textcustomdilog, container, false);
        getlanguagepos = prefs.getLanguage();
        if (dilogview != null) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(mcontext);
            builder1.setView(dilogview);
            getlanguagepos = prefs.getLanguage();

            Button owntext = (Button) dilogview.findViewById(R.id.owntext);
            Button addpoetry = (Button) dilogview.findViewById(R.id.addpoetry);

            final AlertDialog alert = builder1.create();

            owntext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firebaseanalytics("Write own text dilogue","Write own text click");
                    alert.dismiss();
                    dilogvalue = 1;
                    prefs.setdilogvalue(dilogvalue);

                    AlertDialog.Builder builder2 = new AlertDialog.Builder(mcontext);
                    View dialogview2 = inflater.inflate(R.layout.activity_alertdialog, container, false);
                    builder2.setView(dialogview2);

                    final AlertDialog alert2 = builder2.create();

                    writeowntext = prefs.getowntext();

                    if (writeowntext == 0) {
                        alert2.show();
                    } else {
                        alert.dismiss();
                    }


                    final ImageView ivasankeyboard = (ImageView) dialogview2.findViewById(R.id.asankeyboard);
                    final ImageView ivdefaultkeyboard = (ImageView) dialogview2.findViewById(R.id.defaultkeyboard);

                    // The tick marks start from the saved language: 0 ticks the Asaan image, any
                    // other value ticks the default one.
                    if (getlanguagepos == 0) {
                        ivasankeyboard.setImageResource(R.drawable.tick);
                        ivdefaultkeyboard.setImageResource(R.drawable.cross);
                    } else {
                        ivasankeyboard.setImageResource(R.drawable.cross);
                        ivdefaultkeyboard.setImageResource(R.drawable.tick);
                    }

                    Button btndone = (Button) dialogview2.findViewById(R.id.btndone);

                    btndone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Persists the language, the dialog choice and writeowntext. Only the
                            // Asaan choice acts at once; with the default keyboard, the next tap
                            // on the field opens it.
                            prefs.setLanguage(getlanguagepos);
                            prefs.setdilogvalue(1);
                            prefs.setowntext(writeowntext);
                            dilogvalue = 1;

                            if (getlanguagepos == 0) {
                                showAssanKeyboard();

                            }

                            alert2.dismiss();

                        }
                    });

                    // Picking either image sets writeowntext to 1, so Done stores it and the
                    // dialog is not shown again. Pressing Done without picking keeps 0, so the
                    // dialog comes back next time.
                    ivasankeyboard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getlanguagepos = 0;
                            writeowntext = 1;
                            ivasankeyboard.setImageResource(R.drawable.tick);
                            ivdefaultkeyboard.setImageResource(R.drawable.cross);
                            firebaseanalytics("Asaan keyboard","Asaan keyboard click");

                        }
                    });

                    ivdefaultkeyboard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            getlanguagepos = 1;
                            writeowntext = 1;
                            ivasankeyboard.setImageResource(R.drawable.cross);
                            ivdefaultkeyboard.setImageResource(R.drawable.tick);
                            firebaseanalytics("Default keyboard","Default keyboard click");

                        }
                    });
                }


            });

            addpoetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firebaseanalytics("Add Poetry","Add Poetry Click");
                    alert.dismiss();
                    dilogvalue = 1;
                    prefs.setdilogvalue(1);
                    PoetryFragment fr = new PoetryFragment().getInstance(mInstance);

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.container, fr);
                    // Put on the back stack so Back returns from the poetry list to this editor.
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });

            alert.show();

            firebaseanalytics("choose text dilogue","choose text dilogue click");

        }
    }


    /**
     * Opens the keyboard setup wizard unless the app's input method is ready; when it is ready,
     * isAssanKeyboardExitsInSystem has already brought up the system keyboard.
     */
    public void showAssanKeyboard() {

        if (!isAssanKeyboardExitsInSystem()) {
            Intent moveToSetupWizard = new Intent(mcontext, SetupWizardActivity.class);
            mcontext.startActivity(moveToSetupWizard);
        }
    }

    /**
     * Requires the app's input method to be both enabled and current. For example, an enabled
     * method that is not the selected one gives false, which leads to the setup wizard. As a side
     * effect, success opens the system keyboard.
     */
    private boolean isAssanKeyboardExitsInSystem() {
        boolean exists = false;
        InputMethodManager mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (UncachedInputMethodManagerUtils.isThisImeEnabled(getActivity(), mImm) &&
                UncachedInputMethodManagerUtils.isThisImeCurrent(getActivity(), mImm)) {
            showEnglishMethodKeyboard();
            exists = true;
        }
        return exists;
    }

    /**
     * Sets up a multi-line field without suggestions, hides the in-app keyboard so only one
     * keyboard shows, and asks for the system keyboard.
     */
    public void showEnglishMethodKeyboard() {
        etline1.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etline1.setSingleLine(false);
        etline1.requestFocus();
        ImageviewFragment.hideUrduKeyboard();
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etline1, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Saves the captured image off the UI thread while a non-cancellable progress dialog blocks
     * input; the UI clean-up and the return to HomeFragment happen in onPostExecute.
     */
    private class LongOperation extends AsyncTask<Bitmap, Void, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(Bitmap... params) {
            // MySingleton receives the static background bitmap, while CommonFunctions.SaveImage
            // writes params[0], the captured container; the returned path is kept in the field
            // path.
            MySingleton.getInstance().setBitmap(bitmap);
            path = CommonFunctions.SaveImage(getActivity(), params[0]);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            pressedDonefromkeyboard = false;
            // keep the written text for the recent list before the field is cleared
            String savedText = etline1.getText().toString();
            tv_sticker.setText("");
            etline1.setText("");
            // The text is added to the database before setPreviousImages runs, so the recent row
            // already includes it.
            db.addPreviousData(savedText);
            setPreviousImages();
            Toast.makeText(mcontext, "Image Saved", Toast.LENGTH_SHORT).show();
            // Posts a second clear 100 ms later, which also puts the hint back after onPreExecute
            // removed it.
            emptyEditText();
            hideUrduKeyboard();
            hideSoftKeyboard();

            // Replaces the editor with a fresh HomeFragment without a back-stack entry, so Back
            // does not return to the saved editor.
            HomeFragment homeFragment= new HomeFragment();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, homeFragment);
            ft.commit();

        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(mcontext);
            etline1.setHint("");
            StickerView.borderPaint.setStrokeWidth(0);
            setTransparentColor = true;
            StickerView.borderPaint.setColor(Color.TRANSPARENT);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Sends every editor event under one category, with the given name as the action.
     */
    private void sendEvent(String name) {
        AnalyticSingaltonClass.getInstance(mcontext).sendEventAnalytics(" Editor Screen Items", name);
    }
}
