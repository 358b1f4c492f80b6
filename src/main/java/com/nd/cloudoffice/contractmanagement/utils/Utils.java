/*
 * Null-safe emptiness tests for strings and collections, where a string of only whitespace counts
 * as empty, plus density-based dp-to-pixel conversion and the screen width in pixels.
 */
package com.nd.cloudoffice.contractmanagement.utils;

import android.content.Context;

import java.util.Collection;

/**
 * Emptiness checks and screen sizes used across the contract and select-list screens.
 */
public class Utils {

    public static boolean notEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean notEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isEmpty(String s) {
        return !notEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return !notEmpty(c);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds instead of truncating: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px, not
        // 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
