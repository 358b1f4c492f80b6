/*
 * Static wrappers over Android's Log: error without a tag uses the fixed "Trantor" tag, while the
 * other calls take the caller's tag.
 */
package com.nd.sdp.lib.trantor.utils;

import android.util.Log;

/** The socket library's log. */
public final class LogUtils {
    private static final String TAG = "Trantor";

    private LogUtils() {
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }
}
