package com.nd.ent;

import android.os.Looper;

/**
 * Threading checks.
 */
public final class EntMainThreadUtil {

    private EntMainThreadUtil() {
    }

    /** Throws unless called on the main thread. */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }
}
