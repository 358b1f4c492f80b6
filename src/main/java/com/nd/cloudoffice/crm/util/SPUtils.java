/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed putter
 * or getter from the runtime type of the value or default.
 */
package com.nd.cloudoffice.crm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The CRM's small settings store: values of the default's type under a key.
 */
public class SPUtils {

    public static final String FILE_NAME = "crm_share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text; a null value is stored as a null
            // string, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes to disk before returning, so it blocks the calling thread.
        editor.commit();
    }

    /** The value under key, read as the default's type; the default when there is none. */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A String or null default reads a string. The default must match the stored type: after
        // put(ctx, "n", 5), get(ctx, "n", 0) returns 5 but get(ctx, "n", "0") throws
        // ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
