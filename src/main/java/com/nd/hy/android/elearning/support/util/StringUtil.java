/*
 * Null-tolerant text helpers, where null counts as empty or blank and becomes "" on output.
 */
package com.nd.hy.android.elearning.support.util;

/** Text helpers of the e-learning screens. */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // trim drops every character up to the space, so "\t \n" is blank while isEmpty gives
        // false for it.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** The text cut to at most maxLength characters, ending with the suffix when cut. */
    public static String getLimitLengthString(String s, int maxLength, String suffix) {
        if (s == null) {
            return "";
        }
        // "abcdef" with 4 and "..." gives "abcd..."; the result can be longer than maxLength by
        // the suffix's length.
        return s.length() <= maxLength ? s : s.substring(0, maxLength) + suffix;
    }

    public static String leftPad(String s, int size, char pad) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        // "7" padded to 3 with '0' gives "007"; text already at or over size comes back unchanged.
        while (sb.length() < size) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }
}
