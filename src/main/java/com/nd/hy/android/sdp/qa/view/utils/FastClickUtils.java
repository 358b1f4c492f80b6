package com.nd.hy.android.sdp.qa.view.utils;

public final class FastClickUtils {
    private static final long INTERVAL_MS = 500;
    private static long sLastClick;

    private FastClickUtils() {
    }

    /** True for a click that follows the last one within half a second. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClick < INTERVAL_MS;
        sLastClick = now;
        return fast;
    }
}
