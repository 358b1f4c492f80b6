/*
 * Converts dip to pixels and reads the window height from the display metrics.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;

/** Screen sizes in pixels. */
public final class DimensUtils {
    private DimensUtils() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
