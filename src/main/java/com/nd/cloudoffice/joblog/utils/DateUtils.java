/*
 * Date helpers on yyyy-MM-dd strings. They compare two such strings, format dates shifted back
 * from today or moved to a month's first day, and test whether a string falls in the current year.
 * getLastMonth, getLastThreeMonth and getLastWeek share the static sdf; the other methods create
 * their own formatter.
 */
package com.nd.cloudoffice.joblog.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public DateUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public static int compareData(String dt1, String dt2){
	      int result = 0;
	      SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
	      // Returns 1 when dt1 is later, -1 when earlier, and 0 when the two are equal or when
	      // either is null or fails to parse.
	      try {
	          Date date1 = sdf.parse(dt1);
	          Date date2 = sdf.parse(dt2);
	          if(date1.getTime()>date2.getTime()){
	              System.out.println("dt1 在dt2前");
	              result = 1;
	        }else if (date1.getTime()<date2.getTime()){
	              System.out.println("dt1在dt2后");
	              result = -1;
	        }
	        } catch (Exception exception) {
	        	 exception.printStackTrace();
	        }
      return result;
    }
	//获取上一个月的日期
	public static String  getLastMonth(){
		Calendar calendar = Calendar.getInstance();//日历对象
		calendar.setTime(new Date());//设置当前日期
		// Calendar.add clamps to the month's last valid day, so the 31st minus one month in a
		// 30-day month gives the 30th.
		calendar.add(Calendar.MONTH, -1);//月份减1
		return sdf.format(calendar.getTime());
	}
	
	//月份加上（当前月份+1）后的月初日期
	public static String  getLastMonthFirstDate(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int n=1;
		Calendar calendar = Calendar.getInstance();//日历对象
		calendar.setTime(date);//设置当前日期
		// MONTH is zero-based. For a date in month index 2 (March), n is 3, so the date moves to
		// month index 5 (June), day 1. Month index 11 gives n of 12, which is the same month next
		// year.
		n+=calendar.get(Calendar.MONTH);
		calendar.add(Calendar.MONTH, n);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return sdf.format(calendar.getTime());
	}
	//最近3个月
	public static String  getLastThreeMonth(){
		Calendar calendar = Calendar.getInstance();//日历对象
		calendar.setTime(new Date());//设置当前日期
		// Minus two months, so with the current month counted the range spans three months.
		calendar.add(Calendar.MONTH, -2);//月份减2
		return sdf.format(calendar.getTime());
	}
	
	//返回一周前的时间
		public static String  getLastWeek(){
			Calendar calendar = Calendar.getInstance();//日历对象
			calendar.setTime(new Date());//设置当前日期
			calendar.add(Calendar.DAY_OF_MONTH, -7);
			return sdf.format(calendar.getTime());
		}
		//获取所给日期当月的月初日期
		public static String  getMonthFirstDate(Date date){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();//日历对象
			calendar.setTime(date);//设置当前日期
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			return sdf.format(calendar.getTime());
		}
		
		/**
		 * 判断是否是今年的日期
		 */
		public static boolean isCurrentYear(String dateStr) {
			boolean yearb = false;
			// Null, blank or unparsable input yields false.
			if(notEmpty(dateStr)) {
				try {
					Calendar calendar = Calendar.getInstance();

					int currentYear = calendar.get(Calendar.YEAR);

					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date date = (Date) formatter.parseObject(dateStr);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					String ds = sdf.format(date);
					int year = Integer.parseInt(ds);
					if (year == currentYear) {
						yearb = true;
					} else {
						yearb = false;
					}
				} catch (Exception e) {
					yearb = false;
				}
			}
			return yearb;
		}
		
		 public static boolean notEmpty(String str) {
			 // Treats a string of only whitespace as empty, the same rule as Utils.notEmpty.
			 return !(str == null || "".equals(str.trim()));
		 }
}
