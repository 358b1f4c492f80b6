package com.erp.common.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads values of one named preferences file.
 */
public class SharedPreferencesHelper {
    private final SharedPreferences mPreferences;

    public SharedPreferencesHelper(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /** 0 when the key has no value. */
    public long getLongValue(String key) {
        return mPreferences.getLong(key, 0);
    }
}
