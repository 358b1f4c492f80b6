package com.nd.module_im.common.utils;

import android.content.Context;

/** dp and px. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** A dimension already in px (as Resources.getDimension gives it), rounded. */
    public static int convertDimension(Context context, float px) {
        return (int) (px + 0.5f);
    }
}
