package com.erp.common.util;

import android.view.View;

/**
 * Guards against repeated taps.
 */
public class ViewControlUtil {
    private static final long DISABLED_MILLIS = 1000;

    /** Disables the view for a second. */
    public static void disableViewForSeconds(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, DISABLED_MILLIS);
    }
}
