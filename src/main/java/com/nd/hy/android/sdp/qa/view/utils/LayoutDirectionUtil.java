/*
 * Reports whether the layout direction in the context's current resource configuration is right to
 * left.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.view.View;

public final class LayoutDirectionUtil {
    private LayoutDirectionUtil() {
    }

    public static boolean isLayoutDirectionRtl(Context context) {
        // Reads the configuration each call, so a locale or direction change shows on the next
        // call.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
