package com.nd.smartcan.commons.util.language;

/**
 * Stand-in for the host's string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The number the text holds, or the default when it holds none. */
    public static int parseStringToInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The number the text holds, or 0. */
    public static long getLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Whether both texts are equal, two nulls included. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Whether the text is made of digits only (an empty text counts as digits). */
    public static boolean isDigitsOnly(CharSequence s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
