package com.nd.smartcan.core.restful;

import android.util.Log;

/**
 * Stand-in for the host's debug log: writes to the Android log.
 */
public final class LogHandler {

    private LogHandler() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
