/*
 * Runs in three steps. onCreate shows a waiting text and starts DownloadPhoto. Its onPostExecute
 * either finishes with a toast or launches the cropper on the cached file. onActivityResult then
 * copies the cropped image out and hands control to the main activity. The copy helper serves both
 * the download and the crop output.
 */
package com.quanelio.Tamilpoetryonphotos.activity.flickercropper;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the online photo given as extra "flckrurl", lets the user crop it, writes the result to
 * cropped.jpg at the root of external storage and opens the editor on it (mode 4).
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView wait = new TextView(this);
        wait.setText("Please wait...");
        wait.setGravity(Gravity.CENTER);
        setContentView(wait);
        // Only on a fresh start: after a recreation such as a rotation, the download or cropper
        // launched earlier is not started again.
        if (savedInstanceState == null) {
            new DownloadPhoto().execute(getIntent().getStringExtra("flckrurl"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored, and the activity stays open for them.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    // The cropper's output URI is read through the content resolver and written
                    // over the same cropped.jpg each time, replacing any earlier crop.
                    copy(getContentResolver().openInputStream(result.getUri()),
                            new File(Environment.getExternalStorageDirectory(), "cropped.jpg"));
                    com.quanelio.Tamilpoetryonphotos.activity.MainActivity.moveToImageview();
                } catch (Exception e) {
                    Toast.makeText(this, "Cropping failed: " + e, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_SHORT).show();
            }
            // Reached on success, error and cancel alike, so closing the activity does not depend
            // on the crop result.
            finish();
        }
    }

    /**
     * Streams in into file in 8 KB chunks until read returns -1, then closes both streams; an
     * existing file is overwritten.
     */
    private static void copy(InputStream in, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }

    /**
     * Saves the photo into the cache folder; the result is that file, or null when it failed.
     */
    private class DownloadPhoto extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... urls) {
            try {
                // Uses the external cache first and the internal cache when the external one is
                // unavailable.
                File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
                // The name is fixed, so each download replaces the previous one.
                File file = new File(dir, "flickr_photo");
                HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // Any final status other than 200 counts as failure and yields null.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                copy(conn.getInputStream(), file);
                conn.disconnect();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Null stands for every failure, not only a missing connection, but all failures get
            // the same toast.
            if (file == null) {
                Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Starts the cropper on the downloaded file with guidelines shown; its result arrives
            // in onActivityResult.
            CropImage.activity(Uri.fromFile(file), false).setGuidelines(CropImageView.Guidelines.ON).start(MainActivity.this);
        }
    }
}
