/*
 * Formats dates for display relative to now and converts between Date and String with
 * SimpleDateFormat patterns. format chooses its label by calendar day: today shows minutes or
 * hours ago, yesterday shows relative time within three hours and otherwise "昨天 HH:mm", other days
 * this year show month and day, and other years show the full date. Calendars and formatters use
 * the device's default time zone and locale.
 */
package com.nd.cloudoffice.crm.util;

import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 日期帮助类
 */

public class DateHelper {

	private static final long ONE_MINUTE = 60000L;
	private static final long ONE_HOUR = 3600000L;
	
	public DateHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 时间格式转换
	 */
	public static String format(Date date){
		String dateStr = "";
		// A null date yields today's date, not an empty string.
		if(date == null){
			dateStr = date2String(new Date(), "yyyy-MM-dd");
		}else{
			Date sysDate = new Date();
        	// t is negative for a time later than now, which for a date today falls into "刚刚"
        	// below.
        	long t = sysDate.getTime() - date.getTime();
        	
        	Calendar todayCalendar = Calendar.getInstance();
        	Calendar dateCalendar =  Calendar.getInstance();
        	dateCalendar.setTime(date);
        	
        	if(todayCalendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)){
        		if(todayCalendar.get(Calendar.MONTH) == dateCalendar.get(Calendar.MONTH)
        				&& todayCalendar.get(Calendar.DAY_OF_MONTH) == dateCalendar.get(Calendar.DAY_OF_MONTH)){
        			if(t < ONE_MINUTE){
        				dateStr = "刚刚";
        			}else if(t < ONE_HOUR){
        				// Truncating division: 150000 ms gives 2, shown as "2分钟前".
        				t = toMinutes(t);
        				dateStr = (t > 0 ? t : 1) + "分钟前";
        			}else if(t < 24 * ONE_HOUR){
        				// 9000000 ms (2.5 hours) gives 2, shown as "2小时前".
        				t = toHours(t);
        				dateStr = (t > 0 ? t : 1) + "小时前";
        			}else{
        				dateStr = date2String(date, "MM-dd HH:mm");
        			}
        		}else if(todayCalendar.get(Calendar.DAY_OF_YEAR) == dateCalendar.get(Calendar.DAY_OF_YEAR) + 1){
        			// Yesterday branch, also across a month end. Within 3 hours relative time
        			// is shown, e.g. 23:30 yesterday seen at 01:00 gives "1小时前"; older shows "昨天
        			// HH:mm".
        			if(t < ONE_MINUTE){
        				dateStr = "刚刚";
        			}else if(t < ONE_HOUR){
        				t = toMinutes(t);
        				dateStr = (t > 0 ? t : 1) + "分钟前";
        			}else if(t < 3 * ONE_HOUR){
        				t = toHours(t);
        				dateStr = (t > 0 ? t : 1) + "小时前";
        			}else{
        				dateStr = date2String(date, "昨天 HH:mm");
        			}
        		}else{
        			dateStr = date2String(date, "MM-dd HH:mm");
        		}
        	}else{
        		// Any other year, including yesterday across New Year: a Dec 31 date seen on Jan 1
        		// shows as yyyy-MM-dd rather than as yesterday.
        		dateStr = date2String(date, "yyyy-MM-dd");
        	}
		}
		return dateStr;
	}
	
    /**
     * 将字符串型日期转成日期类型
     * 
     * @param dateString 字符串型日期
     * @param formatString 格式化字符串
     * @return Date
     */
    public static Date string2Date(String dateString, String formatString)
    {
        Date date = null;
        try
        {
            SimpleDateFormat format = new SimpleDateFormat(formatString);
            // A null or malformed pattern or unparsable text returns null; the exception is
            // swallowed.
            date = format.parse(dateString);
        }
        catch (Exception e)
        {}
        return date;
    }
    
    /**
     * 将日期转成字符串
     * 
     * @param date 日期
     * @param format 格式化字符串
     * @return String型日期
     */
    public static String date2String(Date date, String format)
    {
        String retDate = "";
        // A null date, or a format that Utils.isEmpty treats as empty, gives "" instead of an
        // exception.
        if (date == null || Utils.isEmpty(format))
        {
            return retDate;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try
        {
        	retDate = sdf.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return retDate;
    }
    
    /**
     * 将毫秒数换算成秒数
     * 
     * @param date1 计算的毫秒数
     * @return 秒数
     */
    private static long toSeconds(long date1)
    {
        // Each step truncates, so toHours(7199999) goes 7199 seconds, 119 minutes, 1 hour.
        return date1 / 1000;
    }
    
    /**
     * 将毫秒数换算成分钟数
     * 
     * @param date1 计算的毫秒数
     * @return 分钟数
     */
    private static long toMinutes(long date1)
    {
        return toSeconds(date1) / 60;
    }

    /**
     * 将毫秒数换算成小时数
     * 
     * @param date1 计算的毫秒数
     * @return 小时数
     */
    private static long toHours(long date1)
    {
        return toMinutes(date1) / 60;
    }

}
