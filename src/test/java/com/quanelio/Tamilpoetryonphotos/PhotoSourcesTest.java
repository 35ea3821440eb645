/*
 * Drives each picture source on MainActivity's home screen under Robolectric (gallery, camera, a
 * background colour and online search) and checks that the editor fragment ends up in the
 * container with the expected pos argument and picture. Each move between screens is done by hand:
 * the test takes the intent a screen started for result, builds that activity from it, lets it
 * finish, and passes its result code and intent back with receiveResult. setUp clears the static
 * CroppedImageUri and builds a new MainActivity. cropAndShow, tapHomeEntry, handBack and clickCrop
 * chain the crop steps, and search reuses the online search screen when it is already shown.
 */
package com.quanelio.Tamilpoetryonphotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.fragment.BackgroundSelectionFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.HomeFragment;
import com.quanelio.Tamilpoetryonphotos.fragment.ImageviewFragment;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture sources of the home screen, each ending in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSourcesTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Static, so a Uri left by an earlier test would otherwise pass the checks here.
        MainActivity.CroppedImageUri = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Runs pending main-thread work, such as the home fragment's commit, before the test taps
        // anything.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cameraAndGalleryOpenTheEditorOnTheCroppedPicture() throws Exception {
        // A 40x30 red PNG in the cache is the gallery's pick; the editor must show a picture of
        // the same size after cropping.
        File png = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = new Intent().setData(Uri.fromFile(png));
        cropAndShow(R.id.gallerylayout, Intent.ACTION_GET_CONTENT, gallery, 40, 30);

        // Goes back to home before the second source; the editor fills the container at this
        // point.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_home));
        ShadowLooper.idleMainLooper();
        // The camera answers with a bitmap in the "data" extra instead of a file Uri.
        cropAndShow(R.id.cameralayout, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", picture(32, 24)), 32, 24);
    }

    @Test
    public void failedCropShowsItsToast() {
        ShadowActivity.IntentForResult crop = tapHomeEntry(R.id.gallerylayout);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The gallery answers with a file that cannot be read.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(main.getCacheDir(), "missing.png"))));
        // The unreadable file makes the cropper finish with an error result, and MainActivity then
        // shows the toast and stays on home.
        handBack(crop, cropper);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: "));
        assertTrue(container() instanceof HomeFragment);
    }

    @Test
    public void backgroundColourOpensTheEditorAndBackReturnsToTheGrid() {
        main.findViewById(R.id.bglayout).performClick();
        ShadowLooper.idleMainLooper();
        // The colour grid is inside the fragment that now fills the container.
        RecyclerView grid = container().getView().findViewById(R.id.recycler_view);
        assertEquals(9, grid.getAdapter().getItemCount());
        // Taps the colour at grid position 3.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // pos is 3 here, while the camera and gallery pass 2 and online photos pass 4.
        assertEquals(3, container().getArguments().getInt("pos"));
        // The colour becomes a 500x500 bitmap filled with it; the centre pixel must be
        // R.color.bluep.
        assertEquals(500, ImageviewFragment.bitmap.getWidth());
        assertEquals(500, ImageviewFragment.bitmap.getHeight());
        assertEquals(ContextCompat.getColor(main, R.color.bluep), ImageviewFragment.bitmap.getPixel(250, 250));

        // Back from the editor returns to the colour grid, not to home.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(container() instanceof BackgroundSelectionFragment);
    }

    @Test
    public void onlinePhotoIsCroppedToCroppedJpgAndOpensTheEditor() throws Exception {
        // A query with a space inside it still fills the grid with two results.
        final RecyclerView grid = search("na ture");
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.getChildAt(0).performClick();
        // Tapping a result starts the Flickr cropper host with the photo's URL in the flckrurl
        // extra.
        Intent flickr = shadowOf(main).getNextStartedActivity();
        assertTrue(flickr.getStringExtra("flckrurl").endsWith("/photos/mountain.png"));

        final Activity cropperHost = Robolectric.buildActivity(
                com.quanelio.Tamilpoetryonphotos.activity.flickercropper.MainActivity.class, flickr).setup().get();
        // Started activities are one list for all activities: the Flickr cropper's own start is in it too.
        TestSupport.waitFor(() -> shadowOf(cropperHost).peekNextStartedActivityForResult().requestCode
                == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        // The host starts the crop screen for result only after its own asynchronous step, which
        // is why the test polled for it.
        Intent crop = shadowOf(cropperHost).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        clickCrop(cropper);
        // Passes the cropper's result back to the host, which then writes cropped.jpg and
        // finishes.
        shadowOf(cropperHost).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ShadowLooper.idleMainLooper();

        File cropped = new File(Environment.getExternalStorageDirectory(), "cropped.jpg");
        assertTrue(cropped.length() > 0);
        assertTrue(cropperHost.isFinishing());
        assertEquals(4, container().getArguments().getInt("pos"));
        // The editor takes its picture from CroppedImageUri, which is now the file Uri of
        // cropped.jpg.
        assertEquals(Uri.fromFile(cropped), MainActivity.CroppedImageUri);
    }

    @Test
    public void searchToasts() throws Exception {
        // Blank input is rejected with a toast.
        search("   ");
        assertEquals("enter text for search", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = search("zzz");
        // The answer comes asynchronously, so the test polls for the toast; with no results, no
        // adapter is set.
        TestSupport.waitFor(() -> "No Result Found...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, grid.getAdapter());

        View screen = container().getView(); // left before the answer comes: it is dropped
        ((EditText) screen.findViewById(R.id.editText_search)).setText("rose");
        screen.findViewById(R.id.imageButton_search).performClick();
        // Leaves the search screen while the request is still pending; waitForTasks lets the
        // request end against a screen that is no longer shown.
        main.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.waitForTasks();
        // The late answer must not replace home in the container.
        assertTrue(container() instanceof HomeFragment);

        // With no active network the search stops with a toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("rose");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the home entry, answers the crop screen's own camera or gallery request, crops, checks the editor. */
    private void cropAndShow(int entry, String action, Intent answer, int width, int height) {
        // MainActivity starts the crop screen for result, and the cropper then starts the camera
        // or gallery itself.
        ShadowActivity.IntentForResult crop = tapHomeEntry(entry);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult source = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(action, source.intent.getAction());
        // Gives the source's picture to the cropper as if the camera or gallery had answered OK.
        shadowOf(cropper).receiveResult(source.intent, Activity.RESULT_OK, answer);
        clickCrop(cropper);
        Uri uri = handBack(crop, cropper);

        Fragment editor = container();
        assertTrue(editor instanceof ImageviewFragment);
        // The camera and the gallery both open the editor with pos 2.
        assertEquals(2, editor.getArguments().getInt("pos"));
        assertEquals(uri, MainActivity.CroppedImageUri);
        Drawable shown = ImageviewFragment.imageview.getDrawable();
        // The shown drawable's intrinsic size equals the source picture's size.
        assertEquals(width, shown.getIntrinsicWidth());
        assertEquals(height, shown.getIntrinsicHeight());
    }

    /**
     * Taps a home entry and returns the crop request that MainActivity started; it fails if
     * anything other than the crop screen was started.
     */
    private ShadowActivity.IntentForResult tapHomeEntry(int entry) {
        main.findViewById(entry).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        return crop;
    }

    /** Gives the crop screen's result to MainActivity, returns the cropped picture's Uri (null on failure). */
    private Uri handBack(ShadowActivity.IntentForResult crop, CropImageActivity cropper) {
        // The cropper must have finished, with its result set, before the result is handed back.
        assertTrue(cropper.isFinishing());
        Intent result = shadowOf(cropper).getResultIntent();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), result);
        ShadowLooper.idleMainLooper();
        // Read from the result intent rather than from MainActivity, so the caller can compare it
        // with CroppedImageUri.
        return result.getParcelableExtra("cropper.result.uri");
    }

    private static void clickCrop(Activity cropper) {
        // The crop button is found by its label anywhere in the window's view tree.
        find(cropper.getWindow().getDecorView(), "Crop").performClick();
    }

    /**
     * Depth-first search for the first Button whose text equals the label; null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens Online images (once) and searches for the text; returns the result grid. */
    private RecyclerView search(String text) {
        // Taps the Online images entry only when the search fragment is not already in the
        // container, so repeated searches reuse one screen.
        if (!(container() instanceof com.quanelio.Tamilpoetryonphotos.flickerphotos.views.fragments.FlickerSearchFragment)) {
            main.findViewById(R.id.onlinelayout).performClick();
            ShadowLooper.idleMainLooper();
        }
        View screen = container().getView();
        ((EditText) screen.findViewById(R.id.editText_search)).setText(text);
        screen.findViewById(R.id.imageButton_search).performClick();
        ShadowLooper.idleMainLooper();
        // The grid comes from the same screen; its adapter is set later, when an answer arrives.
        return screen.findViewById(R.id.recyclerView_flickr_photos);
    }

    private Fragment container() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Bitmap picture(int width, int height) {
        // A solid red ARGB bitmap of the given size, used as the picture from the camera or
        // gallery.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }
}
