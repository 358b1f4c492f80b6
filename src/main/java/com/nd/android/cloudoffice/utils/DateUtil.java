package com.nd.android.cloudoffice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and date arithmetic.
 */
public class DateUtil {
    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_MD = "MM-dd";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    /** Date and time as the servers write them. */
    public static final String FORMAT_FULL_T = "yyyy-MM-dd'T'HH:mm:ss";
    /** Month, day and time, as recordings are named. */
    public static final String FORMAT_MD_RECORD = "MMddHHmmss";

    public static String date2Str(Date date, String format) {
        return date == null ? "" : new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** The date as yyyy-MM-dd HH:mm:ss. */
    public static String date2Str(Date date) {
        return date2Str(date, FORMAT_YMDHMS);
    }

    public static Date addDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    public static Date addMonth(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    /** Day of the week of a yyyy-MM-dd date: 1 for Monday to 7 for Sunday; 0 when the text is no date. */
    public static int dayForWeek(String ymd) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(FORMAT_YMD, Locale.getDefault()).parse(ymd));
        } catch (ParseException e) {
            return 0;
        }
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /** A duration in milliseconds as mm:ss. */
    public static String getDifference(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A moment in milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String getSSecond(long millis) {
        return date2Str(new Date(millis), FORMAT_YMDHMS);
    }

    /** Whole years from a yyyy-MM-dd date to today, as text; empty when the text is no date. */
    public static String getWorkYear(String ymd) {
        Calendar from = Calendar.getInstance();
        try {
            from.setTime(new SimpleDateFormat(FORMAT_YMD, Locale.getDefault()).parse(ymd));
        } catch (ParseException e) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < from.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return String.valueOf(Math.max(0, years));
    }
}
