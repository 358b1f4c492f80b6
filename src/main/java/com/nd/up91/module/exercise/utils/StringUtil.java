package com.nd.up91.module.exercise.utils;

/** Text helpers of the exercise screens. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The text cut to at most maxLength characters, the suffix put after a cut one. */
    public static String getLimitLengthString(String text, int maxLength, String suffix) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + suffix;
    }
}
