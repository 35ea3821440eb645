/*
 * At process start onCreate publishes the instance in me, loads the purchase flag from
 * PurchasePreferences and rebuilds colors from eleven colour resources. The poetry text set
 * through setData is kept only in memory.
 */
package com.quanelio.Tamilpoetryonphotos.utils;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import com.mobiletintamil.inputmethod.MySuperAppApplication;
import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.Retrofit.model.UrduText_;

import java.util.ArrayList;

/**
 * The app's Application. isPurchase is inherited from MySuperAppApplication, so both names read
 * the same flag.
 */
public class GlobalClass extends MySuperAppApplication {

    public static GlobalClass me;
    /** The colour picker's choices; a chosen position 0..10 is stored as fontcolor. */
    public static ArrayList<String> colors = new ArrayList<String>();
    public static Typeface boldFont = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    public static Typeface italicFont = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);

    private UrduText_ data;

    @Override
    public void onCreate() {
        super.onCreate();
        me = this;
        isPurchase = new PurchasePreferences(this).getPurchased();

        // The order matters: a list position is what gets stored as fontcolor, and it matches
        // StickerTextView's own colour table.
        int[] ids = {R.color.zero, R.color.one, R.color.two, R.color.three, R.color.four, R.color.five,
                R.color.six, R.color.seven, R.color.eight, R.color.nine, R.color.ten};
        ArrayList<String> list = new ArrayList<String>();
        for (int id : ids) {
            // The mask drops the alpha byte, so an opaque red 0xFFFF0000 becomes "#FF0000", always
            // with six hex digits.
            list.add(String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, id)));
        }
        colors = list;
    }

    public void setData(UrduText_ data) {
        this.data = data;
    }

    public UrduText_ getData() {
        return data;
    }
}
