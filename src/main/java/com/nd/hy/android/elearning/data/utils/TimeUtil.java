/*
 * Converts between "yyyy-MM-dd'T'HH:mm:ss" strings and time values, reading and writing them in
 * the device's default time zone.
 */
package com.nd.hy.android.elearning.data.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * iso时间字符转化为日期
 */
public class TimeUtil {

    private static SimpleDateFormat isoFormat;

    /**
     * Any parse failure, including a null or malformed string, yields the current time instead of
     * an exception. Text after the seconds, such as milliseconds or a zone suffix, is left
     * unparsed.
     */
    public static Date isoToDate(String isoStr) {
        try {
            return getIsoFormat().parse(isoStr);
        } catch (Exception e) {
            return new Date();
        }
    }

    private static SimpleDateFormat getIsoFormat() {
        if (isoFormat == null) {
            isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        }
        return isoFormat;
    }

    public static String convertUTCToLocalTimeStr(long timestamp){
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(timeZone);
        String localTimeStr = sdf.format(new Date(timestamp));
        return localTimeStr;
    }

}
