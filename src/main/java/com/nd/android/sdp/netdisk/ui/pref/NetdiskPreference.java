/*
 * Static per-user preference store. Values are written to a SharedPreferences file named PREF_NAME
 * plus the current user id, and they are mirrored in sHashMap, which reads check first. init must
 * be called with a Context before any get or put, because getPreferences dereferences sContext.
 * The cache is emptied only when a file access sees a new uid; a read served from the cache does
 * not check which user is current.
 */
package com.nd.android.sdp.netdisk.ui.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

import java.util.HashMap;

public class NetdiskPreference {

    public static final String PREF_NAME = "netdisk_prefs_";
    public static final String PREF_KEY_VIEW_TYPE = "main_view_type";
    public static final String PREF_KEY_SORT_TYPE = "main_sort_type";
    public static Context sContext;
    public static String sUid;
    public static HashMap<String, Object> sHashMap = new HashMap<>();

    /**
     * The uid is looked up on each call. When it differs from the last one, the cache is emptied.
     */
    public static String getUid() {
        String uid = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        if (!TextUtils.equals(uid, sUid)) {
            sUid = uid;
            sHashMap.clear();
        }
        return sUid;
    }


    public static void init(Context pContext) {
        sContext = pContext;
    }

    public static void putString(String key, String value) {
        SharedPreferences sharedPreferences = getPreferences();
        // commit writes to disk synchronously on the calling thread before the cache is updated.
        sharedPreferences.edit().putString(key, value).commit();
        sHashMap.put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit().putBoolean(key, value).commit();
        sHashMap.put(key, value);
    }

    public static void putInt(String key, int value) {
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit().putInt(key, value).commit();
        sHashMap.put(key, value);
    }

    /**
     * A cached value that is not an Integer, such as one stored with putString, fails the cast and
     * falls back to defaultValue without reading the file. On a miss, the file value or
     * defaultValue is cached, so a later call with a different default still returns the first
     * value.
     */
    public static int getInt(String key, int defaultValue) {
        if (sHashMap.containsKey(key)) {
            try {
                //noinspection ConstantConditions
                return (int) sHashMap.get(key);
            } catch (Exception e) {
            }
        } else {
            SharedPreferences sharedPreferences = getPreferences();
            int value = sharedPreferences.getInt(key, defaultValue);
            sHashMap.put(key, value);
            return value;
        }
        return defaultValue;
    }

    public static String getString(String key, String defaultValue) {
        String value;
        if (sHashMap.containsKey(key)) {
            try {
                // A cached null is returned as null, not as defaultValue; a cached non-String
                // fails the cast and yields defaultValue.
                return (String) sHashMap.get(key);
            } catch (Exception e) {
                value = defaultValue;
            }
        } else {
            SharedPreferences sharedPreferences = getPreferences();
            value = sharedPreferences.getString(key, defaultValue);
            sHashMap.put(key, value);
        }
        return value;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (sHashMap.containsKey(key)) {
            try {
                // A cached null fails the unboxing and, like a non-Boolean, falls through to
                // defaultValue.
                return (boolean) sHashMap.get(key);
            } catch (Exception e) {
            }
        } else {
            SharedPreferences sharedPreferences = getPreferences();
            boolean value = sharedPreferences.getBoolean(key, defaultValue);
            sHashMap.put(key, value);
            return value;
        }
        return defaultValue;
    }


    private static SharedPreferences getPreferences() {
        return sContext.getSharedPreferences(PREF_NAME + getUid(), Context.MODE_PRIVATE);
    }

    /**
     * Empties only the in-memory cache: the file keeps its values and sUid is unchanged, so the
     * next read reloads from the same user's file.
     */
    public static void clear() {
        sHashMap.clear();
    }
}
