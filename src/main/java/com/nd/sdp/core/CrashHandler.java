/*
 * Installs one process-wide handler that logs each uncaught exception under the CoreService tag.
 * It then passes the exception to the handler that was the default before init.
 */
package com.nd.sdp.core;

import android.util.Log;

/** Logs an uncaught exception of the core's threads before the default handler takes it. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefault;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        // A second init, or one made when this handler is already the default, leaves mDefault as
        // it is, so the handler never chains to itself.
        if (mDefault == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefault = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CoreService", "uncaught in " + t.getName(), e);
        if (mDefault != null) {
            mDefault.uncaughtException(t, e);
        }
    }
}
