/*
 * Checks the text settings screen, SettingActivity, and TextFragment's keyboard choice and poetry
 * entry, all of which read and write the same SettingSharedPrefrences store. The tests drive the
 * screen's views, press save or cancel, and read the stored values back through prefs or by
 * opening the screen again. Some tests first put a sticker in the editor (editorWithSticker) and
 * open settings from the editor's toolbar button (openSettings), then check that save restyles the
 * sticker or that cancel clears the store. setUp nulls the static editor field and sticker,
 * because cancel acts differently when a sticker exists. assertShown and resOf tell which option
 * is marked from the resource id each drawable was created from.
 */
package com.quanelio.Tamilpoetryonphotos;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobiletintamil.inputmethod.indic.setup.SetupWizardActivity;
import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.activity.SettingActivity;
import com.quanelio.Tamilpoetryonphotos.fragment.ImageviewFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.PoetryFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.TextFragment;
import com.quanelio.Tamilpoetryonphotos.utils.SettingSharedPrefrences;
import com.rotateText.StickerTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text settings, and TextFragment's keyboard dialog and poetry entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * The store that the activities read, opened on the Application context.
     */
    private SettingSharedPrefrences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // A new process has no editor and no sticker yet.
        ImageviewFragment.etline1 = null;
        StickerTextView.tv_main = null;
        prefs = new SettingSharedPrefrences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsScreenShowsChoicesAndSaveStoresThem() {
        // Built with nothing stored, so the defaults are shown.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Nothing stored: size 0, bold, black, asaan keyboard.
        assertShown(screen, 0, R.id.btnbold, R.drawable.tick);
        assertEquals(R.drawable.blackstroke, resOf(screen.findViewById(R.id.btnblack).getBackground()));

        ((SeekBar) screen.findViewById(R.id.seek_bar)).setProgress(3);
        screen.findViewById(R.id.btnitalic).performClick();
        screen.findViewById(R.id.btnred).performClick();
        screen.findViewById(R.id.defaultkeyboard).performClick();
        // After italic and the default keyboard are chosen, italic has the black stroke and the
        // asaan icon turns to a cross.
        assertShown(screen, 3, R.id.btnitalic, R.drawable.cross);
        assertEquals(R.drawable.redstroke, resOf(screen.findViewById(R.id.btnred).getBackground()));
        // The black button loses its stroke drawable once red is chosen.
        assertTrue(screen.findViewById(R.id.btnblack).getBackground() instanceof ColorDrawable);

        // "More colours": the picked position is stored at once.
        screen.findViewById(R.id.FontColor).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) shadowOf(picker).getView()).getChildAt(7).performClick();
        assertEquals(7, prefs.getfontcolor());
        // The style is still 0 in the store, because only save writes the size, style and
        // keyboard.
        assertEquals(0, prefs.getfontstyle());

        screen.findViewById(R.id.save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(3, prefs.getfontsize());
        // Italic is stored as style 1 and the default keyboard as language 1.
        assertEquals(1, prefs.getfontstyle());
        assertEquals(1, prefs.getLanguage());
        assertEquals(7, prefs.getfontcolor());

        // A new screen reads the saved values back and shows them.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertShown(again, 3, R.id.btnitalic, R.drawable.cross);
        again.findViewById(R.id.settingsback).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void cancelAsksAndClearsStoredSettingsOnlyWhenAStickerExists() {
        // Stored values: size 2, style 2 (underline), language 1, colour 3; the checks below show
        // that colour 3 marks the red button.
        prefs.setfontsize(2);
        prefs.setfontstyle(2);
        prefs.setLanguage(1);
        prefs.setfontcolor(3);
        prefs.setadd(1); // the editor's 30 s interstitial was shown before: no timer thread outlives the test
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertShown(screen, 2, R.id.btnuderline, R.drawable.cross);
        assertEquals(R.drawable.redstroke, resOf(screen.findViewById(R.id.btnred).getBackground()));
        // Cancel first asks in a dialog.
        AlertDialog ask = cancel(screen);
        assertEquals("Are you sure you want to cancel all settings?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // NO only closes the dialog and keeps the screen open.
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());
        // YES finishes the screen; with no sticker the stored values stay.
        press(cancel(screen), AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertEquals(2, prefs.getfontsize()); // no sticker: kept

        // With a sticker in the editor, YES on cancel clears the store, so a new screen shows the
        // defaults again.
        screen = openSettings(editorWithSticker());
        press(cancel(screen), AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertShown(screen, 0, R.id.btnbold, R.drawable.tick);
        assertEquals(R.drawable.blackstroke, resOf(screen.findViewById(R.id.btnblack).getBackground()));
    }

    /** Save stores the colour button's or the picker's choice and the sticker shows the stored settings at once. */
    @Test
    public void saveRebuildsTheStickerInTheStoredSizeStyleAndColour() {
        prefs.setadd(1);
        MainActivity main = editorWithSticker();
        SettingActivity screen = openSettings(main);
        ((SeekBar) screen.findViewById(R.id.seek_bar)).setProgress(5);
        screen.findViewById(R.id.btnuderline).performClick();
        screen.findViewById(R.id.btnred).performClick();
        screen.findViewById(R.id.save).performClick();
        // Progress 5 gives a 36 sp underlined sticker in R.color.three, the colour of the red
        // button.
        assertSticker(main, 36, R.color.three);

        screen = openSettings(main);
        ((SeekBar) screen.findViewById(R.id.seek_bar)).setProgress(1);
        screen.findViewById(R.id.save).performClick();
        // Progress 1 gives 20 sp; the underline and colour stored before stay.
        assertSticker(main, 20, R.color.three);

        screen = openSettings(main);
        screen.findViewById(R.id.FontColor).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) shadowOf(picker).getView()).getChildAt(8).performClick();
        screen.findViewById(R.id.save).performClick();
        assertSticker(main, 20, R.color.eight);
    }

    @Test
    public void textFragmentOffersKeyboardsAndPoetry() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // Drops the intents from MainActivity's launch so that the next read is the intent started
        // by the keyboard choice.
        shadowOf(main).clearNextStartedActivities();
        TextFragment text = new TextFragment();
        // commitNow puts the fragment in the container at once, without a looper pass.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, text).commitNow();

        // The text entry opens the keyboard dialog; with nothing stored the asaan keyboard has the
        // tick.
        text.getView().findViewById(R.id.linearlayouttext).performClick();
        Dialog keyboards = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.tick, resOf(((ImageView) keyboards.findViewById(R.id.asankeyboard)).getDrawable()));
        keyboards.findViewById(R.id.defaultkeyboard).performClick();
        // Done stores language 1 and closes the dialog.
        keyboards.findViewById(R.id.btndone).performClick();
        assertFalse(keyboards.isShowing());
        assertEquals(1, prefs.getLanguage());

        text.getView().findViewById(R.id.linearlayouttext).performClick();
        keyboards = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.tick, resOf(((ImageView) keyboards.findViewById(R.id.defaultkeyboard)).getDrawable()));
        // Choosing asaan starts the keyboard setup wizard.
        keyboards.findViewById(R.id.asankeyboard).performClick();
        assertEquals(SetupWizardActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        keyboards.dismiss();

        text.getView().findViewById(R.id.linearlayouttxtpoetry).performClick();
        ShadowLooper.idleMainLooper();
        final Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof PoetryFragment);
        // The poetry list is filled asynchronously, so the test polls until the list's adapter is
        // set.
        TestSupport.waitFor(() -> ((RecyclerView) shown.getView().findViewById(R.id.poetryrecycler_view)).getAdapter() != null);
    }

    /** In the editor: a background picture and text made into a sticker. */
    private static MainActivity editorWithSticker() {
        // A new MainActivity: bglayout opens the colour grid, and position 0 opens the editor on
        // that colour.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.bglayout).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Tamil text typed into the editor's line; Done then makes it a sticker held in
        // StickerTextView.tv_main.
        ImageviewFragment.etline1.setText("வணக்கம்");
        ImageviewFragment.etline1.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNotNull(StickerTextView.tv_main);
        return main;
    }

    /** The editor's toolbar settings button opens the settings screen. */
    private static SettingActivity openSettings(MainActivity main) {
        // Cleared so that the next started activity is the one from the settings button.
        shadowOf(main).clearNextStartedActivities();
        MainActivity.settings.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, open).setup().get();
    }

    /** The sticker on the picture is underlined and in that size (sp) and colour. */
    private static void assertSticker(MainActivity main, int sp, int color) {
        TextView text = StickerTextView.tv_main;
        // The sticker's parent is the first child of canvasView, so the sticker is the one on the
        // picture.
        assertEquals(((ViewGroup) main.findViewById(R.id.canvasView)).getChildAt(0), text.getParent());
        // Converted from sp with the display metrics; for example, at a scaled density of 2, 20 sp
        // is 40 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, main.getResources().getDisplayMetrics());
        assertEquals(px, text.getTextSize(), 0.01f);
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(ContextCompat.getColor(main, color), text.getCurrentTextColor());
    }

    /** The size step, the one style button with the black stroke, and the asaan keyboard's icon. */
    private static void assertShown(SettingActivity screen, int size, int style, int asaanIcon) {
        assertEquals(size, ((SeekBar) screen.findViewById(R.id.seek_bar)).getProgress());
        for (int id : new int[]{R.id.btnbold, R.id.btnitalic, R.id.btnuderline}) {
            // Only the expected style button has the black stroke; the other two have grey.
            int stroke = id == style ? R.drawable.strokecolorblack : R.drawable.strokecolorgrey;
            assertEquals(stroke, resOf(screen.findViewById(id).getBackground()));
        }
        assertEquals(asaanIcon, resOf(((ImageView) screen.findViewById(R.id.asankeyboard)).getDrawable()));
    }

    private static AlertDialog cancel(SettingActivity screen) {
        screen.findViewById(R.id.btncancel).performClick();
        // The confirm dialog that the cancel button opens.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the main-thread work queued by the button, such as finishing the activity.
        ShadowLooper.idleMainLooper();
    }

    private static int resOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
