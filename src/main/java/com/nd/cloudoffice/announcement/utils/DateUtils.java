/*
 * Date helpers on "yyyy-MM-dd" strings: comparing two dates, formatting the day one week, one
 * month or three months before today, and checking whether a date falls in the current year.
 */
package com.nd.cloudoffice.announcement.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Shared formatter used by the three methods that count back from today.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 对两个日期进行比较,如果dt1大于dt2返回1,等于返回0,小于返回-1
     *
     * @param dt1
     * @param dt2
     * @return
     */
    public static int compareData(String dt1, String dt2) {
        // Both strings are parsed as "yyyy-MM-dd" and compared in milliseconds, giving 1, -1 or 0.
        // Parsing stops after the day, so any trailing time is ignored. Unparsable input is
        // printed and returns 0, the same result as equal dates.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = sdf.parse(dt1);
            Date d2 = sdf.parse(dt2);
            if (d1.getTime() > d2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (d1.getTime() < d2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取一个月前的某一天
     * @return
     */
    public static String getLastMonth(){
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Calendar.add keeps the day of the month where it can and otherwise clamps it to the last
        // day of the earlier month, so the 31st becomes the 30th or the end of February.
        calendar.add(Calendar.MONTH, -1);
        date = calendar.getTime();
        return sdf.format(date);
    }

    /**
     * 获取三个月前的某一天
     * @return
     */
    public static String getLastThreeMonth(){
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -3);
        date = calendar.getTime();
        return sdf.format(date);
    }

    /**
     * 获取一周前的某一天
     * @return
     */
    public static String getLastWeek(){
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Steps back seven calendar days, crossing month and year boundaries as needed.
        calendar.add(Calendar.DATE, -7);
        date = calendar.getTime();
        return sdf.format(date);
    }

    /**
     * 判断是否是当前年
     * @return
     */
    public static boolean isCurrentYear(String value){
        if (Utils.notEmpty(value)){
            try {
                int cur = Calendar.getInstance().get(Calendar.YEAR);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                // The year is taken from the parsed date and compared with the calendar's current
                // year. Empty or unparsable values give false.
                Date date = (Date) sf.parseObject(value);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                int dest = Integer.parseInt(simpleDateFormat.format(date));
                if (dest == cur)return true;
                else return false;
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }
}
