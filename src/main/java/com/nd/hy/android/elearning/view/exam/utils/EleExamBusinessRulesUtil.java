package com.nd.hy.android.elearning.view.exam.utils;

import android.content.Context;

import java.util.Locale;

/** How the exam screens show times. */
public final class EleExamBusinessRulesUtil {
    private EleExamBusinessRulesUtil() {
    }

    /** A time spent as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String getColonSeparatedCostTime(Context context, int seconds) {
        int s = Math.max(0, seconds);
        int h = s / 3600;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, s % 3600 / 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
