/*
 * Turns density-independent sizes into pixels, using the screen density read once when an instance
 * is made from a context.
 */
package com.nd.up91.module.exercise.utils;

import android.content.Context;

/** Converts density-independent pixels to pixels for a context's screen. */
public final class DensityUtil {
    private final float density;

    private DensityUtil(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static DensityUtil from(Context context) {
        return new DensityUtil(context);
    }

    public int dip2px(float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dip * density + 0.5f);
    }
}
