package com.nd.ent;

import android.content.Context;

/**
 * Screen-size helpers.
 */
public final class EntUiUtil {

    private EntUiUtil() {
    }

    /** Density-independent pixels as pixels of this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
