/*
 * Static helpers that convert between millisecond timestamps, date strings and calendar fields,
 * plus a relative "time ago" label for display. The parse methods return -1 when a ParseException
 * occurs; string2Date returns null and date2String returns an empty string on any exception. Two
 * shared static formats serve the fixed date and date-time patterns, and other patterns get a new
 * formatter per call. Calendar values use the default time zone, and the month-age methods request
 * their Calendar with Locale.CHINA.
 */
package com.nd.cloudoffice.business.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date Util
 */
public class DateUtil {

    /**
     * Millisecond lengths used by formatShowTime to choose between its labels.
     */
    private static final long ONE_MINUTE = 60 *1000;
    private static final long ONE_HOUR = 60 * 60 * 1000;

    /**
     * 毫秒换算为秒
     * @param date 毫秒时间
     * @return 秒时间
     */
    private static long toSeconds(long date) {
        // Integer division truncates, so 59,999 ms gives 59 seconds.
        return date / 1000L;
    }

    /**
     * 毫秒换算为分钟
     * @param date 毫秒时间
     * @return 分钟时间
     */
    private static long toMinutes(long date) {
        // Truncation happens at each step. For example, 7,199,999 ms gives 7,199 s, then 119
        // minutes.
        return toSeconds(date) / 60L;
    }

    /**
     * 毫秒换算为小时
     * @param date 毫秒时间
     * @return 小时时间
     */
    private static long toHours(long date) {
        // Continuing that example, 119 minutes gives 1 hour, never a rounded-up 2.
        return toMinutes(date) / 60L;
    }


