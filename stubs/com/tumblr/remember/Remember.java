package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Remember preferences library: static typed access to one SharedPreferences
 * file, set by {@link #init(Context, String)}.
 */
public final class Remember {

    private static SharedPreferences sPrefs;

    private Remember() {
    }

    public static synchronized Remember init(Context context, String sharedPrefsName) {
        sPrefs = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        return new Remember();
    }

    private static synchronized SharedPreferences prefs() {
        if (sPrefs == null) {
            throw new IllegalStateException("Remember.init was not called");
        }
        return sPrefs;
    }

    /**
     * Every put here writes straight to the preferences with apply(), whereas the real library
     * also keeps the values in an in-memory map and saves them to the preferences in the
     * background.
     */
    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int fallback) {
        return prefs().getInt(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return prefs().getBoolean(key, fallback);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String fallback) {
        return prefs().getString(key, fallback);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long fallback) {
        return prefs().getLong(key, fallback);
    }

    public static boolean containsKey(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
