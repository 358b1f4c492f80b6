package com.nd.smartcan.commons.util.helper;

import android.content.Context;

/**
 * Stand-in for the host's display helpers.
 */
public final class Tools {

    private Tools() {
    }

    /** Pixels to density-independent pixels on this screen. */
    public static int pxToDip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
