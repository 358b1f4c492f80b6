package com.nd.hy.android.elearning.log;

import android.app.Application;

import com.nd.hy.android.elearning.data.utils.Logger;

/** The e-learning module's log: installed once for the application. */
public final class EleLog {
    private static boolean installed;

    private EleLog() {
    }

    public static synchronized void init(Application application) {
        if (!installed) {
            Logger.install();
            installed = true;
        }
    }
}
