package com.nd.hy.android.e.exam.center.main.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Writes a time in a pattern; "" for none. */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static String dateToString(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
