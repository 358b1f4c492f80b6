package com.nd.cloudoffice.contractmanagement.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date to text and back in a given pattern, and the default contract term.
 */
public class DateHelper {

    /** The date in the pattern; null for a null date. */
    public static String date2String(Date date, String format) {
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }

    /** The text read in the pattern; null when it is empty or does not fit. */
    public static Date string2Date(String text, String format) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Six months after a yyyy-MM-dd date, in the same pattern; the text itself when unreadable. */
    public static String getHalfYearDate(String date) {
        Date d = string2Date(date, "yyyy-MM-dd");
        if (d == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.MONTH, 6);
        return date2String(c.getTime(), "yyyy-MM-dd");
    }
}
