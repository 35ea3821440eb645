package com.quanelio.Tamilpoetryonphotos.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored state of the cross-promotion images: how many there are, how many were saved, the
 * package for each image slot and which image to show next.
 */
public class ADPreference {

    private final SharedPreferences prefs;

    public ADPreference(Context context) {
        prefs = context.getSharedPreferences("ADPreference", Context.MODE_PRIVATE);
    }

    public int getJsonSize() {
        return prefs.getInt("jsonSize", 0);
    }

    public void setJsonSize(int size) {
        prefs.edit().putInt("jsonSize", size).apply();
    }

    public int getCurrentPos() {
        return prefs.getInt("currentPos", 0);
    }

    public void setCurrentPos(int pos) {
        prefs.edit().putInt("currentPos", pos).apply();
    }

    public String getPkgName(int slot) {
        return prefs.getString("pkgName_" + slot, null);
    }

    public void setPkgName(String pkg, int slot) {
        prefs.edit().putString("pkgName_" + slot, pkg).apply();
    }

    public int getIndexToShow() {
        return prefs.getInt("indexToShow", 0);
    }

    public void setIndexToShow(int index) {
        prefs.edit().putInt("indexToShow", index).apply();
    }
}
