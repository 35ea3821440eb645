package com.quanelio.Tamilpoetryonphotos.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores whether the app was purchased and whether the user went to rate it.
 */
public class PurchasePreferences {

    private final SharedPreferences prefs;

    public PurchasePreferences(Context context) {
        prefs = context.getSharedPreferences("PurchasePreferences", Context.MODE_PRIVATE);
    }

    public boolean getPurchased() {
        return prefs.getBoolean("purchased", false);
    }

    public void setRateUs() {
        prefs.edit().putBoolean("rateus", true).apply();
    }
}
