package com.nd.module_im.common.utils;

import android.util.Log;

/** Logs an error no screen shows. */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void handle(Throwable throwable) {
        Log.w("IM", "error", throwable);
    }
}
