/*
 * Drives the app under Robolectric from the launcher activity through Splash to MainActivity. It
 * checks what each launch sets up: the home fragment, banner and permission requests, the two
 * daily alarms, the first-run fetch of texts into the database, the notification, cross-promotion
 * pictures, back handling and the region taken from the UTC offset. The helpers chain the launch:
 * toSplash advances the main looper 2.5 s and builds the Splash the launcher started, and toMain
 * waits for Splash to start MainActivity and builds it from that intent. alarmFor finds a
 * scheduled alarm by its receiver class, and started reads started intents until one names the
 * wanted activity. setUp starts the test servers and takes the Application before every test.
 */
package com.quanelio.Tamilpoetryonphotos;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.quanelio.Tamilpoetryonphotos.activity.AdAfterSplashActivity;
import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.activity.Splash;
import com.quanelio.Tamilpoetryonphotos.activity.UrduSplashActivity;
import com.quanelio.Tamilpoetryonphotos.database.DatabaseHandler;
import com.quanelio.Tamilpoetryonphotos.database.PoetryModel;
import com.quanelio.Tamilpoetryonphotos.database.QouteModel;
import com.quanelio.Tamilpoetryonphotos.fragment.AboutusFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.HomeFragment;
import com.quanelio.Tamilpoetryonphotos.helper.ADPreference;
import com.quanelio.Tamilpoetryonphotos.helper.AdAlarmReceiver;
import com.quanelio.Tamilpoetryonphotos.notification.AlarmReceiver;
import com.quanelio.Tamilpoetryonphotos.utils.GlobalClass;
import com.quanelio.Tamilpoetryonphotos.utils.SettingSharedPrefrences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch, the first-run text fetch, the daily notification, cross-promotion, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    /**
     * The Robolectric Application for the current test; alarmFor, the stored preferences, the
     * picture directory and the database helpers all go through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, because the launch reads texts and promos from the
        // services that the tests point to with system properties.
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /** Launcher, 2.5 s, Splash, MainActivity with toolbar, drawer, home, banner, permissions and both alarms. */
    @Test
    public void launchOpensHomeWithPermissionsAndAlarms() throws Exception {
        // A full first launch, launcher then Splash then MainActivity, so every check below sees
        // the state right after it.
        MainActivity main = launch();
        assertEquals("Text on photo editor", MainActivity.tvtoolbar.getText().toString());
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        // The drawer menu has nine entries; adding or removing a menu item changes this count.
        assertEquals(9, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(home(main) instanceof HomeFragment);
        // The banner is the first child of ads_layout; the purchase test checks that the same
        // layout stays empty.
        assertTrue(((ViewGroup) main.findViewById(R.id.ads_layout)).getChildAt(0) instanceof AdView);

        // The first permission MainActivity asks for is the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The camera is refused (-1 is PackageManager.PERMISSION_DENIED), and the storage request
        // must still follow this answer.
        main.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Both receivers repeat once a day. alarmFor gives null when a receiver has no alarm, so a
        // missing one fails here.
        assertEquals(AlarmManager.INTERVAL_DAY, alarmFor(AdAlarmReceiver.class).getIntervalMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarmFor(AlarmReceiver.class).getIntervalMs());
    }

    /** Launch rules: notifications Off schedules no notification alarm; a purchase removes the banner and the promo. */
    @Test
    public void storedChoicesDecideAlarmBannerAndPromo() throws Exception {
        // Notifications are stored as Off, so MainActivity must not schedule AlarmReceiver, while
        // home still opens.
        new SettingSharedPrefrences(app).setAlarm(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(alarmFor(AlarmReceiver.class));
        assertTrue(home(main) instanceof HomeFragment);

        // A promo picture is stored, so the only reason for no AdAfterSplashActivity below is the
        // purchase.
        new File(app.getDir("directoryName", Context.MODE_PRIVATE), "img_0.png").createNewFile();
        // Both the stored flag and the static field are set, because the running process does not
        // read the stored flag again.
        app.getSharedPreferences("PurchasePreferences", Context.MODE_PRIVATE).edit().putBoolean("purchased", true).commit();
        GlobalClass.isPurchase = true; // what GlobalClass.onCreate reads from the stored purchase
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ads_layout)).getChildCount());
        // started reads every started intent, so null means no promo screen was started at all.
        assertNull(started(main, AdAfterSplashActivity.class));
    }

    /** The first launch fills the empty database from the text service; the next goes through Splash at once. */
    @Test
    public void splashFetchesTextsOnceThenGoesStraightOn() throws Exception {
        // The database starts empty, so this launch fetches the quotes and the poetry.
        launch();
        DatabaseHandler db = new DatabaseHandler(app);
        List<String> quotes = new ArrayList<>(), poetry = new ArrayList<>();
        for (QouteModel q : db.getAllQoutes()) quotes.add(q.getQoutes());
        for (PoetryModel p : db.getAllPoetrys()) poetry.add(p.getPoetry());
        // The rows must come back in the files' line order; lines() drops blank lines.
        assertEquals(lines("quotes.txt"), quotes);
        assertEquals(lines("poetry.txt"), poetry);

        // Second launch through the launcher: the texts are already stored, and Splash must finish
        // and go on.
        Splash again = toSplash(Robolectric.buildActivity(UrduSplashActivity.class, launcher()).setup().get());
        assertTrue(again.isFinishing());
        assertTrue(home(toMain(again)) instanceof HomeFragment);
        // The counts are the same as after the first launch, so no rows were fetched and inserted
        // twice.
        assertEquals(quotes.size(), db.getAllQoutes().size());
        assertEquals(poetry.size(), db.getAllPoetrys().size());
    }

    /** First-run fetch errors: no service, an error answer, or no poetry still lead on to MainActivity; quotes are kept. */
    @Test
    public void splashGoesOnWithoutTheTexts() throws Exception {
        // Saved so that the finally block can restore it for the tests that run later in the same
        // JVM.
        String url = System.getProperty("poetry.service.url");
        // Three failures in turn: a host that does not answer, an HTTP 500, and a reply with one
        // quote and an empty poetry list.
        String[] services = {TestSupport.unreachable(), TestSupport.serve(500, "{}"),
                TestSupport.serve(200, "{\"Tamil Text\":{\"tamilText\":{\"quotes\":[\"malar\"],\"poetry\":[]}}}")};
        try {
            for (String service : services) {
                System.setProperty("poetry.service.url", service);
                // Each Splash must still start MainActivity; toMain asserts that the started
                // intent names it.
                toMain(Robolectric.buildActivity(Splash.class).setup().get());
            }
        } finally {
            System.setProperty("poetry.service.url", url);
        }
        DatabaseHandler db = new DatabaseHandler(app);
        // Only the third reply stored anything, one quote and no poetry, so a reply without poetry
        // still keeps its quotes.
        assertEquals("malar", db.getAllQoutes().get(0).getQoutes());
        assertEquals(1, db.getAllQoutes().size());
        assertEquals(0, db.getAllPoetrys().size());
    }

    /** The daily alarm MainActivity sets posts a notification whose tap opens the app. */
    @Test
    public void dailyAlarmPostsNotificationThatOpensApp() throws Exception {
        // Only MainActivity's alarm scheduling is needed here, not the launch chain.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Sends the pending intent that the alarm holds, as the alarm manager would when it goes
        // off.
        alarmFor(AlarmReceiver.class).operation.send();
        // Lets the broadcast reach AlarmReceiver so that its notification is posted.
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        // The saved intent behind the notification's tap names the launcher activity,
        // UrduSplashActivity, not MainActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UrduSplashActivity.class.getName(), open.getComponent().getClassName());
    }

    /** Cross-promotion: first launch and the daily ad alarm store the promo pictures (not one that fails); MainActivity shows one. */
    @Test
    public void crossPromotionStoresPicturesAndShowsThem() throws Exception {
        // The store of promo pictures: the current position counts the pictures stored, and each
        // slot holds a package name and an index to show next.
        final ADPreference ads = new ADPreference(app);
        final File dir = app.getDir("directoryName", Context.MODE_PRIVATE);
        Activity splash = Robolectric.buildActivity(UrduSplashActivity.class, launcher()).setup().get();
        // Three pictures fetched and stored take the position to 3. The fetch finishes
        // asynchronously, so the test polls.
        TestSupport.waitFor(() -> ads.getCurrentPos() == 3);
        assertTrue(app.getSharedPreferences(MainActivity.PREFS_NAME, 0).contains("ad_after_splash"));
        assertEquals(3, ads.getJsonSize());
        // Slot n keeps its picture as img_n.png and its package name at the same index.
        String[] pkgs = {"com.example.tamilquotes", "com.example.tamilkeyboard", "com.example.tamilstories"};
        for (int slot = 0; slot < 3; slot++) {
            assertTrue(new File(dir, "img_" + slot + ".png").exists());
            assertEquals(pkgs[slot], ads.getPkgName(slot));
        }

        // Finishes this first launch; MainActivity then starts the promo screen.
        MainActivity main = toMain(toSplash(splash));
        // started skips the permission requests that MainActivity starts before the promo screen.
        Intent promo = started(main, AdAfterSplashActivity.class);
        AdAfterSplashActivity ad = Robolectric.buildActivity(AdAfterSplashActivity.class, promo).setup().get();
        ImageView image = ad.findViewById(R.id.image);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(new File(dir, "img_0.png").getPath())));
        // Showing slot 0 moves the index to show to 1.
        assertEquals(1, ads.getIndexToShow());
        image.performClick();
        Intent store = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the package of the shown slot as its id parameter.
        assertTrue(store.getDataString().contains("id=com.example.tamilquotes&"));
        // Back does not close the promo screen; only the close button finishes it.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        ad.findViewById(R.id.close_ad).performClick();
        assertTrue(ad.isFinishing());

        // The daily ad alarm fetches again: three more pictures take the position from 3 to 6.
        alarmFor(AdAlarmReceiver.class).operation.send();
        TestSupport.waitFor(() -> ads.getCurrentPos() == 6);
        assertTrue(new File(dir, "img_2.png").exists());

        Robolectric.buildActivity(UrduSplashActivity.class, launcher()).setup();
        // Runs the main looper for one second, so any fetch started by this second launch would
        // have time to change the position.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(6, ads.getCurrentPos()); // the second launch fetched nothing

        // Saved so that the finally block restores the promo service for later tests.
        String promos = System.getProperty("crossapp.ads.url");
        // A promo list with one item whose picture URL points at a host that does not answer.
        System.setProperty("crossapp.ads.url", TestSupport.serve(200,
                "{\"Return\":[{\"URL\":\"" + TestSupport.unreachable() + "gone.png\",\"Title\":\"com.example.gone\",\"Tag\":\"1\"}]}"));
        try {
            alarmFor(AdAlarmReceiver.class).operation.send();
            // The new list size is stored first; waitForTasks then lets the failing picture
            // download end before the checks.
            TestSupport.waitFor(() -> ads.getJsonSize() == 1);
            TestSupport.waitForTasks();
        } finally {
            System.setProperty("crossapp.ads.url", promos);
        }
        assertFalse(new File(dir, "img_0.png").exists()); // a picture that cannot be had is not stored
        // When the picture fails, slot 0 keeps its old package name and the position stays at 6.
        assertEquals(pkgs[0], ads.getPkgName(0));
        assertEquals(6, ads.getCurrentPos());
    }

    /** Back on home asks "Rate Us" (YES → store, NO → quit); back on a pushed screen pops it. */
    @Test
    public void backOnHomeAsksToRateAndBackElsewherePops() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Us", shadowOf(dialog).getTitle().toString());
        // YES opens the store page and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.Tamil.textonphotos.editor", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // On a second back, NO finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Cleared so that the null check below shows that back on a pushed screen opens no dialog.
        ShadowAlertDialog.reset();
        // About Us replaces home in the container and renames the toolbar.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_aboutus));
        ShadowLooper.idleMainLooper();
        assertTrue(home(main) instanceof AboutusFragment);
        assertEquals("About Us", MainActivity.tvtoolbar.getText().toString());
        // Back pops About Us back to home instead of asking for a rating.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(home(main) instanceof HomeFragment);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());
    }

    /** getRegion: offset in hours → us (4..13), eu (-13..-4), as (-3.5..3.5), else us. */
    @Test
    public void regionFollowsUtcOffset() {
        // Worked cases: GMT+05:30 is 5.5 h, inside 4..13, so us. GMT+03:45 is 3.75 h, outside
        // -3.5..3.5 and outside 4..13, so it falls through to us. ±14 h is outside every range, so
        // also us.
        String[][] cases = {{"GMT+05:30", "us"}, {"GMT+04:00", "us"}, {"GMT+13:00", "us"}, {"GMT-04:00", "eu"},
                {"GMT-13:00", "eu"}, {"GMT", "as"}, {"GMT+03:30", "as"}, {"GMT-03:30", "as"},
                {"GMT+03:45", "us"}, {"GMT-03:45", "us"}, {"GMT+14:00", "us"}, {"GMT-14:00", "us"}};
        // Only built, not set up, so getRegion is called without onCreate having run.
        UrduSplashActivity splash = Robolectric.buildActivity(UrduSplashActivity.class).get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // The default time zone is shared by the whole JVM, so finally restores it for other
        // tests.
        TimeZone saved = TimeZone.getDefault();
        try {
            for (String[] c : cases) {
                TimeZone.setDefault(TimeZone.getTimeZone(c[0]));
                // The three getRegion methods must give the same answer for every case; the zone
                // id names a failing case.
                assertEquals(c[0], c[1], splash.getRegion());
                assertEquals(c[0], c[1], main.getRegion());
                assertEquals(c[0], c[1], new AdAlarmReceiver().getRegion());
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /**
     * A full first launch: launcher, Splash, then MainActivity.
     */
    private MainActivity launch() throws Exception {
        return toMain(toSplash(Robolectric.buildActivity(UrduSplashActivity.class, launcher()).setup().get()));
    }

    /** After its 2.5 s the launcher has opened Splash and closed. */
    private static Splash toSplash(Activity launcher) {
        // Moves the main looper's clock 2.5 s forward so that the launcher's delayed start of
        // Splash runs.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        // Builds Splash from the exact intent the launcher started, so any extras carry over.
        return Robolectric.buildActivity(Splash.class, next).setup().get();
    }

    /** Splash, once it has the texts, opens MainActivity. */
    private static MainActivity toMain(final Splash splash) throws Exception {
        // Splash starts MainActivity only after its asynchronous fetch ends, so this polls; peek
        // leaves the intent in place for the get below.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /**
     * The MAIN/LAUNCHER intent that the home screen sends, used to build the launcher activity.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static Object home(MainActivity main) {
        // The fragment that currently fills the container, or null.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The intent the activity started for that class (permission requests also show up as started intents). */
    private static Intent started(Activity activity, Class<?> cls) {
        // Takes started intents off the list in order, so any skipped ones are gone for later
        // reads. Intents without a component are passed over.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    /**
     * Returns the first scheduled alarm whose pending intent targets the receiver class, or null
     * when none does.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Reads a resource from /stubserver/ and keeps its non-blank lines in order, without trimming
     * them.
     */
    private static List<String> lines(String name) {
        InputStream in = LaunchTest.class.getResourceAsStream("/stubserver/" + name);
        List<String> lines = new ArrayList<>();
        // The \A delimiter makes the Scanner return the whole stream as one token, which is then
        // split at LF or CRLF line ends.
        for (String line : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("\r?\n")) {
            if (!line.trim().isEmpty()) lines.add(line);
        }
        return lines;
    }
}
