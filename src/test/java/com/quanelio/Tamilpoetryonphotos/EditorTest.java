/*
 * The editor tests drive the app as a user would: openEditor goes Home, Backgrounds, first colour,
 * and text is entered by calling the fragment's onKey with the codes KeyboardView would send.
 * ImageviewFragment, StickerTextView and SettingActivity keep their state in statics that outlive
 * each activity, so setUp resets them before building a new MainActivity. Dialogs are found
 * through ShadowDialog.getLatestDialog, so every click goes to the dialog shown last. The sticker
 * is inspected through the statics tv_sticker, tv_main and iv_delete. The failure test points the
 * poetry.service.url system property at an unreachable or error-returning stub and restores it
 * afterwards.
 */
package com.quanelio.Tamilpoetryonphotos;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobiletintamil.inputmethod.indic.setup.SetupWizardActivity;
import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.activity.SettingActivity;
import com.quanelio.Tamilpoetryonphotos.adapter.QoutesRecyclerViewAdapter;
import com.quanelio.Tamilpoetryonphotos.database.DatabaseHandler;
import com.quanelio.Tamilpoetryonphotos.fragment.HomeFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.ImageviewFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.PoetryFragment;
import com.quanelio.Tamilpoetryonphotos.utils.SettingSharedPrefrences;
import com.rotateText.StickerTextView;
import com.rotateText.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor on a background colour, its keyboard, sticker, save, share, recent texts and poetry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private MainActivity main;
    private ImageviewFragment editor;
    private SettingSharedPrefrences prefs;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so any fetch made on this screen reaches the stub.
        TestSupport.startServer();
        // fresh-process values of the editor's statics
        ImageviewFragment.tv_sticker = null;
        ImageviewFragment.StickerCrossPressed = false;
        ImageviewFragment.fontsize = 0;
        ImageviewFragment.fontstyle = 0;
        ImageviewFragment.fontcolor = 5;
        // Static as well, so a value left by an earlier test would otherwise carry into this one.
        SettingActivity.fontStyleChanged = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Preferences share the activity's context; tests store choices here before opening the
        // editor.
        prefs = new SettingSharedPrefrences(main);
    }

    @Test
    public void ownTextOnTheInAppKeyboardBecomesASticker() {
        openEditor();
        // The first tap on the field offers own text or poetry; choosing own text then shows the
        // keyboard choice dialog.
        ImageviewFragment.etline1.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.owntext);
        Dialog keyboards = ShadowDialog.getLatestDialog();
        click(keyboards, R.id.defaultkeyboard);
        click(keyboards, R.id.btndone);
        assertFalse(keyboards.isShowing());

        // With the in-app keyboard chosen, tapping the field again shows the keyboard view.
        ImageviewFragment.etline1.performClick();
        KeyboardView keyboard = main.findViewById(R.id.keyboardview);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        type("vanakkam");
        assertEquals("vanakkam", ImageviewFragment.etline1.getText().toString());

        // Back through onKey ends the typing: the text becomes a sticker on canvasView and the
        // field and keyboard are hidden.
        editor.onKey(KeyEvent.KEYCODE_BACK, null);
        FrameLayout canvas = main.findViewById(R.id.canvasView);
        assertEquals(1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(0) instanceof StickerTextView);
        // The text view is the sticker's main view, added straight into the sticker frame, so the
        // sticker is its parent.
        assertEquals(canvas.getChildAt(0), StickerTextView.tv_main.getParent());
        assertEquals("vanakkam", StickerTextView.tv_main.getText().toString());
        assertEquals(View.GONE, ImageviewFragment.etline1.getVisibility());
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    @Test
    public void asaanKeyboardOpensItsSetupWhenNotEnabled() {
        openEditor();
        ImageviewFragment.etline1.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.owntext);
        Dialog keyboards = ShadowDialog.getLatestDialog();
        // The Asaan keyboard is not enabled under Robolectric, so Done opens its setup screen and
        // the stored language stays 0.
        click(keyboards, R.id.asankeyboard);
        click(keyboards, R.id.btndone);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetupWizardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, prefs.getLanguage());
    }

    @Test
    public void saveNeedsTextAndStickerThenStoresPictureAndText() throws Exception {
        openEditorWithInAppKeyboard();
        // Save first refuses an empty field, then refuses typed text that has not yet been turned
        // into a sticker.
        MainActivity.save.performClick();
        assertEquals("write something on It", ShadowToast.getTextOfLatestToast());
        type("kavithai");
        MainActivity.save.performClick();
        assertEquals("Press Done from Keyboard", ShadowToast.getTextOfLatestToast());

        editor.onKey(KeyEvent.KEYCODE_BACK, null);
        MainActivity.save.performClick();
        // Saving finishes off the main flow, so the test polls for the success toast.
        TestSupport.waitFor(() -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Tamil Photos").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The saved text is recorded as a recent text.
        assertEquals(Arrays.asList("kavithai"), new DatabaseHandler(main).getLastThreePreviousImages());
        // After a save the editor gives way to the home screen.
        assertTrue(container() instanceof HomeFragment);

        // A second picture starts without a sticker: typed text needs Done, a recent text becomes its sticker.
        openEditorWithInAppKeyboard();
        type("malar");
        MainActivity.save.performClick();
        assertEquals("Press Done from Keyboard", ShadowToast.getTextOfLatestToast());
        // The first recent slot holds the newest recent text, the one saved above, and a tap turns
        // it into this picture's sticker.
        main.findViewById(R.id.imageView1).performClick();
        assertStickerOnPicture("kavithai");
    }

    @Test
    public void shareWritesThePictureAndOffersItWithTheMessage() {
        openEditorWithInAppKeyboard();
        type("nanri");
        editor.onKey(KeyEvent.KEYCODE_BACK, null);
        MainActivity.forward.performClick();
        // Sharing writes the picture to this fixed file at the storage root before offering it.
        File png = new File(Environment.getExternalStorageDirectory(), "filename.png");
        assertTrue(png.length() > 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_msg), share.getStringExtra(Intent.EXTRA_TEXT));
        // The picture is attached as a file Uri under EXTRA_STREAM.
        assertEquals(Uri.fromFile(png), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Recent texts: on a picture without a sticker yet, a tap makes the text its sticker. */
    @Test
    public void recentTextsShowTheNewestThreeAndATapPutsOneOnTheSticker() {
        DatabaseHandler db = new DatabaseHandler(main);
        for (String text : new String[]{"one", "two", "three", "four"}) {
            db.addPreviousData(text);
        }
        // Recent texts come newest first and stop at three, so "one" is dropped.
        assertEquals(Arrays.asList("four", "three", "two"), db.getLastThreePreviousImages());
        openEditorWithInAppKeyboard();
        TextView[] recent = {main.findViewById(R.id.imageView1), main.findViewById(R.id.imageView2), main.findViewById(R.id.imageView3)};
        assertEquals("four", recent[0].getText().toString());
        assertEquals("two", recent[2].getText().toString());

        // A tap on the middle slot must use that slot's own text, not the newest.
        recent[1].performClick();
        assertStickerOnPicture("three");
    }

    @Test
    public void addPoetryListsTheTextsAndATapShowsOneAsASticker() throws Exception {
        openEditor();
        ImageviewFragment.etline1.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.addpoetry);
        // Idling commits the fragment transaction so the container holds PoetryFragment.
        ShadowLooper.idleMainLooper();
        assertTrue(container() instanceof PoetryFragment);
        RecyclerView list = main.findViewById(R.id.poetryrecycler_view);
        // The list is filled after the fetch answers, so the test polls until an adapter with rows
        // exists.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        String poem = ((TextView) list.getChildAt(0).findViewById(R.id.poetrytext)).getText().toString();
        assertTrue(poem.length() > 0);
        // Markup in the served text must be gone from what is shown.
        assertFalse(poem.contains("<"));

        // The quotes tab swaps in a different adapter on the same RecyclerView.
        main.findViewById(R.id.tvQuotes).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(list.getAdapter() instanceof QoutesRecyclerViewAdapter);
        String chosen = ((TextView) list.getChildAt(0).findViewById(R.id.poetrytext)).getText().toString();
        assertFalse(chosen.equals(poem));
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(container() instanceof ImageviewFragment);
        assertEquals(5, ImageviewFragment.mainposition);
        assertEquals(chosen, StickerTextView.tv_main.getText().toString());
        // The field is disabled while a listed text is the sticker.
        assertFalse(ImageviewFragment.etline1.isEnabled());
    }

    /** No service ("No Internet Connection") or an error answer disables both tabs; an answer after Back is dropped. */
    @Test
    public void failedPoetryFetchDisablesBothTabsAndALateAnswerIsDropped() throws Exception {
        // The previous value is kept so the finally block can put it back for the late-answer
        // check and later tests.
        String url = System.getProperty("poetry.service.url");
        System.setProperty("poetry.service.url", TestSupport.unreachable());
        try {
            openPoetry();
            TestSupport.waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(main.findViewById(R.id.tvpoetry).isClickable());
            assertFalse(main.findViewById(R.id.tvQuotes).isClickable());

            // A 500 answer must disable both tabs as an unreachable service does, once the wait
            // dialog is gone.
            System.setProperty("poetry.service.url", TestSupport.serve(500, "{}"));
            final Dialog waiting = openPoetry();
            TestSupport.waitFor(() -> !waiting.isShowing());
            assertFalse(main.findViewById(R.id.tvpoetry).isClickable());
            assertFalse(main.findViewById(R.id.tvQuotes).isClickable());
        } finally {
            System.setProperty("poetry.service.url", url);
        }
        // The normal stub answers here, but only after Back has left the poetry screen; that
        // answer must not change the screen.
        final Dialog late = openPoetry();
        main.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.waitFor(() -> !late.isShowing());
        assertTrue(container() instanceof ImageviewFragment);
    }

    @Test
    public void stickerMovesTurnsShowsTheChosenStyleAndItsDeleteGivesTheTextBack() {
        // Size index 2, style 2 and colour 3 are expected on the sticker text; the test expects
        // style 2 to underline.
        prefs.setfontsize(2);
        prefs.setfontstyle(2);
        prefs.setfontcolor(3);
        openEditorWithInAppKeyboard();
        type("malar");
        editor.onKey(KeyEvent.KEYCODE_BACK, null);
        ShadowLooper.idleMainLooper();
        StickerView sticker = ImageviewFragment.tv_sticker;
        TextView text = StickerTextView.tv_main;
        int[] sizes = main.getResources().getIntArray(R.array.poetrytextsizes);
        // The size array holds sp values, converted to pixels with the display metrics because
        // getTextSize returns pixels.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizes[2], main.getResources().getDisplayMetrics());
        assertEquals(px, text.getTextSize(), 0.01f);
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(ContextCompat.getColor(main, R.color.three), text.getCurrentTextColor());

        float x = sticker.getX(), y = sticker.getY();
        // Down at (100,100) stores the offset 100 - x; the move to (150,130) sets X to 150 - (100
        // - x), that is x + 50, and Y likewise to y + 30.
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sticker, MotionEvent.ACTION_MOVE, 150, 130);
        assertEquals(x + 50, sticker.getX(), 0.01f);
        assertEquals(y + 30, sticker.getY(), 0.01f);

        int[] frame = new int[2];
        ((View) sticker.getParent()).getLocationOnScreen(frame);
        // The centre is computed the way rotateTouch computes it: parent's screen position plus
        // the sticker's position plus half its size.
        float cx = frame[0] + sticker.getX() + sticker.getWidth() / 2f;
        float cy = frame[1] + sticker.getY() + sticker.getHeight() / 2f;
        // Children are added as main view, delete handle, rotate handle, so index 2 is the rotate
        // handle.
        View rotate = sticker.getChildAt(2);
        // Down 100 px right of the centre gives an angle of 0 degrees at distance 100; the move to
        // 100 px below gives 90 degrees at distance 100, so rotation becomes 0 + 90 - 0 and the
        // scale stays 1 × 100 / 100.
        touch(rotate, MotionEvent.ACTION_DOWN, cx + 100, cy);
        touch(rotate, MotionEvent.ACTION_MOVE, cx, cy + 100);
        assertEquals(90f, sticker.getRotation(), 0.01f);

        // Delete removes the sticker, clears tv_sticker and shows the field again with the
        // sticker's text and colour.
        StickerTextView.iv_delete.performClick();
        FrameLayout canvas = main.findViewById(R.id.canvasView);
        assertEquals(0, canvas.getChildCount());
        assertNull(ImageviewFragment.tv_sticker);
        assertEquals(View.VISIBLE, ImageviewFragment.etline1.getVisibility());
        assertEquals("malar", ImageviewFragment.etline1.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.three), ImageviewFragment.etline1.getCurrentTextColor());
    }

    /** The picture shown now carries the one sticker, with that text, which is also in the field. */
    private void assertStickerOnPicture(String text) {
        FrameLayout canvas = main.findViewById(R.id.canvasView);
        assertEquals(1, canvas.getChildCount());
        assertEquals(canvas.getChildAt(0), StickerTextView.tv_main.getParent());
        assertEquals(text, StickerTextView.tv_main.getText().toString());
        assertEquals(text, ImageviewFragment.etline1.getText().toString());
    }

    /** Home → Backgrounds → the first colour, as a user opens the editor. */
    private void openEditor() {
        // Lets the pending home fragment commit so bglayout exists before it is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.bglayout).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView colours = main.findViewById(R.id.recycler_view);
        // Needs the colour list laid out, which visible() in setup allows.
        colours.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        editor = (ImageviewFragment) container();
    }

    /** A new home screen, the editor, then Add poetry; returns the screen's "Please wait..." dialog. */
    private Dialog openPoetry() {
        // Replaces main with a fresh activity, so later lookups and container() use the new
        // screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        openEditor();
        ImageviewFragment.etline1.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.addpoetry);
        // Commits PoetryFragment at once without idling the looper, so the latest dialog is that
        // screen's wait dialog.
        main.getSupportFragmentManager().executePendingTransactions();
        return ShadowDialog.getLatestDialog();
    }

    /** A returning user who chose the in-app keyboard before: own text, then the keyboard shows on a tap. */
    private void openEditorWithInAppKeyboard() {
        // With these stored, choosing own text goes straight to the keyboard without the keyboard
        // choice dialog.
        prefs.setLanguage(1);
        prefs.setowntext(1);
        openEditor();
        ImageviewFragment.etline1.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.owntext);
        ImageviewFragment.etline1.performClick();
    }

    /** Presses the keys of tamil.xml for the letters (a..z: KEYCODE_A..) the way KeyboardView does. */
    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            // KEYCODE_A to KEYCODE_Z are consecutive, so 'c' gives KEYCODE_A + 2, that is
            // KEYCODE_C; only lowercase letters map this way.
            editor.onKey(KeyEvent.KEYCODE_A + c - 'a', null);
        }
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Uses one time for both the down time and the event time, with no meta state; the
        // coordinates also serve as the raw ones because no view offsets the event.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // dispatchTouchEvent runs a view's OnTouchListener first, so the rotate handle's listener
        // gets the event.
        view.dispatchTouchEvent(event);
        // Returns the event to the MotionEvent pool once the view has handled it.
        event.recycle();
    }

    private android.support.v4.app.Fragment container() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
