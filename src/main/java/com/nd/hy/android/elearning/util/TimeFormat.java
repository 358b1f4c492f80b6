package com.nd.hy.android.elearning.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats the server's time texts (ISO 8601) for the screens. */
public final class TimeFormat {
    private static final String[] ISO = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private TimeFormat() {
    }

    /** The time of an ISO text, or null when it is no time. */
    public static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim().replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2").replaceAll("Z$", "+0000");
        for (String pattern : ISO) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(t);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** "yyyy-MM-dd" of an ISO time. */
    public static String formatTimeStringToDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm" of a rating's time. */
    public static String formatRatingItemTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }
}
