/*
 * Extends the library's wheel time picker. After the base setup, it labels the year, month and day
 * wheels, and rebuilds the day wheel with the right number of days whenever the year or month
 * changes. A today label is visible only while the selected date equals the current date. The year
 * and month listeners treat year-wheel index 0 as startYear.
 */
package com.nd.cloudoffice.business.widget.datepicker;

import android.view.View;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import modify.z.com.bigkoo.pickerview.TimePickerView;
import modify.z.com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import modify.z.com.bigkoo.pickerview.listener.OnItemSelectedListener;
import modify.z.com.bigkoo.pickerview.view.WheelTime;

/**
 * 滚轮时间   
 */
public class CustWheelTime extends WheelTime {
	
	/*********************************************************
	 * 公有静态属性
	 *********************************************************/
	/**
	 * 开始年
	 */
	public static final int DEFULT_START_YEAR = 1990;
	/**
	 * 结束年
	 */
	public static final int DEFULT_END_YEAR = 2100;

	/**
	 * Offset for year-wheel indices: with the default, index 0 maps to 1990 and index 34 to 2024.
	 */
	private int startYear = DEFULT_START_YEAR;
	private int endYear = DEFULT_END_YEAR;
	
	/**
	 * Root view that holds the year, month and day wheels and todayTv; setPicker looks them up
	 * here by id.
	 */
	View view;
	
	public CustWheelTime(View view) {
		super(view);
		this.view = view;
	}
	
	public CustWheelTime(View view, TimePickerView.Type type) {
		super(view, type);
		this.view = view;
	}
	
	/**
	 * 设置选中的时间，并为年、月、日滚轮设置标签和监听
	 */
	@Override
    public void setPicker(int year, int month, int day, int h, int m) {
		// The base setup runs first; the labels and listeners below are added afterwards.
		super.setPicker(year, month, day, h, m);
		
		// Months with 31 days and with 30 days, kept as strings so they can be compared with the
		// one-based month number. Any month in neither list is February.
		final String months_big[] = {"1", "3", "5", "7", "8", "10", "12" };
		final String months_little[] = {"4", "6", "9", "11" };
		
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		final  CustWheelView wv_year = (CustWheelView) view.findViewById(R.id.year);
		wv_year.setLabel("年");
		wv_year.setPaintOuterTextInvisible();
		// 月
		final CustWheelView wv_month = (CustWheelView) view.findViewById(R.id.month);
		wv_month.setLabel("月");
		wv_month.setOuterTextNo3D();
		// 日
		final CustWheelView wv_day = (CustWheelView) view.findViewById(R.id.day);
		wv_day.setLabel("日");
		wv_day.setOuterTextNo3D();
		
		final TextView todayTv = (TextView) view.findViewById(R.id.todayTv);
		
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyy-M-d");
		
		// month is zero-based, hence the +1. No value is padded, matching the 'yyyy-M-d' pattern,
		// which prints no leading zeros.
		String curTime = year + "-" + (month+1) + "-" + day;
	    if(curTime.equals(df.format(date))) {
	    	todayTv.setVisibility(View.VISIBLE);
	    }else {
	    	todayTv.setVisibility(View.INVISIBLE);
	    }
		
		OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				Date date = new Date();
				DateFormat df = new SimpleDateFormat("yyyy-M-d");
			    // Only the text before the first space of getTime() is compared with today's date,
			    // formatted the same way.
			    if(getTime().split(" ")[0].equals(df.format(date))) {
			    	todayTv.setVisibility(View.VISIBLE);
			    }else {
			    	todayTv.setVisibility(View.INVISIBLE);
			    }
			}
		};
		
		/*
		 * 添加"年"监听
		 */
		OnItemSelectedListener wheelListener_year = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// Year-wheel index plus startYear gives the year; with the default start, index 10
				// gives 2000.
				int year_num = index + startYear;
				// 判断大小月及是否闰年,用来确定"日"的数据
				int maxItem = 30;
				if (list_big
						.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
					maxItem = 31;
				} else if (list_little.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					maxItem = 30;
				} else {
					// Gregorian leap rule: 2024 and 2000 give February 29 days, while 1900 gives
					// 28.
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
						maxItem = 29;
					} else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
						maxItem = 28;
					}
				}
				// Clamps the day when the new month is shorter. Day index 30 (the 31st), moved to
				// a 28-day February, becomes index 27 (the 28th).
				if (wv_day.getCurrentItem() > maxItem - 1) {
					wv_day.setCurrentItem(maxItem - 1);
				}
				
				Date date = new Date();
				DateFormat df = new SimpleDateFormat("yyyy-M-d");
			    if(getTime().split(" ")[0].equals(df.format(date))) {
			    	todayTv.setVisibility(View.VISIBLE);
			    }else {
			    	todayTv.setVisibility(View.INVISIBLE);
			    }
			}
		};
		/*
		 * 添加"月"监听
		 */
		OnItemSelectedListener wheelListener_month = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// The month wheel index is zero-based, so index 1 is February.
				int month_num = index + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				int maxItem = 30;
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
					maxItem = 31;
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					maxItem = 30;
				} else {
					if (((wv_year.getCurrentItem() + startYear) % 4 == 0 && (wv_year
							.getCurrentItem() + startYear) % 100 != 0)
							|| (wv_year.getCurrentItem() + startYear) % 400 == 0) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
						maxItem = 29;
					} else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
						maxItem = 28;
					}
				}
				if (wv_day.getCurrentItem() > maxItem - 1) {
					wv_day.setCurrentItem(maxItem - 1);
				}
				
				Date date = new Date();
				DateFormat df = new SimpleDateFormat("yyyy-M-d");
			    if(getTime().split(" ")[0].equals(df.format(date))) {
			    	todayTv.setVisibility(View.VISIBLE);
			    }else {
			    	todayTv.setVisibility(View.INVISIBLE);
			    }
			}
		};
		// 设置年、月、日监听
		
		wv_year.setOnItemSelectedListener(wheelListener_year);
		wv_month.setOnItemSelectedListener(wheelListener_month);
		// The day wheel only refreshes the today label; it never changes the day range.
		wv_day.setOnItemSelectedListener(onItemSelectedListener);
	}
}
