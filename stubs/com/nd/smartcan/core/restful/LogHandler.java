package com.nd.smartcan.core.restful;

import android.util.Log;

/**
 * Stand-in for the host REST client's log: Android's log.
 */
public final class LogHandler {

    private LogHandler() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
