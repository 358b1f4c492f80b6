/*
 * Converts dp values to whole pixels using the system display density.
 */
package com.nd.cloudoffice.contacts.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public enum PixValue {
    dip {
        @Override
        public int valueOf(float dimension) {
            // Rounds to nearest: 10 dp at density 1.5 gives 15 px.
            return Math.round(dimension * m.density);
        }
    };

    public static DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
    public abstract int valueOf(float dimension);
}
