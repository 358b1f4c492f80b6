/*
 * Converts dp and sp to whole pixels with the display's density and scaledDensity, rounding by
 * adding 0.5 before truncating.
 */
package com.nd.android.cloudoffice.utils;

import android.content.Context;

/**
 * Conversions between density-independent and screen pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // e.g. 10.3 dp at density 1.5 is 15.45, plus 0.5 is 15.95, truncated to 15.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
