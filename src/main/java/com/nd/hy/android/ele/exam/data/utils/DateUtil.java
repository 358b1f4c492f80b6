package com.nd.hy.android.ele.exam.data.utils;


import java.util.Date;

/** The exam servers' ISO-8601 times as epoch milliseconds; 0 for none. */
public final class DateUtil {
    private DateUtil() {
    }

    public static long formatLong(String iso) {
        Date d = com.nd.hy.android.e.exam.center.main.utils.DateUtil.format(iso);
        return d == null ? 0 : d.getTime();
    }
}
