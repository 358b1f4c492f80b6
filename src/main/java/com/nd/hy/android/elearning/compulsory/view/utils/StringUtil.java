package com.nd.hy.android.elearning.compulsory.view.utils;

import com.nd.hy.android.elearning.util.ViewUtil;

/** Text helpers of the compulsory-study screens. */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** A number with at most one decimal, without a trailing ".0". */
    public static String doubleFormat(double value) {
        return ViewUtil.getFloatString(value);
    }

    /** A number with at most two decimals, without trailing zeros. */
    public static String getFloatString2(double value) {
        return ViewUtil.getFloatString2(value);
    }
}
