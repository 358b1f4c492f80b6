/*
 * Stores one boolean flag in its own preferences file, through a single instance per process
 * created on first use.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the user stopped IM on purpose (then the service does not bring it back). */
public final class SharePrefUtils {

    private static SharePrefUtils sInstance;
    private final SharedPreferences mPrefs;

    private SharePrefUtils(Context context) {
        mPrefs = context.getSharedPreferences("im_core_service", Context.MODE_PRIVATE);
    }

    public static synchronized SharePrefUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharePrefUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public boolean isNormalShutdown() {
        // Defaults to true, so before any start or stop request has been recorded the last
        // shutdown counts as normal.
        return mPrefs.getBoolean("normal_shutdown", true);
    }

    public void setNormalShutdown(boolean normal) {
        // The start request writes false and the stop request writes true, as
        // OperationProcessorFactory shows.
        mPrefs.edit().putBoolean("normal_shutdown", normal).apply();
    }
}
