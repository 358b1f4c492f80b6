package com.nd.cloudoffice.sign.common;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/** Date text for the sign-in screens through Joda-Time. */
public class JodaTimeUtil {

    public static String formatDate(String pattern, DateTime dateTime) {
        return dateTime.toString(pattern);
    }

    /** The weekday of a yyyy-MM-dd date, as 星期一 to 星期日. */
    public static String getDayOfWeek(String date, Context context) {
        int day = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(date).getDayOfWeek();
        return "星期" + "一二三四五六日".charAt(day - 1);
    }
}
