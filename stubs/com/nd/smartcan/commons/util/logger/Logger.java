package com.nd.smartcan.commons.util.logger;

import android.util.Log;

/**
 * Stand-in for the host's logger: hands every call on to android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** Writes a line at a priority of android.util.Log (the host's log file is Android's log here). */
    public static void write(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag, msg);
    }
}
