package com.nd.cloudoffice.business.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Dates to text and back. */
public class DateHelper {

    public static String date2String(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /** The date the text gives in the pattern, or null. */
    public static Date string2Date(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The first day of this month, "yyyy-MM-dd". */
    public static String getfirstDayofMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return date2String(c.getTime(), "yyyy-MM-dd");
    }

    /** The last day of this month, "yyyy-MM-dd". */
    public static String getlastDayofMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return date2String(c.getTime(), "yyyy-MM-dd");
    }
}
