/*
 * Writes debug, info and error lines under one tag, formatting any arguments in the Chinese
 * locale.
 */
package com.nd.cloudoffice.business.base;

import android.util.Log;

import java.util.Locale;

/** The module's log: a message, or a format and its arguments. */
public class MLog {

    private static final String TAG = "business";

    private static String text(String format, Object... args) {
        // With no arguments the format is logged as given, and a null format logs "null".
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            // A pattern that does not fit its arguments, such as %d with a string, falls back to
            // the raw format.
            return String.format(Locale.CHINA, format, args);
        } catch (Exception e) {
            return format;
        }
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, text(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, text(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, text(format, args));
    }
}
