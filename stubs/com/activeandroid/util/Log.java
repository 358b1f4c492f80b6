// Stand-in for ActiveAndroid's logger (ActiveAndroid is not served by Maven Central).
package com.activeandroid.util;

/**
 * Writes every message to the system log, unlike ActiveAndroid, whose logger stays quiet until
 * logging is enabled.
 */
public final class Log {
    private static final String TAG = "ActiveAndroid";

    private Log() {
    }

    public static int v(String msg) {
        return android.util.Log.v(TAG, msg);
    }

    public static int d(String msg) {
        return android.util.Log.d(TAG, msg);
    }

    public static int i(String msg) {
        return android.util.Log.i(TAG, msg);
    }

    public static int w(String msg) {
        return android.util.Log.w(TAG, msg);
    }

    public static int e(String msg) {
        return android.util.Log.e(TAG, msg);
    }

    public static int e(String msg, Throwable tr) {
        return android.util.Log.e(TAG, msg, tr);
    }
}
