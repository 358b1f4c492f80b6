package com.nd.cloudoffice.invite.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main thread, for work that must run on the UI thread.
 */
public class ThreadManager {

    private static Handler sMainHandler;

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
