/*
 * Sends the IM screens' log messages to the Android log at info level.
 */
package nd.sdp.android.im.core.utils;

import android.util.Log;

/** The IM screens' log. */
public final class ImLog {
    private ImLog() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
