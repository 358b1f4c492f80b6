/*
 * Passes the SDK's log messages to the Android log, at debug, error or info level depending on the
 * method called.
 */
package nd.sdp.android.im.core.utils;

import android.util.Log;

/** The SDK's log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
