/*
 * Wraps one private preferences file of integer settings. Each getter reads its key with a
 * default, and each setter writes through apply. A read right after a write in the same process
 * already sees the new value.
 */
package com.quanelio.Tamilpoetryonphotos.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The editor's stored settings. fontcolor defaults to 5 (black); every other value defaults to 0.
 */
public class SettingSharedPrefrences {

    private final SharedPreferences prefs;

    public SettingSharedPrefrences(Context context) {
        prefs = context.getSharedPreferences("SettingSharedPrefrences", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written, or was removed by clearStoredData, returns def.
     */
    private int get(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void set(String key, int value) {
        // apply commits to memory at once and to disk later, so a crash before the disk write can
        // lose the value.
        prefs.edit().putInt(key, value).apply();
    }

    public int getfontsize() { return get("fontsize", 0); }
    public void setfontsize(int value) { set("fontsize", value); }

    public int getfontstyle() { return get("fontstyle", 0); }
    public void setfontstyle(int value) { set("fontstyle", value); }

    public int getfontcolor() { return get("fontcolor", 5); }
    public void setfontcolor(int value) { set("fontcolor", value); }

    public int getLanguage() { return get("Language", 0); }
    public void setLanguage(int value) { set("Language", value); }

    public int getPosition() { return get("Position", 0); }
    public void setPosition(int value) { set("Position", value); }

    public int getdilogvalue() { return get("dilogvalue", 0); }
    public void setdilogvalue(int value) { set("dilogvalue", value); }

    public int getadd() { return get("add", 0); }
    public void setadd(int value) { set("add", value); }

    public int getowntext() { return get("owntext", 0); }
    public void setowntext(int value) { set("owntext", value); }

    public int getAlarm() { return get("Alarm", 0); }
    public void setAlarm(int value) { set("Alarm", value); }

    /**
     * Removes every key, so each getter falls back to its default.
     */
    public void clearStoredData() {
        prefs.edit().clear().apply();
    }
}