    /**
     * 默认日期时间格式
     */
    private static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The shared date format is used by parseDate(String) and formatDate(long); this date-time
     * format is used by parseTime.
     */
    private static SimpleDateFormat sdfTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 解析字符串以"yyyy-MM-dd"格式表示的日期对象
     * @param date 字符串
     * @return 字符串表示的日期
     */
    public static long parseDate(String date){
        long time;
        try {
            // On failure this returns -1, which is also a real timestamp one millisecond before
            // the epoch, so callers must treat -1 as the error value.
            time = sdf.parse(date).getTime();
        } catch (ParseException e) {
            time = -1L;
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 解析指定格式的字符串表示的日期对象
     * @param date 字符串的日期
     * @param pattern 格式化字符串
     * @return 字符串的日期对象
     */
    public static long parseDate(String date, String pattern){
        long time;
        try {
            // This local formatter hides the static field of the same name, so the given pattern
            // is used and the shared format is left untouched.
            SimpleDateFormat sdf=new SimpleDateFormat(pattern);
            time = sdf.parse(date).getTime();
        } catch (ParseException e) {
            time = -1L;
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 格式化日期为"yyyy-MM-dd"格式的字符串
     * @param date 日期
     * @return 对应日期的字符串
     */
    public static String formatDate(long date){
        return sdf.format(date);
    }

    /**
     * 格式化时间为指定格式的字符串
     * @param date 时间戳
     * @param pattern 格式化字符串
     * @return 对应时间戳的的字符串
     */
    public static String formatDate(long date, String pattern){
        SimpleDateFormat sdf=new SimpleDateFormat(pattern);
        return sdf.format(date);
    }


    /**
     * 解析字符串以"yyyy-MM-dd HH:mm:ss"格式表示的日期对象
     * @param time 对应字符串
     * @return 字符串表示的时间
     */
    public static long parseTime(String time){
        long time1;

        try {
            time1 = sdfTime.parse(time).getTime();
        } catch (ParseException e) {
            time1 = -1L;
            e.printStackTrace();
        }
        return time1;
    }

    /**
     * 获取当前小时的时间戳
     * @return 当前小时的时间戳
     */
    public static long getTimestampWithCurrentHour(){
        long time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
        try {
            // Formatting the current time to the hour and parsing it back drops minutes, seconds
            // and milliseconds. For example, 14:37:12 becomes 14:00:00 in local time.
            time = sdf.parse(sdf.format(new Date())).getTime();
        } catch (ParseException e) {
            time = -1L;
            e.printStackTrace();
        }
        return time;
    }


    /**
     * 获取孩子的月龄
     * @param timeStamp 出生日期的时间戳
     * @return 月龄
     */
    public static int getMonthsOfAge(long timeStamp){
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        Calendar childCal = Calendar.getInstance(Locale.CHINA);
        childCal.setTimeInMillis(timeStamp);
        int yearSp = cal.get(Calendar.YEAR) - childCal.get(Calendar.YEAR);
        int monthSp = cal.get(Calendar.MONTH) - childCal.get(Calendar.MONTH);
        int monthDp = cal.get(Calendar.DAY_OF_MONTH) - childCal.get(Calendar.DAY_OF_MONTH);
        // Whole months are counted from the year and month fields, then one month is taken off if
        // today's day of month is before the start day. For example, from day 20 to day 5 three
        // calendar months later gives 0 × 12 + 3 = 3, and then 2.
        yearSp = yearSp * 12 + monthSp;
        if (monthDp < 0) {
            yearSp--;
        }
        return yearSp;
    }

    /**
     * 获取给定时间的月龄
     * @param timeStamp 出生日期时间戳
     * @param thenTimeStamp 给定时间的时间戳
     * @return 月龄
     */
    public static int getMonthsOfAge(long timeStamp, long thenTimeStamp){
        // Same calculation as above, but measured to thenTimeStamp instead of now.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(thenTimeStamp);
        Calendar childCal = Calendar.getInstance(Locale.CHINA);
        childCal.setTimeInMillis(timeStamp);
        int yearSp = cal.get(Calendar.YEAR) - childCal.get(Calendar.YEAR);
        int monthSp = cal.get(Calendar.MONTH) - childCal.get(Calendar.MONTH);
        int monthDp = cal.get(Calendar.DAY_OF_MONTH) - childCal.get(Calendar.DAY_OF_MONTH);
        yearSp = yearSp * 12 + monthSp;
        if (monthDp < 0) {
            yearSp--;
        }
        return yearSp;
    }

    /**
     * 时间戳获取小时数
     * @param time 时间戳
     * @return 小时数
     */
    public static int getHour(long time){
        // The hour is 0 to 23 in the default time zone.
        Calendar cal =Calendar.getInstance();
        cal.setTimeInMillis(time);
        return  cal.get(Calendar.HOUR_OF_DAY);

    }

    /**
     * 时间戳获取分钟数
     * @param time 时间戳
     * @return 分钟数
     */
    public static int getMinute(long time){
        Calendar cal =Calendar.getInstance();
        cal.setTimeInMillis(time);
        return  cal.get(Calendar.MINUTE);

    }


    /**
     *  格式化时间的显示
     *  直接和当前时间作比较，返回格式化字符串
     * @param curTime   时间戳
     * @param type     1 只显示日期 2 显示日期和时间
     * @return      最后的时间显示字符串
     */
    public static String formatShowTime(long curTime, int type){
        String str;
        Date date = new Date(curTime);
        if( date == null ){
            str = DateUtil.date2String(new Date(), "yyyy-MM-dd");
        } else {
            // delta is how long ago the time was. A future time gives a negative delta, which
            // falls below ONE_MINUTE.
            long delta = new Date().getTime() - date.getTime();
            Calendar curCal = Calendar.getInstance();
            Calendar inCal = Calendar.getInstance();
            inCal.setTime(date);
            // Within the current year a month-day form is always used and type is ignored; type
            // only matters for other years.
            if( curCal.get(Calendar.YEAR) == inCal.get(Calendar.YEAR) ){
                    if( curCal.get(Calendar.MONTH)==inCal.get(Calendar.MONTH)
                            &&  curCal.get(Calendar.DATE)==inCal.get(Calendar.DATE)){
                    // On the same day: under a minute shows "just now", under an hour shows
                    // minutes, otherwise hours. For example, a delta of 150,000 ms gives toMinutes
                    // = 2, so "2分钟前".
                    if( delta < ONE_MINUTE ){
                        str = "刚刚";
                    } else if( delta < ONE_HOUR){
                        long t = DateUtil.toMinutes(delta);
                        str = (t<=0?1:t)+ "分钟前";
                    }else if( delta < (24 * ONE_HOUR)){
                        long t = DateUtil.toHours(delta);
                        str = (t<=0?1:t)+ "小时前";
                    }else {
                        str = DateUtil.date2String(date, "MM-dd HH:mm");
                    }
                } else if( curCal.get(Calendar.DAY_OF_YEAR)==inCal.get(Calendar.DAY_OF_YEAR) + 1){
                    if( delta < ONE_MINUTE ){
                        str = "刚刚";
                    } else if( delta < ONE_HOUR){
                        long t = DateUtil.toMinutes(delta);
                        str = (t<=0?1:t)+ "分钟前";
                    }else if( delta < (3 *ONE_HOUR)){
                        long t = DateUtil.toHours(delta);
                        str = (t<=0?1:t)+ "小时前";
                    }else {
                        str = DateUtil.date2String(date, "昨天 HH:mm");
                    }
                } else {
                    // Any other day in the current year shows month, day and time.
                    str = DateUtil.date2String(date, "MM-dd HH:mm");
                }
            } else {
                if(type == 1 ){
                    str = DateUtil.date2String(date, "yyyy-MM-dd");
                }else {
                    str = DateUtil.date2String(date, "yyyy-MM-dd HH:mm");
                }
            }
        }
        return str;
    }

    public static String date2String(Date _date, String _dateFormat) {
        String result = "";
        try {
            DateFormat simpleDateformat = null;
            simpleDateformat = new SimpleDateFormat(_dateFormat);
            // Any exception, such as a null date or an invalid pattern, leaves the result as an
            // empty string.
            result = simpleDateformat.format(_date);
        } catch (Exception e) {}
        return result;
    }

    public static Date string2Date(String _dateStr) {
        // Uses the same full date-time pattern as parseTime.
        return string2Date(_dateStr, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date string2Date(String _dateStr, String _dateFormat) {
        Date result = null;
        try {
            SimpleDateFormat simpleDateformat = new SimpleDateFormat(
                    _dateFormat);
            // Failure gives null here, unlike the -1 returned by parseDate and parseTime.
            result = simpleDateformat.parse(_dateStr);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 比较年月日是否相同
     * @param d1 date1
     * @param d2 date2
     * @return true means the two date object on same day
     */
    public static boolean sameDate(Date d1, Date d2) {
        // The Date getters use the default time zone. getYear counts from 1900, which does not
        // matter because only equality is checked. Either argument being null gives false.
        return d1 != null && d2 != null
                && d1.getYear() == d2.getYear()
                && d1.getMonth() == d2.getMonth()
                && d1.getDate() == d2.getDate();
    }

    /**
     * 比较年月是否相同
     * @param d1 date1
     * @param d2 date2
     * @return true means the two date object in same month
     */
    public static boolean sameMonth(Date d1, Date d2) {
        // Year and month must both match, and a null argument gives false.
        return d1 != null && d2 != null
                && d1.getYear() == d2.getYear()
                && d1.getMonth() == d2.getMonth();
    }

    /**
     * 比较两个日期是否是同一年
     * @param d1 date1
     * @param d2 date2
     * @return true means the two date object in same year
     */
    public static boolean sameYear(Date d1, Date d2) {
        // Only the year is compared, and a null argument gives false.
        return d1 != null && d2 != null
                && d1.getYear() == d2.getYear();
    }
}
