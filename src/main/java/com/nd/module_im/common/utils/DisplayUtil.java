/*
 * Converts dp to px by handing off to DensityUtils, which rounds to the nearest pixel.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

/** dp to px. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }
}
