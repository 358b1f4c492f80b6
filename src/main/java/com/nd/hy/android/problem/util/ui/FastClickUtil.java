package com.nd.hy.android.problem.util.ui;

/** Tells a second tap within half a second of the last from a real one. */
public final class FastClickUtil {
    private static long sLastClick = Long.MIN_VALUE;

    private FastClickUtil() {
    }

    private static int sLastId;

    public static synchronized boolean isFastDoubleClick() {
        long now = android.os.SystemClock.uptimeMillis();
        boolean fast = sLastClick != Long.MIN_VALUE && now - sLastClick < 500 && now >= sLastClick;
        sLastClick = now;
        return fast;
    }

    /** A second tap on the same view within half a second. */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        boolean same = viewId == sLastId;
        sLastId = viewId;
        return isFastDoubleClick() && same;
    }
}
