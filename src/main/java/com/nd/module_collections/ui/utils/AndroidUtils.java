/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;

public final class AndroidUtils {

    private AndroidUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds instead of truncating: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, not 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
