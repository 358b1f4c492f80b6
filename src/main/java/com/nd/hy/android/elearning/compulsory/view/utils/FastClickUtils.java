package com.nd.hy.android.elearning.compulsory.view.utils;

import android.os.SystemClock;

/** Drops a second tap that comes too soon after the first. */
public final class FastClickUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    private FastClickUtils() {
    }

    /** True when the previous tap was less than half a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
