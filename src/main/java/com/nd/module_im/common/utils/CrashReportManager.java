package com.nd.module_im.common.utils;

import android.util.Log;

/** Records an exception that should not have happened. */
public final class CrashReportManager {
    private CrashReportManager() {
    }

    public static void postException(Throwable throwable) {
        Log.e("IM", "unexpected", throwable);
    }
}
