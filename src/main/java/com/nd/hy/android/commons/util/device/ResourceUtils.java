/*
 * Converts dp to pixels by screen density with rounding: 10dp at density 1.5 gives 15px.
 */
package com.nd.hy.android.commons.util.device;

import android.content.Context;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
