/*
 * Computes date strings and date ranges for filters, relative to the current time.
 * getUnFollowTimeByIndex returns a single start time formatted through the shared sdf, which
 * zero-pads the fields. getUpdateTime and getCurrentMonthParam return two-element [start, end]
 * arrays. These are built by hand with an unpadded month and day and the fixed times 00:00:00 and
 * 23:59:59. Each private helper returns a new Calendar moved to a week or month boundary.
 */
package com.nd.cloudoffice.contractmanagement.common;

import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FilterDateUtils {

    /**
     * Shared by all the methods. SimpleDateFormat is not thread-safe, so concurrent callers must
     * not format with it at the same time.
     */
    static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public FilterDateUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Calendar.add rolls negative months into the prior year: January (0) minus 3 becomes
     * October of the previous year. Day 31 moved into a 30-day month is clamped to the last day
     * of that month.
     */
    public static String getDateBeforeMonth(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -month);
        return sdf.format(calendar.getTime());
    }

    /**
     * Subtracting from DAY_OF_MONTH can go to zero or below, and the lenient Calendar carries that
     * into earlier months. On 3 March, day 7 sets the field to -4, which resolves to 24 February
     * in a non-leap year.
     */
    public static String getDateBeforeDay(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - day);
        return sdf.format(calendar.getTime());
    }

    /**
     * The time of day and the month and day are kept. On 29 February, the lenient Calendar turns
     * the result into 1 March of the earlier year.
     */
    public static String getDateBeforeYear(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - year);
        return sdf.format(calendar.getTime());
    }


    /**
     * The range runs from the 1st of this month to today. Calendar.MONTH is zero-based, hence the
     * +1. On 5 March this gives "Y-3-1 00:00:00" and "Y-3-5 23:59:59", with no zero padding.
     */
    public static String[] getCurrentMonthParam(){
        String[] time = new String[2];
        Calendar cFirstDate = getCurrentMonthFirstDay();
        time[0] = cFirstDate.get(Calendar.YEAR) + "-" + (cFirstDate.get(Calendar.MONTH) + 1) + "-" + cFirstDate.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
        Calendar cLastDate = Calendar.getInstance();
        time[1] = cLastDate.get(Calendar.YEAR) + "-" + (cLastDate.get(Calendar.MONTH) + 1) + "-" + cLastDate.get(Calendar.DAY_OF_MONTH) + " 23:59:59";
        return time;
    }


    /**
     * Only the day changes. The time of day stays at the current time.
     */
    private static Calendar getCurrentMonthFirstDay() {
        Calendar lastDate = Calendar.getInstance();
        lastDate.set(Calendar.DATE, 1);//设为当前月的1号
        return lastDate;
    }


    /*
    * 查询最近未联系时间来获取最近回访内的起始时间
    * */

    public static String getUnFollowTimeByIndex(int index) {
        String time = null;
        switch (index) {
            case 1:
                time = getDateBeforeDay(7);
                break;
            case 2:
                time = getDateBeforeDay(15);
                break;
            case 3:
                time = getDateBeforeMonth(1);
                break;
            case 4:
                time = getDateBeforeMonth(3);
                break;
            case 5:
                time = getDateBeforeMonth(6);
                break;
            case 6:
                time = getDateBeforeYear(1);
                break;
        }
        return time;
    }

    /*
    * 修改日期的时间区间
    * */
    public static String[] getUpdateTime(int index) {
        // For an index outside 1 to 6, the method returns this array with both elements null.
        String[] time = new String[2];

        if (1 == index) {//一开始是今天，结束也是今天
            //今天
            Calendar oDate = Calendar.getInstance();
            time[0] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
            time[1] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 23:59:59";
        } else if (2 == index) {//一开始是上周周一，结束是上周周日
            //上周
            Calendar oDate = getLastWeekMonday();
            // The range runs from last week's Monday to last week's Sunday, each taken from its
            // own helper, which reads the clock again.
            time[0] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 00:00:00";

            oDate = getLastWeekSunday();
            time[1] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 23:59:59";
        } else if (3 == index) {//一开始是这周周一，结束是本周周日
            //本周
            Calendar oDate = getNowWeekMonday();
            time[0] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
            oDate = getNowWeekSunday();
            time[1] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 23:59:59";
        } else if (4 == index) {//上一个月的第一天和最后一天
            //上个月
            Calendar oDate = getLastMonthFirstDay();
            time[0] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
            oDate = getLastMonthLastDay();
            time[1] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 23:59:59";
        } else if (5 == index) {
            //本月，本月初到本日
            Calendar oDate = getCurrentMonthFirstDay();
            time[0] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 00:00:00";

            oDate = Calendar.getInstance();
            time[1] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 23:59:59";
        } else if (6 == index) {//两个月前月初到今天
            Calendar oDate = getLastTwoMonthFirstDay();
            time[0] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 00:00:00";

            //本月
            oDate = Calendar.getInstance();
            time[1] = oDate.get(Calendar.YEAR) + "-" + (oDate.get(Calendar.MONTH) + 1) + "-" + oDate.get(Calendar.DAY_OF_MONTH) + " 23:59:59";
        }

        return time;
    }

    /**
     * For example, on 15 March this gives 28 or 29 February, depending on the year.
     */
    private static Calendar getLastMonthLastDay() {
        Calendar lastDate = Calendar.getInstance();
        lastDate.set(Calendar.DATE, 0);//设为本月的0号，其实就是上个月最后一天
        return lastDate;
    }

    /**
     * In January, subtracting a month moves to December of the previous year. On the 31st the
     * month step clamps to a shorter month, and setting the day to 1 then gives the same first day
     * either way.
     */
    private static Calendar getLastMonthFirstDay() {
        Calendar lastDate = Calendar.getInstance();
        lastDate.add(Calendar.MONTH, -1);//设为上个月
        lastDate.set(Calendar.DATE, 1);//设为1号
        return lastDate;
    }

    private static Calendar getLastTwoMonthFirstDay() {
        Calendar lastDate = Calendar.getInstance();
        lastDate.add(Calendar.MONTH, -2);//设为两个月前
        lastDate.set(Calendar.DATE, 1);//设为1号
        return lastDate;
    }

    /**
     * Setting DAY_OF_WEEK picks a day within the week as the default locale's first day of week
     * defines it. Where weeks start on Sunday: on a Wednesday this gives the Monday 9 days back;
     * on a Sunday, yesterday minus a week is the Saturday 8 days back, whose week's Monday is 13
     * days back.
     */
    private static Calendar getLastWeekMonday() {
        Calendar lastDate = Calendar.getInstance();
        lastDate.add(Calendar.DATE, -1);//先设为昨天，避免当天为周日变成下个周周日
        lastDate.add(Calendar.WEEK_OF_YEAR, -1);//设为上周
        lastDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//设为周一
        return lastDate;
    }

    /**
     * Where weeks start on Sunday: on a Monday, yesterday is already Sunday and is returned. On a
     * Wednesday the result is 3 days back. On a Sunday, yesterday's week begins 7 days back. The
     * result depends on the locale's first day of week.
     */
    private static Calendar getLastWeekSunday() {
        Calendar lastDate = Calendar.getInstance();
        lastDate.add(Calendar.DATE, -1);//先设为昨天，避免当天为周日变成本周周日
        lastDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);//设为周日
        return lastDate;
    }

    /**
     * Where weeks start on Sunday: on a Monday, yesterday's week contains today, so today is
     * returned. On a Sunday, the Monday 6 days back is returned, so Sunday counts as the last day
     * of the current week.
     */
    private static Calendar getNowWeekMonday() {
        Calendar lastDate = Calendar.getInstance();
        lastDate.add(Calendar.DATE, -1);//先设为昨天，避免当天为周日变成下个周周日
        lastDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//设为周一
        return lastDate;
    }

    /**
     * Equals getNowWeekMonday plus 6 days. On a Wednesday, with weeks starting on Sunday, that is
     * Monday 2 days back and then Sunday 4 days ahead.
     */
    private static Calendar getNowWeekSunday() {
        Calendar lastDate = Calendar.getInstance();
        lastDate.add(Calendar.DATE, -1);//先设为昨天，避免当天为周日变成下个周周日
        lastDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//设为周一
        lastDate.add(Calendar.DAY_OF_YEAR, 6);//再推6天到周日,避免昨天是周日，今天也是周日
        return lastDate;
    }

}
