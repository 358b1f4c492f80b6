/*
 * Static helpers that turn the current time, a Date or epoch milliseconds into fixed-pattern
 * strings, and parse the date and date-time patterns back into Date objects. The methods that
 * format "now" build a new SimpleDateFormat on each call. The methods taking a value reuse three
 * shared formatters. Null or empty input gives "" when formatting and null when parsing, instead
 * of throwing.
 */
package com.nd.hy.android.exercise.exam.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateTimeHelper {

    /**
     * Shared by getDateTimeString(Date) and getStringDateTime, so formatting and parsing use the
     * same pattern, with the default locale and time zone.
     */
    private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Uses a fixed PRC locale. getDateStringM also forces this formatter's zone to GMT+8.
     */
    private static final DateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.PRC);

    /**
     * Formats the current moment with whatever format the caller supplies. For example, a
     * SimpleDateFormat with pattern "HH" yields only the hour.
     */
    public static String getDateTimeString(DateFormat format) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(calendar.getTimeInMillis());

        return format.format(date);
    }

    public static String getDateTimeString() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(calendar.getTimeInMillis());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        return df.format(date);
    }

    public static String getDateString() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(calendar.getTimeInMillis());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String a = df.format(date);

        return a;
    }


    public static String getTimeString() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(calendar.getTimeInMillis());
        DateFormat df = new SimpleDateFormat("HH:mm:ss");

        return df.format(date);
    }

    public static String getTimeHourMinString() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(calendar.getTimeInMillis());
        DateFormat df = new SimpleDateFormat("HH:mm");

        return df.format(date);
    }

    public static String getDateTimeString(Date date) {

        // A null date yields "" instead of a NullPointerException from the formatter.
        return date == null || date.equals("") ? "" : dateTimeFormat.format(date);
    }

    public static String getDateString(Date date) {

        return date == null || date.equals("") ? "" : dateFormat.format(date);
    }


    public static String getDateString(long date) {

        // Zero and negative milliseconds both give "", so the epoch instant itself is never
        // formatted. Positive values are formatted in the device's default zone.
        if (date <= 0) return "";

        Date temp = new Date(date);
        return dateFormat.format(temp);
    }

    public static String getDateStringM(Date date) {
        // The zone is set on the shared formatter on every call and stays set, so output is GMT+8
        // wall-clock time whatever the device zone is.
        dateMinuteFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return date == null || date.equals("") ? "" : dateMinuteFormat.format(date);
    }

    public static Date getStringDateTime(String date) throws ParseException {

        // Null or empty input returns null. Any other text must match yyyy-MM-dd HH:mm:ss, or
        // ParseException propagates to the caller.
        return date == null || date.equals("") ? null : dateTimeFormat.parse(date);
    }

    public static Date getStringDate(String date) throws ParseException {

        return date == null || date.equals("") ? null : dateFormat.parse(date);
    }

    /**
     * Produces digits joined by a single underscore, pattern yyyyMMdd_HHmmss, with no spaces or
     * colons.
     */
    public static String getFileData() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }
}
