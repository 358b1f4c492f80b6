/*
 * Passes debug and error messages, with an optional throwable, straight to Android's Log under the
 * caller's tag.
 */
package com.nd.cloud.base.util;

import android.util.Log;

/**
 * Debug and error logging.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
