/*
 * Turns a Date into a short Chinese label relative to now, in two variants that differ only in the
 * pattern used for a date in another year: format shows yyyy-MM-dd and formatDt adds HH:mm. A null
 * date gives today's date. The same calendar day gives 刚刚, minutes ago or hours ago; the previous
 * day gives minutes or hours within three hours and 昨天 HH:mm beyond that; other days this year
 * give MM-dd HH:mm. Elapsed time is truncated to whole units by toSeconds, toMinutes and toHours.
 */
package com.nd.cloudoffice.contacts.utils;

import com.nd.android.cloudoffice.helper.Helper;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    public static String format(Date date){
        String resDate ="";
        if(null == date){
            resDate = Helper.date2String(new Date(), "yyyy-MM-dd");
        }else {
            // Negative for a date later than now, which lands in the 刚刚 branch when that date is
            // today.
            long diffTime = new Date().getTime() - date.getTime();
            Calendar curCal = Calendar.getInstance();
            Calendar inCal = Calendar.getInstance();
            inCal.setTime(date);
            if (curCal.get(Calendar.YEAR) == inCal.get(Calendar.YEAR)) {
                // Same day needs year, month and day of month all to match.
                if (curCal.get(Calendar.MONTH) == inCal.get(Calendar.MONTH) && curCal.get(Calendar.DAY_OF_MONTH) == inCal.get(Calendar.DAY_OF_MONTH)) {
                    //如果是当天
                    if (diffTime < 1*60*1000) {//如果相差小于1分钟时显示刚刚
                        resDate = "刚刚";
                    }else if (diffTime < 1*60*60*1000) {//如果相差小于1小时时显示多少分钟前
                        // Example: 90 s elapsed truncates to 1 minute, giving 1分钟前; 59 min 59 s
                        // gives 59分钟前.
                        resDate = toMinutes(diffTime) <= 0 ? 1 + "分钟前" : toMinutes(diffTime) + "分钟前";
                    } else if (diffTime < 24 * 60 * 60 * 1000) {//如果相差大于1小时小于24小时显示多少小时前
                        resDate = toHours(diffTime) <= 0 ? 1 + "小时前" : toHours(diffTime) + "小时前";
                    } else {//否则时间显示为hh:mm
                        resDate = Helper.date2String(date, "MM-dd HH:mm");
                    }
                } else if (curCal.get(Calendar.DAY_OF_YEAR) == inCal.get(Calendar.DAY_OF_YEAR) + 1) {
                    //如果时间是昨天
                    if (diffTime < 1*60*1000) {//如果相差小于1分钟时显示刚刚
                        resDate = "刚刚";
                    }else if (diffTime < 1*60*60*1000) {//如果相差小于1小时时显示多少分钟前
                        resDate = toMinutes(diffTime) <= 0 ? 1 + "分钟前" : toMinutes(diffTime) + "分钟前";
                    } else if (diffTime < 3 * 60 * 60 * 1000) {//否则相差大于1小时并且小于3小时时显示多少小时前
                        resDate = toHours(diffTime) <= 0 ? 1 + "小时前" : toHours(diffTime) + "小时前";
                    } else {
                        resDate = Helper.date2String(date, "昨天 HH:mm");
                    }
                } else {
                    //否则显示当前月份天数
                    resDate = Helper.date2String(date, "MM-dd HH:mm");
                }
            } else {
                //否则显示日期年月
                resDate = Helper.date2String(date, "yyyy-MM-dd");
            }
        }

        return resDate;
    }

    /**
     * Same branches and thresholds as format; only the other-year pattern differs.
     */
    public static String formatDt(Date date) {
        String formatDate ="" ;
        if(null == date){
            formatDate =Helper.date2String(new Date(), "yyyy-MM-dd")  ;
        }else {
            long l = new Date().getTime() - date.getTime();
            Calendar curCal = Calendar.getInstance();
            Calendar tCal = Calendar.getInstance();
            tCal.setTime(date);
            if (curCal.get(Calendar.YEAR) == tCal.get(Calendar.YEAR)) {
                if (curCal.get(Calendar.MONTH) == tCal.get(Calendar.MONTH) && curCal.get(Calendar.DAY_OF_MONTH) == tCal.get(Calendar.DAY_OF_MONTH)) {
                    //如果是当天
                    if (l < 1 * 60 * 1000) {//如果相差小于1分钟时显示刚刚
                        formatDate = "刚刚";
                    } else if (l < 1 * 60 * 60 * 1000) {//如果相差小于1小时时显示多少分钟前
                        formatDate = toMinutes(l) <= 0 ? 1 + "分钟前" : toMinutes(l) + "分钟前";
                    } else if (l < 24 * 60 * 60 * 1000) {//如果相差大于1小时小于24小时显示多少小时前
                        formatDate = toHours(l) <= 0 ? 1 + "小时前" : toHours(l) + "小时前";
                    } else {//否则时间显示为hh:mm
                        formatDate = Helper.date2String(date, "MM-dd HH:mm");
                    }
                } else if (curCal.get(Calendar.DAY_OF_YEAR) == tCal.get(Calendar.DAY_OF_YEAR) + 1) {
                    //如果时间是昨天
                    if (l < 1 * 60 * 1000) {//如果相差小于1分钟时显示刚刚
                        formatDate = "刚刚";
                    } else if (l < 1 * 60 * 60 * 1000) {//如果相差小于1小时时显示多少分钟前
                        formatDate = toMinutes(l) <= 0 ? 1 + "分钟前" : toMinutes(l) + "分钟前";
                    } else if (l < 3 * 60 * 60 * 1000) {//否则相差大于1小时并且小于3小时时显示多少小时前
                        formatDate = toHours(l) <= 0 ? 1 + "小时前" : toHours(l) + "小时前";
                    } else {
                        formatDate = Helper.date2String(date, "昨天 HH:mm");
                    }
                } else {
                    //否则显示当前月份天数
                    formatDate = Helper.date2String(date, "MM-dd HH:mm");
                }
            } else {
                //否则显示日期年月
                formatDate = Helper.date2String(date, "yyyy-MM-dd HH:mm");
            }
        }

        return formatDate;
    }

    //转换成秒
    private static long toSeconds(long date) {
        // Integer division truncates at each step: 119999 ms gives 119 s and then 1 minute.
        return date / 1000L;
    }

    //转换成分钟
    private static long toMinutes(long date){
        return toSeconds(date)/60L;
    }

    //转换成小时
    private static long toHours(long date){
        return toMinutes(date)/60L;
    }
}
