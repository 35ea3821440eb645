/*
 * Lazily created holder for one Bitmap. Whichever fragment sets it last replaces what the others
 * read, and getBitmap returns null until the first set.
 */
package com.quanelio.Tamilpoetryonphotos.controller;

import android.graphics.Bitmap;

/**
 * Holds the editor's current picture between fragments.
 */
public class MySingleton {

    private static MySingleton instance;
    private Bitmap bitmap;

    public static synchronized MySingleton getInstance() {
        if (instance == null) {
            instance = new MySingleton();
        }
        return instance;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
