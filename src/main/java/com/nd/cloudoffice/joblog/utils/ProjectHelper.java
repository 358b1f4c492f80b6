/*
 * Helpers for the work-log screens: they build formatted date labels for the day, week and month
 * views, throttle clicks on a view, load a user avatar with a fallback image, and check for a
 * network connection. The week helpers treat Monday as the first day, and getWeeklyList combines
 * them into two range labels.
 */
package com.nd.cloudoffice.joblog.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.joblog.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProjectHelper {
	// 防止用户频繁操作，4秒后才确认可以重复点击
	public static void disableViewDoubleClick(final View view) {
		// A null view is ignored; View.postDelayed runs the Runnable on the UI thread to re-enable
		// it.
		if (view != null) {
			view.setEnabled(false);
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.setEnabled(true);
				}
			}, 4000);
		}
	}

	public static void displayUserAvater(Context context, String url, ImageView imageView) {
		// The default avatar drawable stands in while loading, for an empty URL and on failure;
		// images are cached in memory and on disk.
		int resId = R.drawable.cloudjoblog_default_avatar;
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(resId)
				.showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory().cacheOnDisc().build();
		ImagesLoader.getInstance(context).displayImage(url, imageView, options);
	}

	/**
	 * 获取日视图下需要显示的3天内容
	 */
	public static List<String> getDailyList(Date dailyDate) {
		Date today = new Date();
		List<String> showDateList = new ArrayList<String>();
		today = dailyDate;
		Date parmDate = dailyDate;
		// Returns three labels oldest first: two days back, one day back, then the given date. The
		// calendar is moved back one day twice from the given date.
		Calendar c = Calendar.getInstance();
		c.setTime(parmDate);
		c.add(Calendar.DATE, -1);
		Date yesterDay = c.getTime();

		c.add(Calendar.DATE, -1);
		Date frontDay = c.getTime();

		SimpleDateFormat format = new SimpleDateFormat("yyyy年 MM月 dd日");
		String nowDayStr = format.format(today);
		String yesterDayStr = format.format(yesterDay);
		String frontDayStr = format.format(frontDay);
		showDateList.add(frontDayStr);
		showDateList.add(yesterDayStr);
		showDateList.add(nowDayStr);
		return showDateList;
	}

	public static String getMondayOfThisWeek(Date parmDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(parmDate);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7, then steps back to Monday. A
		// Wednesday gives 3 and moves -2 days; a Sunday gives 7 and moves -6 days.
		int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (day_of_week == 0)
			day_of_week = 7;
		c.add(Calendar.DATE, -day_of_week + 1);
		return format.format(c.getTime());
	}

	public static String getMondayOfWeek(Date parmDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(parmDate);
		// Same Monday calculation as getMondayOfThisWeek, formatted as yyyy-MM-dd instead of the
		// labelled form.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (day_of_week == 0)
			day_of_week = 7;
		c.add(Calendar.DATE, -day_of_week + 1);
		return format.format(c.getTime());
	}

	/**
	 * 获取给定月大日期
	 */
	public static List<String> getMonthlyList(Date monthlyDate) {
		Date today = new Date();
		List<String> showDateList = new ArrayList<String>();

		today = monthlyDate;

		// Returns {previous month, given month}. Only year and month are printed, so whichever day
		// Calendar.add(MONTH, -1) lands on does not show.
		Calendar c = Calendar.getInstance();
		c.setTime(today);
		Date parmDate = monthlyDate;

		SimpleDateFormat format = new SimpleDateFormat("yyyy年 MM月");
		String nowDayStr = format.format(parmDate);
		c.add(Calendar.MONTH, -1);
		parmDate = c.getTime();

		String yesterDayStr = format.format(parmDate);
		showDateList.add(yesterDayStr);
		showDateList.add(nowDayStr);
		return showDateList;
	}

	public static String getSundayOfThisWeek(Date parmDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(parmDate);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (day_of_week == 0)
			day_of_week = 7;
		// With the same Monday=1..Sunday=7 mapping, adds 7 minus that number of days: a Wednesday
		// moves +4, and a Sunday stays put.
		c.add(Calendar.DATE, -day_of_week + 7);
		return format.format(c.getTime());
	}

	public static String getSundayOfWeek(Date parmDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(parmDate);
		// Same Sunday calculation as getSundayOfThisWeek, in yyyy-MM-dd form.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (day_of_week == 0)
			day_of_week = 7;
		c.add(Calendar.DATE, -day_of_week + 7);
		return format.format(c.getTime());
	}

	/**
	 * 获取给定周大日期区间
	 */
	public static List<String> getWeeklyList(Context context, Date weeklyDate) {
		Date today = new Date();
		List<String> showDateList = new ArrayList<String>();

		today = weeklyDate;

		Calendar c = Calendar.getInstance();
		c.setTime(today);
		Date parmDate = weeklyDate;
		String nowDayStr = null;

		// The date 7 days back picks the first range. For a Wednesday it is the previous Wednesday,
		// whose Monday-to-Sunday week is listed before the given one.
		c.add(Calendar.DATE, -7);
		parmDate = c.getTime();
		String mondayOfWeek = getMondayOfThisWeek(today);
		String sundayOfWeek = getSundayOfThisWeek(today);
		// Each label is Monday, the localized "to" string and Sunday joined by spaces. The list
		// holds the earlier week first.
		nowDayStr = mondayOfWeek + " " + context.getResources().getString(R.string.cloudLog_cardPage_filter_title_to)
				+ " " + sundayOfWeek;

		String yesterDayStr = null;
		mondayOfWeek = getMondayOfThisWeek(parmDate);
		sundayOfWeek = getSundayOfThisWeek(parmDate);

		yesterDayStr = mondayOfWeek + " "
				+ context.getResources().getString(R.string.cloudLog_cardPage_filter_title_to) + " " + sundayOfWeek;
		showDateList.add(yesterDayStr);
		showDateList.add(nowDayStr);
		return showDateList;
	}

	/**
	 * 设备是否联网
	 * 
	 * @return true 表示没有网络
	 */
	public static boolean noInternet(Context context, PopupWindow popupWindow) {
		boolean result = false;
		// Returns true only when BaseHelper reports no connection, after dismissing any given
		// popup and showing a long failure toast; with a connection nothing is shown.
		if (!BaseHelper.hasInternet(context)) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			ToastHelper.displayToastLong(context, context.getResources().getString(R.string.cloudLog_network_fail));
			result = true;
		}
		return result;
	}
}
