// Stand-in: stands for the vendor push SDK's preference store. The real file names come from the
// absent native library (FPPrefConstants); these two file names are the stand-in's own.
package com.belnovex.android;

import android.content.Context;
import android.content.SharedPreferences;

public class FPPreferences {
    /** Written to; read first. */
    public static SharedPreferences mainPreferences;
    /** Read when the main file lacks a key. */
    public static SharedPreferences fallbackPreferences;

    public static FPPreferences getInstance(Context context) {
        mainPreferences = context.getSharedPreferences("belnovex_main", Context.MODE_PRIVATE);
        fallbackPreferences = context.getSharedPreferences("belnovex_fallback", Context.MODE_PRIVATE);
        return new FPPreferences();
    }

    public boolean contains(String key) {
        return mainPreferences.contains(key) || fallbackPreferences.contains(key);
    }

    public int getInt(String key, int defaultValue) {
        return (mainPreferences.contains(key) ? mainPreferences : fallbackPreferences).getInt(key, defaultValue);
    }

    public String getString(String key) {
        return (mainPreferences.contains(key) ? mainPreferences : fallbackPreferences).getString(key, null);
    }

    public void putString(String key, String value) {
        mainPreferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        mainPreferences.edit().remove(key).apply();
        fallbackPreferences.edit().remove(key).apply();
    }
}
