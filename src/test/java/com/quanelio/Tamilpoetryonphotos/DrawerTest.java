/*
 * Each test builds a visible MainActivity and drives the drawer by calling
 * onNavigationItemSelected directly, idling the main looper after each choice so posted work has
 * run before the checks. Results are read through Robolectric shadows: started Intents are queued
 * instead of launched, dialogs and toasts are captured, and alarms land in a shadow AlarmManager.
 * MediaProvider, registered under the "media" authority, answers the media-scan call so the
 * saved-images item can finish. scanDir reads the private static folder path by reflection and
 * removes the folder, so each saved-images test decides what it holds.
 */
package com.quanelio.Tamilpoetryonphotos;

import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.mobiletintamil.inputmethod.indic.setup.SetupWizardActivity;
import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.activity.SettingActivity;
import com.quanelio.Tamilpoetryonphotos.fragment.AboutusFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.HomeFragment;
import com.quanelio.Tamilpoetryonphotos.notification.AlarmReceiver;
import com.quanelio.Tamilpoetryonphotos.utils.SettingSharedPrefrences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every drawer item of a started MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {
    private MainActivity main;
    private SettingSharedPrefrences prefs;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // Without this, next() would first return that request instead of the Intent of the drawer
        // item under test.
        shadowOf(main).clearNextStartedActivities(); // the camera permission request
        prefs = new SettingSharedPrefrences(main);
    }

    @Test
    public void drawerOpensItsScreensAndLinks() throws Exception {
        select(R.id.nav_aboutus);
        assertTrue(container() instanceof AboutusFragment);
        assertEquals("About Us", MainActivity.tvtoolbar.getText().toString());
        select(R.id.nav_home);
        assertTrue(container() instanceof HomeFragment);
        assertEquals("Text on photo editor", MainActivity.tvtoolbar.getText().toString());

        // Setting language 1 first makes the later check for 0 show that the item reset it.
        prefs.setLanguage(1);
        select(R.id.nav_asanurdu);
        assertEquals(SetupWizardActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(0, prefs.getLanguage());
        assertEquals(0, SettingActivity.getlanguagepos);

        select(R.id.nav_privacypolicy);
        Intent policy = next();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://publisher-site.example/privacy-policy.html", policy.getDataString());

        select(R.id.nav_settings);
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        // Gives the settings item's timer time to run, then polls until main.timer is null again
        // before the next item is selected.
        Thread.sleep(300);
        TestSupport.waitFor(() -> main.timer == null); // the interstitial ran on the UI thread

        select(R.id.nav_rateus);
        assertEquals("market://details?id=com.Tamil.textonphotos.editor", next().getDataString());

        select(R.id.nav_shareapps);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share Intent as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_msg), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notificationsOkStoresTheChoiceAndSetsOrCancelsTheAlarm() {
        // The alarm is already scheduled after setUp, before any dialog is answered.
        assertTrue(alarmSet()); // stored default 0 = "On"
        // Choosing item 1 then pressing the negative button must leave both the stored choice and
        // the alarm as they were.
        answerNotifications(1, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getAlarm());
        assertTrue(alarmSet());
        answerNotifications(1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, prefs.getAlarm());
        assertFalse(alarmSet());
        answerNotifications(0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, prefs.getAlarm());
        assertTrue(alarmSet());
    }

    @Test
    public void savedImagesOpensTheNewestFileAfterTheMediaScan() throws Exception {
        File dir = scanDir();
        dir.mkdirs();
        // The second file's name carries the later timestamp, so it is the one expected to open.
        new File(dir, "Tamil_20240101_100000_000.jpg").createNewFile();
        File newest = new File(dir, "Tamil_20240102_100000_000.jpg");
        newest.createNewFile();
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        select(R.id.nav_savedimg);
        // The view Intent appears only after the scan answer comes back, so the test polls for it
        // without taking it.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The app is expected to scan the newest file by its canonical path.
        assertEquals(newest.getCanonicalPath(), MediaProvider.scanned);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(MediaProvider.URI, view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void savedImagesWithoutFilesSaysSo() throws Exception {
        File dir = scanDir();
        select(R.id.nav_savedimg);
        assertEquals("No image saved.", ShadowToast.getTextOfLatestToast());
        dir.mkdirs();
        // Clears the first toast so the second assertion can only pass on a new one.
        ShadowToast.reset();
        select(R.id.nav_savedimg);
        assertEquals("No image saved.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Stands in for the system's media provider: scanning a file gives it a media Uri. */
    public static class MediaProvider extends ContentProvider {
        static final Uri URI = Uri.parse("content://media/external/images/media/7");
        /**
         * Static so the test can read the last scanned path without a handle on the provider
         * instance Robolectric creates.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the path passed as the call's argument and answers with the fixed Uri under
            // EXTRA_STREAM, whatever the method name.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, URI);
            return out;
        }

        /**
         * Returning true marks the provider as loaded; the other operations are inert.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The app's "Tamil Photos" folder (fixed when MainActivity was first loaded), emptied and removed. */
    private static File scanDir() throws Exception {
        // The field is private and static, so it is opened with setAccessible and read with a null
        // instance.
        Field f = MainActivity.class.getDeclaredField("SCAN_DIR");
        f.setAccessible(true);
        File dir = new File((String) f.get(null));
        // listFiles returns null when the folder is absent, which the loop condition guards
        // against.
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        dir.delete();
        // The folder is returned already removed; callers create it themselves when they need it.
        return dir;
    }

    private void answerNotifications(int choice, int button) {
        select(R.id.nav_notification);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Clicks the list row at the chosen position, with the position also passed as its id; the
        // row must already be laid out for getChildAt to find it.
        list.performItemClick(list.getChildAt(choice), choice, choice);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    /**
     * Only an alarm whose PendingIntent targets AlarmReceiver counts; any other scheduled alarm is
     * ignored.
     */
    private boolean alarmSet() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (AlarmReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void select(int id) {
        // Calls the activity's listener directly instead of opening the drawer and tapping.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(id));
        ShadowLooper.idleMainLooper();
    }

    /**
     * getNextStartedActivity removes the Intent from the queue, so repeated calls return later
     * ones, and null once none are left.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private Fragment container() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
