package com.nd.hy.android.ele.exam.utils;

import android.content.Context;

import com.nd.hy.android.ele.exam.R;

/** Times as the e-exam screens show them. */
public final class ExamBusinessUtil {
    private ExamBusinessUtil() {
    }

    /** A duration in seconds: "1 h 5 min 3 s", "5 min 3 s" or "3 s". */
    public static String formatRemainTime(Context context, long seconds) {
        long s = Math.max(seconds, 0);
        if (s >= 3600) {
            return context.getString(R.string.hyee_time_hms, s / 3600, s % 3600 / 60, s % 60);
        } else if (s >= 60) {
            return context.getString(R.string.hyee_time_ms, s / 60, s % 60);
        }
        return context.getString(R.string.hyee_time_s, s);
    }
}
