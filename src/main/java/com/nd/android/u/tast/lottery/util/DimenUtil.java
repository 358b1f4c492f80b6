/*
 * Converts dp to pixels and reads the screen width in pixels from the context's display metrics.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 3
        // dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
