/*
 * Runs the home screen, where four tiles let the user take a photo, pick one from the gallery,
 * choose a background or search online images. The camera and gallery tiles start the CropImage
 * activity from the host activity. When onActivityResult gets the crop result, the cropped file is
 * decoded into the static photo field and onGalleryResult replaces the container with
 * ImageviewFragment. Only a "pos" code goes in that fragment's arguments, so the picture itself
 * travels through photo. A second camera path (displayCamera, onCameraResult, storeImageTosdCard)
 * captures to temp.jpg, shrinks, rotates and saves the picture, then opens ImageviewFragment with
 * pos 1.
 */
package com.quanelio.Tamilpoetryonphotos.fragment;

import adds.AnalyticSingaltonClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletintamil.inputmethod.MySuperAppApplication;
import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.activity.MainActivity;
import com.quanelio.Tamilpoetryonphotos.activity.PermissionModule;
import com.quanelio.Tamilpoetryonphotos.flickerphotos.views.fragments.FlickerSearchFragment;
import com.quanelio.Tamilpoetryonphotos.utils.GlobalClass;
import com.quanelio.Tamilpoetryonphotos.utils.SettingSharedPrefrences;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import javax.annotation.Nullable;

public class HomeFragment extends Fragment implements View.OnClickListener{
    MainActivity mainobj;
    FragmentManager fm;
    FragmentTransaction ft;
    /**
     * Request code that displayCamera starts the camera with and onActivityResult checks;
     * PICK_IMAGE_REQUEST is only checked there.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int PICK_IMAGE_REQUEST = 2;
    /**
     * Set by createImageFile to the new file's absolute path with a "file:" prefix.
     */
    public static String mCurrentPhotoPath = "";
    ImageView ivcamera,ivgallery,ivbackgrounds,ivonlineimages;
    Timer timer;
    Context mcontext;
    int add = 0;
    public static Uri selectedImage;
    GlobalClass mGlobalClass;
    private static final String TAG = HomeFragment.class.getSimpleName();
    public static boolean newcall;
    /**
     * The last decoded picture, overwritten by every crop, camera or gallery result before
     * ImageviewFragment is shown.
     */
    public static Bitmap photo;
    PermissionModule permissonmodule;
    String temp;
    HomeFragment home;
    ImageviewFragment iv;
    SettingSharedPrefrences prefs;
    RelativeLayout camlayout,gallerylayout,bglayout,onlinelayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = getActivity();

        // Logs a VIEW_ITEM event named "index screen" once per fragment creation, not on each
        // return to the screen.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "index screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homerecycleview, container, false);
        mainobj = new MainActivity();
        newcall = true;
        // mcontext was set in onCreate, which always runs before onCreateView, so it is already
        // non-null here.
        prefs = new SettingSharedPrefrences(mcontext);
        permissonmodule = new PermissionModule(getContext());
        mGlobalClass = (GlobalClass)mcontext.getApplicationContext();

        ivcamera = view.findViewById(R.id.image);
        ivgallery = view.findViewById(R.id.gallery);
        ivbackgrounds = view.findViewById(R.id.iv_background);
        ivonlineimages = view.findViewById(R.id.iv_Images);
        camlayout = (RelativeLayout) view.findViewById(R.id.cameralayout);
        gallerylayout = (RelativeLayout) view.findViewById(R.id.gallerylayout);
        bglayout = (RelativeLayout) view.findViewById(R.id.bglayout);
        onlinelayout = (RelativeLayout) view.findViewById(R.id.onlinelayout);

        camlayout.setOnClickListener(this);
        gallerylayout.setOnClickListener(this);
        bglayout.setOnClickListener(this);
        onlinelayout.setOnClickListener(this);

