package com.nd.hy.android.ele.exam.utils;

import com.nd.hy.android.e.exam.center.main.utils.DateUtil;

/** An exam server's ISO-8601 time as shown ("2016-05-10 08:00"), "" for none. */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static String isoToDateString(String iso) {
        return com.nd.hy.android.e.exam.center.main.utils.TimeUtil.dateToString(DateUtil.format(iso), "yyyy-MM-dd HH:mm");
    }
}
