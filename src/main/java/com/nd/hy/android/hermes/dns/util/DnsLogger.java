/*
 * Writes debug messages to the Android log under a fixed tag, but only while a static debug switch
 * is on; the switch starts off.
 */
package com.nd.hy.android.hermes.dns.util;

import android.util.Log;

public class DnsLogger {

    private static String TAG = "DNS Log";

    private static boolean isDebug = false;

    public static void setIsDebug(boolean isDebug) {
        DnsLogger.isDebug = isDebug;
    }

    public static void d(String message) {
        if (isDebug) Log.d(TAG, message);
    }

    public static void d(String format, Object... params) {
        // The message is formatted only when debugging is on, so calls made while it is off do no
        // formatting work.
        if (isDebug) Log.d(TAG, String.format(format, params));
    }
}