        // A new Timer for each created view, matched by the cancel in onDestroyView.
        timer = new Timer();
        // Hides the editor actions (save, settings, forward) that only make sense on later
        // screens, and sets BackgroundSelectionFragment's check flag.
        mainobj.hideToolBar(false, "Text on photo editor");
        MainActivity.save.setVisibility(View.GONE);
        MainActivity.settings.setVisibility(View.GONE);
        MainActivity.forward.setVisibility(View.GONE);
        BackgroundSelectionFragment.check = true;
        AnalyticSingaltonClass.getInstance(mcontext).sendScreenAnalytics("Index Screen");
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it hides the keyboard only when
        // it is showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public void galleryPicker() {
        // The camera tile makes the same call with true as the second argument where this passes
        // false; the result returns through onActivityResult with
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(null, false).setGuidelines(CropImageView.Guidelines.ON).start(getActivity());
    }

    @Override
    public void onClick(View view) {
        // Each tile resets the dialog preference to 0 and logs a click event; the backgrounds and
        // online tiles also show an interstitial when nothing has been bought.
        switch (view.getId()) {
            case R.id.gallerylayout:
                galleryPicker();
                prefs.setdilogvalue(0);
                firebaseanalytics("Gallery","Gallery Click");
                break;
            case R.id.cameralayout:
                CropImage.activity(null, true).setGuidelines(CropImageView.Guidelines.ON).start(getActivity());
                prefs.setdilogvalue(0);
                firebaseanalytics("Camera","Camera Click");
                break;
            case R.id.bglayout:
                if (!MySuperAppApplication.isPurchase) {
                    MySuperAppApplication.showInterstital();
                }
                prefs.setdilogvalue(0);
                BackgroundSelectionFragment frbg = new BackgroundSelectionFragment();
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                Bundle b = new Bundle();
                // BackgroundSelectionFragment gets pos 3; the camera path gives ImageviewFragment
                // 1, the gallery path 2 and PoetryFragment 5.
                b.putInt("pos", 3);
                frbg.setArguments(b);
                ft.replace(R.id.container, frbg);
                // On the back stack, so Back pops to this home screen and onResume runs again.
                ft.addToBackStack(null);
                ft.commit();
                firebaseanalytics("Backgrounds","Backgrounds Click");
                break;
            case R.id.onlinelayout:
                if (!MySuperAppApplication.isPurchase) {
                    MySuperAppApplication.showInterstital();
                }
                prefs.setdilogvalue(0);
                FlickerSearchFragment newFragment = new FlickerSearchFragment();
                Bundle args = new Bundle();
                newFragment.setArguments(args);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                Log.d(TAG, "----------startActivityIntent----------");
                firebaseanalytics("Online Image","Online Image");
                break;
        }
    }

    /**
     * Logs an event named by logevent with the single parameter "value" set to eventname; a
     * gallery click, for example, logs "Gallery Click" with value "Gallery".
     */
    public void firebaseanalytics(String eventname,String logevent){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString("value",eventname);
        mFirebaseAnalytics.logEvent(logevent, bundle);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so it makes the toolbar visible again after screens
        // such as PoetryFragment hide it and re-checks the home item in the drawer.
        BackgroundSelectionFragment.check = true;
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        mainobj.hideToolBar(false, "Text on photo editor");
        ((NavigationView) getActivity().findViewById(R.id.nav_view)).setCheckedItem(R.id.nav_home);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful crop first shows a toast with the sample size; any result code other than
        // OK or the error code, such as a cancel, shows nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(mcontext," Home Fragment Cropping successful, Sample: "
                        + result.getSampleSize(), Toast.LENGTH_LONG).show();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(mcontext," home FragmentCropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }

        }
        // On success the cropped file is decoded at full size (sample size 1) into photo. The
        // intent's data is then replaced with the crop URI and handed to onGalleryResult, which
        // decodes the same file again and opens ImageviewFragment with pos 2.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                photo = BitmapFactory.decodeFile(result.getUri().getPath(), options);
                onGalleryResult(data.setData(result.getUri()));
            }
        }
        // Result of displayCamera's capture into temp.jpg.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            onCameraResult();
        } else if (requestCode == PICK_IMAGE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    onGalleryResult(data);
                }
            }
        }
    }
    /**
     * Asks the media scanner to index the file so it shows up in gallery apps.
     */
    private void scanMedia(String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        mcontext.sendBroadcast(scanFileIntent);
    }
    private void displayCamera() {
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture is written to temp.jpg at the external storage root, the name onCameraResult
        // searches for.
        File file = new File(Environment.getExternalStorageDirectory(),
                "temp.jpg");
        Uri uri = Uri.fromFile(file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }
    public void onCameraResult() {
        File f = new File(Environment.getExternalStorageDirectory().toString());
        // f starts as the storage root and is swapped for the matching file only when a file named
        // exactly temp.jpg is listed.
        for (File temp : f.listFiles()) {
            if (temp.getName().equals("temp.jpg")) {
                f = temp;
                break;
            }
        }
        if (!f.exists()) {
            Toast.makeText(getActivity(), "Error while capturing image", Toast.LENGTH_LONG).show();
        } else {
            try {
                photo = BitmapFactory.decodeFile(f.getAbsolutePath());
                // Shrinks each side to a quarter with integer division, so a 4000x3000 capture
                // becomes 1000x750.
                photo = Bitmap.createScaledBitmap(photo, photo.getWidth() / 4, photo.getHeight() / 4, true);
                int rotate = 0;
                try {
                    ExifInterface exif = new ExifInterface(
                            f.getAbsolutePath());
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    // Only the three plain rotation tags are mapped; normal, flipped or unreadable
                    // orientations, and any error reading the EXIF data, leave rotate at 0.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                // Applies the rotation to the shrunk bitmap; for 90 or 270 degrees width and
                // height swap, so 1000x750 becomes 750x1000.
                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                storeImageTosdCard(photo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the bitmap under a Singleton folder in external storage as Singleton<current
     * millis>.jpg, then reloads it into photo and opens ImageviewFragment with pos 1.
     */
    private void storeImageTosdCard(Bitmap processedBitmap) {
        OutputStream output;
        try {
            // Find the SD Card path
            File filepath = Environment.getExternalStorageDirectory();
            // Create a new folder in SD Card
            File dir = new File(filepath.getAbsolutePath() + "/" + "Singleton" + "/");
            // mkdirs creates any missing parent folders and does nothing if the folder already
            // exists.
            dir.mkdirs();
            // Create a name for the saved image
            String imge_name = "Singleton" + System.currentTimeMillis() + ".jpg";
            File file = new File(dir, imge_name);

            // Either way an empty file exists before the stream opens; the millisecond name makes
            // a clash unlikely.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            } else
                file.createNewFile();

            try {
                output = new FileOutputStream(file);
                // Compress into png format image from 0% - 100%
                processedBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
                output.close();
                String selectedImagePath = file.getAbsolutePath();

                // photo is reloaded from the saved file, so the next screen gets the stored copy
                // rather than the in-memory bitmap.
                photo = BitmapFactory.decodeFile(selectedImagePath);
                Fragment frgal = new ImageviewFragment();
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                Bundle b = new Bundle();
                b.putInt("pos", 1);
                frgal.setArguments(b);
                ft.replace(R.id.container, frgal);
                ft.addToBackStack(null);
                ft.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * createTempFile adds random digits between prefix and suffix, giving names like
     * JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg in DCIM, so two calls in the same second still get
     * distinct files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        Log.e("file:", "" + image.getAbsolutePath());
        return image;
    }
    /**
     * Needs an intent that carries a data URI; a null intent only shows a "No Image Preview"
     * toast.
     */
    public void onGalleryResult(Intent data) {
        if (data != null) {
            // Every hyphen is removed from the URI path, so "/x/my-pic.jpg" becomes "/x/mypic.jpg"
            // before the name check and decode.
            File tempFile = new File(data.getData().getPath().replace("-", ""));
            String name = tempFile.getName();
            // The extension check is case-sensitive and accepts only ".png" or ".jpg", so "a.JPG"
            // or "a.jpeg" is rejected with a toast.
            if (!name.endsWith(".png") && !name.endsWith(".jpg")) {
                Toast.makeText(getActivity(), "Select Image Only ", Toast.LENGTH_SHORT).show();
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                photo = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
                Fragment frgal1 = new ImageviewFragment();
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                Bundle b = new Bundle();
                // pos 2 marks the gallery or crop source; the bitmap itself is passed through
                // photo.
                b.putInt("pos", 2);
                frgal1.setArguments(b);
                ft.replace(R.id.container, frgal1);
                ft.addToBackStack(null);
                ft.commit();
            }

        } else {
            Toast.makeText(getActivity(), "No Image Preview", Toast.LENGTH_SHORT).show();
        }
    }
}
