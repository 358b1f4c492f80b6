/*
 * Formats a date by a SimpleDateFormat pattern in the device's default locale, building a new
 * formatter for each call.
 */
package com.erp.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateHelper {

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
