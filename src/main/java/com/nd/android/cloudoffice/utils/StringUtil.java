package com.nd.android.cloudoffice.utils;

/**
 * Text helpers.
 */
public class StringUtil {

    /** The number with zeros in front up to the given length, e.g. ("7", 2) gives "07". */
    public static String addZeroForNum(String num, int length) {
        StringBuilder sb = new StringBuilder(num);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
