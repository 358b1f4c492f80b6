/*
 * Converts between ISO-style timestamp strings, Date objects, epoch milliseconds and short display
 * strings. The ISO-string methods parse through getIsoFormat and then reformat with a display
 * formatter built per call, so the output is in the device's default time zone whatever offset the
 * input carried. A string that fails to parse yields "" (or the current time in isoToDate) after
 * its stack trace is printed.
 */
package com.nd.ele.android.exp.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers. Methods that parse ISO strings use copies of one lazily created formatter; every other
 * method builds its own.
 */
public class TimeUtils {
    /**
     * Display patterns for SimpleDateFormat; the ISO-string methods below each use one of them,
     * and dateToString takes any pattern.
     */
    public static final String sdfMDHM = "MM-dd HH:mm";
    public static final String sdfYMD = "yyyy-MM-dd";
    public static final String sdfYMDHM = "yyyy-MM-dd HH:mm";
    public static final String sdfHM = "HH:mm";

    /**
     * Only getIsoFormat reads or writes this field, and callers receive clones of it, never the
     * instance itself.
     */
    private static SimpleDateFormat simpleDateFormat = null;

    public static String dateToHhmmString(String date) {
        String result = "";
        try {
            Date time = getIsoFormat().parse(date);
            SimpleDateFormat format = new SimpleDateFormat(sdfHM);
            result = format.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String dateToMDhhmmString(String date) {
        String result = "";
        try {
            Date time = getIsoFormat().parse(date);
            SimpleDateFormat format = new SimpleDateFormat(sdfMDHM);
            result = format.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * A null date gives "" without the pattern being checked; a pattern SimpleDateFormat rejects
     * throws out of this method, since nothing here catches it.
     */
    public static String dateToString(Date date,String formatStr) {
        String result = "";
        if(date != null) {
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            result = format.format(date);
        }
        return result;
    }

    public static String dateToYMDString(String date) {
        String result = "";
        try {
            Date time = getIsoFormat().parse(date);
            SimpleDateFormat format = new SimpleDateFormat(sdfYMD);
            result = format.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String dateToYMDhhmmString(String date) {
        String result = "";
        try {
            Date time = getIsoFormat().parse(date);
            SimpleDateFormat format = new SimpleDateFormat(sdfYMDHM);
            result = format.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: 3725 seconds gives hour 1, minute 2, second 5, so "01 : 02 : 05". Once the total
     * reaches 86400 only the whole-day count is returned, e.g. 90000 gives "1"; below that hour is
     * at most 23, so it needs no modulo.
     */
    public static String formatCompetitionTime(long seconds) {
        int second = (int) (seconds % 60);
        int minute = (int) (seconds / 60 % 60);
        int hour = (int) (seconds / 3600);
        int day = (int) (seconds / 3600 / 24);
        if (day > 0) {
            return String.valueOf(day);
        }
        return String.format("%02d : %02d : %02d", hour, minute, second);
    }

    /**
     * Builds its own formatter with the same pattern as getIsoFormat; null or empty input and
     * unparseable text both give 0.
     */
    public static long formatLong(String time) {
        long mLong = 0;
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            try {
                mLong = format.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mLong;
    }

    /**
     * Built on first use; every ISO-parsing method here gets its own copy of it. Its pattern is the
     * one those inputs must match, including a numeric zone offset for Z.
     */
    private static synchronized SimpleDateFormat getIsoFormat() {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        }
        // SimpleDateFormat keeps mutable state while parsing, so a clone per caller lets threads
        // parse at the same time; synchronized covers both the lazy creation and the clone.
        return (SimpleDateFormat) simpleDateFormat.clone();
    }

    public static String getTimeStr(long time) {
        // own formatter, so the cached ISO formatter is not replaced
        return new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss").format(new Date(time));
    }

    /**
     * On any exception the current time is returned instead of null, so callers cannot tell a bad
     * string from the present moment.
     */
    public static Date isoToDate(String dateString) {
        Date time = null;
        try {
            time = getIsoFormat().parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
            time = new Date();
        }
        return time;
    }


    /**
     * Formats epoch milliseconds as year-month-day hour:minute in the default time zone, the same
     * pattern as sdfYMDHM.
     */
    public static String isoToDateString(long timeStamp) {
        String result = "";
        try {
            Date nowTime = new Date(timeStamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            result = sdf.format(nowTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String isoToDateString(String timeStamp) {
        String result = "";
        try {
            Date nowTime = getIsoFormat().parse(timeStamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            result = sdf.format(nowTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
