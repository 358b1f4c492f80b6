/*
 * Static helpers that read and write strings and ints in the private preferences file named by
 * KEY, looking the file up through AppContextUtil's context on every call. A missing string reads
 * as an empty string and a missing int as 0.
 */
package com.nd.hy.android.elearning.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class EleSharedPreferencesUtil {
    private static final String KEY = "ELE_SHAREPREFERENCES_KEY";

    private static SharedPreferences getPreferences() {
        return AppContextUtil.getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        SharedPreferences mPreferences = getPreferences();
        return mPreferences.edit();
    }

    public static String getStringValue(String key) {
        SharedPreferences mPreferences = getPreferences();
        return mPreferences.getString(key, "");
    }



    public static void putStringValue(String key, String value) {
        SharedPreferences.Editor mEditor = getEditor();
        mEditor.putString(key, value);
        // commit writes synchronously on the calling thread, so the value is persisted by the time
        // this method returns.
        mEditor.commit();
    }

    public static void putIntValue(String key, int value) {
        SharedPreferences.Editor mEditor = getEditor();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public static int getIntValue(String key) {
        SharedPreferences mPreferences= getPreferences();
        return mPreferences.getInt(key, 0);
    }
}
