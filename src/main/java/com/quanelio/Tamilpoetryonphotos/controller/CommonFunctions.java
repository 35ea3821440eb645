package com.quanelio.Tamilpoetryonphotos.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonFunctions {

    /**
     * Writes the picture as a JPEG into "Tamil Photos" on external storage (the folder the
     * drawer's "Saved images" opens) and returns its path, or null if it could not be written.
     */
    public static String SaveImage(Activity activity, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Tamil Photos" + File.separator);
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, "Tamil_" + stamp + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, "Tamil_" + stamp + "_" + i + ".jpg");
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a copy of base with overlay drawn where the EditText sits.
     */
    public static Bitmap mergerBitmap(Activity activity, EditText editText, Bitmap base, Bitmap overlay) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(overlay, editText.getX(), editText.getY(), null);
        return result;
    }
}
