package com.nd.ent;

/**
 * String helpers.
 */
public final class EntStringUtil {

    private EntStringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Equal texts, two nulls included. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
