package com.hy.nd.android.video.common.log;

import android.util.Log;

/** The video libraries' log, tagged with the caller's class. */
public final class Logger {
    private Logger() {
    }

    public static void debug(Object caller, String message) {
        Log.d(caller == null ? "Video" : caller.getClass().getSimpleName(), message);
    }

    public static void printStackTrace(Throwable t) {
        Log.w("Video", t);
    }
}
