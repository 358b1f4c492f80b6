/*
 * Wraps the private SharedPreferences file "elearning_module.sp" in a lazily created singleton
 * that offers typed getters with caller-supplied defaults and setValue overloads for long, int,
 * String and boolean. getInstatce must be called first, because it creates the instance that opens
 * the file.
 */
package com.nd.hy.android.elearning.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class EleSharePreUtil {

    public static final String TAG = EleSharePreUtil.class.getSimpleName();


    private static EleSharePreUtil instance;

   
    /**
     * Static and assigned in the constructor, so it is set only after the first getInstatce call
     * has run.
     */
    private static SharedPreferences preferences;

    public static final String ELE_SP_KEY_EXAM_SEEK = "ELE_SP_KEY_EXAM_SEEK";

   
    private EleSharePreUtil(Context context) {
        preferences = context.getSharedPreferences("elearning_module.sp", Context.MODE_PRIVATE);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static EleSharePreUtil getInstatce(Context context) {
        if (instance == null) {
            instance = new EleSharePreUtil(context);
        }
        return instance;
    }

    public boolean removeCfgItem(String key) {
        // Uses commit, which writes synchronously and returns whether the removal was saved,
        // whereas the setValue methods use apply and report nothing.
        return preferences.edit().remove(key).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }


    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }


    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }


    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean isContains(String key) {
        return preferences.contains(key);
    }

}
