/*
 * Converts dp to pixels by the display density and reads screen sizes from the display metrics.
 */
package com.nd.hy.android.elearning.util;

import android.app.Activity;
import android.content.Context;

/** Screen sizes and unit conversion. */
public final class DimensUtils {
    private DimensUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 1.5 is 22.5, which becomes 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of a width at the ratio width:height (e.g. 5:2). */
    public static int getScaleHight(int ratioWidth, int ratioHeight, int width) {
        // Multiplying first keeps precision: 5:2 at width 1000 gives 1000*2/5 = 400, where 2/5
        // first would give 0.
        return width * ratioHeight / ratioWidth;
    }
}
