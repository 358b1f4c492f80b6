package com.nd.android.cloudoffice.utils;

import android.content.Context;

import com.erp.common.R;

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
        if (now.get(Calendar.MONTH) < from.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == from.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        return String.valueOf(Math.max(0, years));
    }
    public static String date2Str(Calendar calendar, String format) {
        return date2Str(calendar.getTime(), format);
    }

    /** The moment as yyyy-MM-dd HH:mm:ss. */
    public static String date2Str(Calendar calendar) {
        return date2Str(calendar.getTime());
    }

    /** Now, in the given format. */
    public static String getCurDateStr(String format) {
        return date2Str(new Date(), format);
    }

    /** The text read in the given format; null when it does not fit. */
    public static Date parse(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The text read in the given format; now when it does not fit. */
    public static Calendar str2Calendar(String text, String format) {
        Calendar c = Calendar.getInstance();
        Date d = parse(text, format);
        if (d != null) {
            c.setTime(d);
        }
        return c;
    }

    /** The day of a date text as yyyy-MM-dd; empty when it does not fit the format. */
    public static String getFormatDateString(String text, String format) {
        return date2Str(parse(text, format), FORMAT_YMD);
    }

    /** The day of a date text: today, yesterday, or yyyy-MM-dd. */
    public static String getFormatDateString(Context context, String text, String format) {
        Date d = parse(text, format);
        int days = d == null ? -1 : daysBefore(d);
        return days == 0 ? context.getString(R.string.erp_com_today)
                : days == 1 ? context.getString(R.string.erp_com_yesterday) : date2Str(d, FORMAT_YMD);
    }

    /** A moment: today or yesterday with HH:mm, MM-dd HH:mm this year, else yyyy-MM-dd HH:mm. */
    public static String getFormatDateTimeString(Context context, String text, String format) {
        Date d = parse(text, format);
        if (d == null) {
            return "";
        }
        int days = daysBefore(d);
        String time = date2Str(d, "HH:mm");
        if (days == 0) {
            return context.getString(R.string.erp_com_today) + " " + time;
        }
        if (days == 1) {
            return context.getString(R.string.erp_com_yesterday) + " " + time;
        }
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTime(d);
        return date2Str(d, c.get(Calendar.YEAR) == year ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /** A communication moment as yyyy-MM-dd HH:mm; empty when the text does not fit the format. */
    public static String getFormatCommDateString(String text, String format) {
        return date2Str(parse(text, format), "yyyy-MM-dd HH:mm");
    }

    /** Days from the date (yyyy-MM-dd HH:mm:ss) to today; later dates count negative. */
    public static int countDays(String text) {
        return countDays(text, FORMAT_YMDHMS);
    }

    /** Days from the date to today; later dates count negative, a text that does not fit counts 0. */
    public static int countDays(String text, String format) {
        Date d = parse(text, format);
        return d == null ? 0 : daysBefore(d);
    }

    private static int daysBefore(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        for (Calendar c : new Calendar[]{today, day}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0);
    }
}
