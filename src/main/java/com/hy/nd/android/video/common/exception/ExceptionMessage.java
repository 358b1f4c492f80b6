/*
 * Turns an exception's printed stack trace into a string of bounded length for reports.
 */
package com.hy.nd.android.video.common.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionMessage {
    private ExceptionMessage() {
    }

    /** The exception's stack trace, cut to at most maxLength characters. */
    public static String getDetail(Exception e, int maxLength) {
        if (e == null) {
            return "";
        }
        StringWriter w = new StringWriter();
        e.printStackTrace(new PrintWriter(w));
        String s = w.toString();
        // A null exception gives an empty string; e.g. a 300-character trace with maxLength 100
        // yields its first 100 characters.
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }
}
