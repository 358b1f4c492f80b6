/*
 * Runs work either on the main thread, inline when the caller is already there and otherwise
 * posted to its handler, or on one cached pool that reuses idle threads and creates new ones when
 * all are busy.
 */
package com.nd.cloud.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on a shared background pool.
 */
public class ThreadUtil {
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static final ExecutorService sBackground = Executors.newCachedThreadPool();

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMain.post(runnable);
        }
    }

    public static void runBackground(Runnable runnable) {
        sBackground.execute(runnable);
    }
}
