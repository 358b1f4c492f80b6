package com.nd.hy.android.elearning.util;

/** Hours as the screens show them. */
public final class HourUtil {
    private HourUtil() {
    }

    /** At most one decimal, without a trailing ".0" (2.0 gives "2", 2.25 gives "2.3"). */
    public static String doubleFormat(double hours) {
        return ViewUtil.getFloatString(hours);
    }
}
