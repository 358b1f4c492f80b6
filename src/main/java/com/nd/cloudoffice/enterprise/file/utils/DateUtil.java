/*
 * Builds the start and end bounds of a date range for a chosen period, and gives the Chinese
 * weekday label of a date. The private helpers each take the current time, move it back a fixed
 * number of months and pin the day to 1. getUpdateTime picks one of them by period type and writes
 * it as the start with T00:00:00. It writes today as the end with T23:59:59.
 */
package com.nd.cloudoffice.enterprise.file.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * 取当前时间五个月前那个月的第一天
     */
    private static Calendar getLastFiveMonthFirstDay() {
        Calendar lastBeginDate = Calendar.getInstance();
        // Calendar borrows from the year when needed and clamps the day to the shorter month: run
        // on 31 July this gives 28 or 29 February, and the next line turns it into 1 February.
        lastBeginDate.add(Calendar.MONTH, -5);
        lastBeginDate.set(Calendar.DATE, 1);
        return lastBeginDate;
    }

    /**
     * 取当前时间十一个月前那个月的第一天
     */
    private static Calendar getLastOneYearFirstDay() {
        Calendar lastBeginDate = Calendar.getInstance();
        // Going back 11 months makes the range, with the current month, cover 12 months: run on 15
        // March this gives 15 April of the previous year, then 1 April.
        lastBeginDate.add(Calendar.MONTH, -11);
        lastBeginDate.set(Calendar.DATE, 1);
        return lastBeginDate;
    }

    /**
     * 取当前时间两个月前那个月的第一天
     */
    private static Calendar getLastTwoMonthFirstDay() {
        Calendar lastBeginDate = Calendar.getInstance();
        lastBeginDate.add(Calendar.MONTH, -2);
        lastBeginDate.set(Calendar.DATE, 1);
        return lastBeginDate;
    }

    /**
     * 取本月份第一天
     */
    private static Calendar getMonthFirstDay() {
        Calendar beginDate = Calendar.getInstance();
        beginDate.set(Calendar.DATE, 1);
        return beginDate;
    }

    /**
     * Returns {start, end}. Types 1 to 4 start on the first day of the current month, or of two,
     * five or eleven months back, and any other value leaves both entries null. Month and day are
     * not zero-padded, so 1 March prints as year-3-1.
     */
    public static String[] getUpdateTime(int periodType) {

        String[] str = new String[2];
        if (1 == periodType) {
            Calendar beginDate = getMonthFirstDay();
            // Calendar.MONTH counts from 0, hence the +1.
            int month = beginDate.get(Calendar.MONTH) + 1;
            str[0] = beginDate.get(Calendar.YEAR) + "-" + month + "-" + beginDate.get(Calendar.DAY_OF_MONTH)
                    + "T00:00:00";

            // The end bound is today, read from a fresh Calendar, not the last day of the month.
            beginDate = Calendar.getInstance();
            month = beginDate.get(Calendar.MONTH) + 1;
            str[1] = beginDate.get(Calendar.YEAR) + "-" + month + "-" + beginDate.get(Calendar.DAY_OF_MONTH)
                    + "T23:59:59";
        } else if (2 == periodType) {
            Calendar beginDate = getLastTwoMonthFirstDay();
            int month = beginDate.get(Calendar.MONTH) + 1;
            str[0] = beginDate.get(Calendar.YEAR) + "-" + month + "-" + beginDate.get(Calendar.DAY_OF_MONTH)
                    + "T00:00:00";

            beginDate = Calendar.getInstance();
            month = beginDate.get(Calendar.MONTH) + 1;
            str[1] = beginDate.get(Calendar.YEAR) + "-" + month + "-" + beginDate.get(Calendar.DAY_OF_MONTH)
                    + "T23:59:59";
        } else if (3 == periodType) {
            Calendar beginDate = getLastFiveMonthFirstDay();
            int month = beginDate.get(Calendar.MONTH) + 1;
            str[0] = beginDate.get(Calendar.YEAR) + "-" + month + "-" + beginDate.get(Calendar.DAY_OF_MONTH)
                    + "T00:00:00";

            beginDate = Calendar.getInstance();
            month = beginDate.get(Calendar.MONTH) + 1;
            str[1] = beginDate.get(Calendar.YEAR) + "-" + month + "-" + beginDate.get(Calendar.DAY_OF_MONTH)
                    + "T23:59:59";
        } else if (4 == periodType) {
            Calendar beginDate = getLastOneYearFirstDay();
            int month = beginDate.get(Calendar.MONTH) + 1;
            str[0] = beginDate.get(Calendar.YEAR) + "-" + month + "-" + beginDate.get(Calendar.DAY_OF_MONTH)
                    + "T00:00:00";

            beginDate = Calendar.getInstance();
            month = beginDate.get(Calendar.MONTH) + 1;
            str[1] = beginDate.get(Calendar.YEAR) + "-" + month + "-" + beginDate.get(Calendar.DAY_OF_MONTH)
                    + "T23:59:59";
        }
        return str;
    }

    /**
     * 对给定时间判断是星期几
     */
    public static String getWeek(Date time) {
        String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        int week_index;
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weeks
        // from Sunday: a Wednesday gives 4 - 1 = 3, "周三".
        week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (week_index < 0) {

            week_index = 0;
        }
        return weeks[week_index];

    }
}
