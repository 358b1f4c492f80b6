/*
 * Converts density-independent pixels to screen pixels by display density, e.g. 8 dp at density
 * 2.0 is 16 px.
 */
package com.nd.android.sdp.im.boxparser.library.util;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
