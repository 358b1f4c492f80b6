package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.view.View;

/** Whether the screens are laid out right to left. */
public final class LayoutDirectionUtil {
    private LayoutDirectionUtil() {
    }

    public static boolean isLayoutDirectionRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
