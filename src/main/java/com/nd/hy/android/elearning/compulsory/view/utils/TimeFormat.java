/*
 * Turns server time text or epoch milliseconds into display strings in the device's default
 * locale. The text-based methods share one parse-then-format path.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Formats the compulsory-study times. */
public final class TimeFormat {
    private TimeFormat() {
    }

    private static String format(String time, String pattern) {
        Date date = com.nd.hy.android.elearning.util.TimeFormat.parse(time);
        // Text that cannot be parsed comes back unchanged, and null comes back as "", so callers
        // never get null.
        return date == null ? (time == null ? "" : time) : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** "MM-dd" of a date text. */
    public static String formatToMd(String date) {
        return format(date, "MM-dd");
    }

    /** "yyyy-MM-dd" of a time in milliseconds. */
    public static String formatToYmd(long millis) {
        // A new formatter on each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatToYmdhm(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatTomdhm(String time) {
        return format(time, "MM-dd HH:mm");
    }

    /** The time one month before now, in milliseconds. */
    public static long getTimeOfLastMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar keeps the day within the shorter month: on March 31 this gives the last day of
        // February, at the same time of day.
        c.add(Calendar.MONTH, -1);
        return c.getTimeInMillis();
    }
}
