/*
 * Downloads one image on a background thread and decodes it into a Bitmap. On the main thread it
 * then saves the image as a PNG in the app's private "directoryName" directory. The slot file
 * img_0, img_1 or img_2 is chosen from the tag, and the title is stored in ADPreference as the
 * package name for that slot. Each saved image also bumps a counter in ADPreference.
 */
package com.quanelio.Tamilpoetryonphotos.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        Context context;
    /**
     * Filled in doInBackground and read in saveImage, which depends on doInBackground having run
     * first.
     */
    String imageURL,pkg,tag;
    public DownloadImage(Context context) {
        this.context=context;
    }
    @Override
        protected Bitmap doInBackground(String... params) {
            this.imageURL = params[0];
            this.pkg = params[1];
            this.tag = params[2];
            // Stays null if opening the stream fails or the data is not a decodable image, and
            // onPostExecute then skips saving.
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
    }
        @Override
        protected void onPostExecute(Bitmap result) {
            // Save the downloaded bitmap to the app's private directory; a failed download
            // changes nothing.
            if (result != null)
                saveImage(result);
        }
        File directory,mypath;
    private void saveImage(Bitmap finalBitmap) {
        // Read before the file is written, so the counter is bumped even if writing the PNG later
        // fails.
        int pos=new ADPreference(context).getCurrentPos();

        ContextWrapper cw = new ContextWrapper(context);
        directory = cw.getDir("directoryName", Context.MODE_PRIVATE);
        // The checks run in order, so a tag such as "12" matches "1" and lands in img_0. A tag
        // containing none of 1, 2 or 3 also falls back to img_0.
        if(tag.contains("1")) {
            mypath = new File(directory, "img_" + 0 + ".png");
        }else if(tag.contains("2")){
            mypath = new File(directory, "img_" + 1 + ".png");
        }else if(tag.contains("3")){
            mypath = new File(directory, "img_" + 2 + ".png");
        }else {
            mypath = new File(directory, "img_" + 0 + ".png");

        }

        // Uses the same slot choice as the file name, so each image and its package name share one
        // index.
        if(tag.contains("1")) {
            new ADPreference(context).setPkgName(pkg, 0);
        }else if(tag.contains("2")){
            new ADPreference(context).setPkgName(pkg, 1);
        }else if(tag.contains("3")){
            new ADPreference(context).setPkgName(pkg, 2);
        }else {
            new ADPreference(context).setPkgName(pkg, 0);
        }
        // Counts one more saved image for every downloaded one, whatever the slot.
        new ADPreference(context).setCurrentPos(++pos);
        // The old file is deleted first so the new PNG fully replaces any earlier image in that
        // slot.
        if (mypath.exists()) {
            mypath.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.d("directory",directory.getAbsolutePath());
        Log.e("directory", directory.getAbsolutePath());
    }

}
