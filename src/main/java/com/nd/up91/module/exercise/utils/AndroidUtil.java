package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Device facts the exercise screens lay out by. */
public final class AndroidUtil {
    private AndroidUtil() {
    }

    /** A large or extra-large screen. */
    public static boolean isTabletDevice(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
