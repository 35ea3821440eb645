/*
 * Each activity in the launch chain is built by Robolectric from the Intent the previous one
 * recorded, because Robolectric records started activities rather than launching them. Delays are
 * passed by advancing the paused main looper's clock, not by real waiting. The background storing
 * of texts is awaited by polling. The database is read back through a fresh DatabaseHandler. The
 * final screen is drawn into a bitmap only after the window is visible and laid out.
 */
package com.quanelio.Tamilpoetryonphotos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.activity.Splash;
import com.quanelio.Tamilpoetryonphotos.activity.UrduSplashActivity;
import com.quanelio.Tamilpoetryonphotos.database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host: the stub server on a local port, the launcher as
 * Android starts it, after its 2.5 s Splash, which stores the served texts on a first run, then
 * MainActivity. Prints what it went through and reached and writes target/start-screen.png.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The stub must be up before the launcher is built, since the Splash step fetches the
        // texts it stores from it.
        System.out.println("Stub server: " + TestSupport.startServer());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the activity through create, start and resume, so its delayed launch of the
        // next screen is already posted.
        Activity splash = Robolectric.buildActivity(UrduSplashActivity.class, launch).setup().get();
        System.out.println("Started: " + splash.getClass().getSimpleName());
        // Runs every main-looper task due within 2.5 s of virtual time; without it no next
        // activity would have been recorded yet.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        final Activity texts = Robolectric.buildActivity(Splash.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // peek leaves the Intent queued so getNextStartedActivity below can still take it; waitFor
        // repeats the check instead of sleeping a fixed time.
        TestSupport.waitFor(() -> shadowOf(texts).peekNextStartedActivity() != null);
        // A new handler on the same context reads the rows the Splash step stored.
        DatabaseHandler db = new DatabaseHandler(texts);
        System.out.println("Through: " + texts.getClass().getSimpleName() + ", stored " + db.getAllQoutes().size()
                + " quotes and " + db.getAllPoetrys().size() + " poetry texts");
        Intent next = shadowOf(texts).getNextStartedActivity();
        // visible() attaches the window so the decor view is measured and has a size to draw.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Reached: " + main.getClass().getName() + ", toolbar title: " + MainActivity.tvtoolbar.getText());
        View screen = main.getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap's size, at four bytes per pixel.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
