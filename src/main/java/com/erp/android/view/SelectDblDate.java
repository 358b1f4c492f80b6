/*
 * Lets the user pick a start and an end date-time on two sets of three wheels (day, hour, minute)
 * and returns them as the "stime" and "etime" result extras. onBeforeCreate allocates the two
 * dates and the three string lists. onBaseCreate inflates the layout, findControls binds and
 * styles the views, and initControls fills the lists, attaches adapters and listeners, then
 * positions the wheels from the incoming extras. Every wheel shares one change listener, which
 * rebuilds sDate and eDate from all six wheel positions and refreshes the summary text. Confirm
 * checks that the start is not after the end before returning.
 */
package com.erp.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.android.common.BaseActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nd.erp.android.control.NDButton;
import nd.erp.android.control.wheel.ArrayWheelAdapter;
import nd.erp.android.control.wheel.OnWheelChangedListener;
import nd.erp.android.control.wheel.WheelView;
import nd.erp.android.library.R;
import nd.erp.sdk.util.ToastHelper;

/**
 * 选择时间段
 * 
 */
public class SelectDblDate extends BaseActivity {
	/**
	 * Day format shared by the date list and by the getIntentData lookups; an incoming day matches
	 * a wheel entry only because both strings come from this same pattern.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/** 开始时间*/
	private Date sDate;

	/** 结束时间*/
	private Date eDate;

	/** 时间栏*/
	private TextView txtShowTime;

	/** 开始时间选择器*/
	private WheelView sDateWheel, sHourWheel, sMinuWheel;

	/** 结束时间选择器*/
	private WheelView eDateWheel, eHourWheel, eMinuWheel;

	/** 取消按钮*/
	private NDButton btnBack;

	/** 确认按钮*/
	private NDButton btnConfirm;

	/** 日期列表*/
	private ArrayList<String> datesList;

	/** 小时列表*/
	private ArrayList<String> hoursList;

	/** 分钟列表*/
	private ArrayList<String> minusList;

	private View.OnClickListener btnBack_onClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Closes without calling setResult, so the caller gets Activity's default canceled
			// result and no extras.
			finish();
		}

	};

	private View.OnClickListener btnConfirm_onClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Equal times pass; only a start strictly after the end shows the warning toast and
			// keeps the screen open.
			if (sDate.after(eDate)) {
				ToastHelper.displayToastShort(SelectDblDate.this, getString(R.string.erp_library_warn_time));
				return;
			}

			Intent mIntent = new Intent();
			// Both results have minute precision in yyyy-MM-dd HH:mm, e.g. "09:35" when the hour
			// wheel shows 09 and the minute wheel shows 35.
			mIntent.putExtra("stime", datetimeFormat.format(sDate));
			mIntent.putExtra("etime", datetimeFormat.format(eDate));
			setResult(RESULT_OK, mIntent);
			finish();
		}

	};

	/**
	 * 时间选择变化监听
	 */
	private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Rebuilds both times from scratch on any wheel change, reading all six wheels
			// whichever one moved. The day string swaps '-' for '/' so the Date(String) parser
			// accepts it; parsing gives midnight, so seconds stay zero once hours and minutes are
			// set.
			sDate = new Date(datesList.get(sDateWheel.getCurrentItem()).replace('-', '/'));
			sDate.setHours(Integer.valueOf(hoursList.get(sHourWheel.getCurrentItem())));
			sDate.setMinutes(Integer.valueOf(minusList.get(sMinuWheel.getCurrentItem())));

			eDate = new Date(datesList.get(eDateWheel.getCurrentItem()).replace('-', '/'));
			eDate.setHours(Integer.valueOf(hoursList.get(eHourWheel.getCurrentItem())));
			eDate.setMinutes(Integer.valueOf(minusList.get(eMinuWheel.getCurrentItem())));

			SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			txtShowTime.setText(String.format(getString(R.string.erp_library_time_fmt), datetimeFormat.format(sDate),
					datetimeFormat.format(eDate)));
		}

	};

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.erp_library_activity_select_dbldate);

		Drawable bgColor = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(bgColor);

		findControls();
		initControls();
	}

	@Override
	protected void onBeforeCreate(Bundle savedInstanceState) {
		// Placeholder times that the change listener replaces with values read from the wheels;
		// initControls fills the lists allocated below, so they must exist before it runs.
		sDate = new Date();
		eDate = new Date();
		datesList = new ArrayList<String>();
		hoursList = new ArrayList<String>();
		minusList = new ArrayList<String>();
	}

	/**
	 * 查找控件
	 */
	private void findControls() {
		txtShowTime = (TextView) findViewById(R.id.selectDate_showTimeBar);

		sDateWheel = (WheelView) findViewById(R.id.selectDate_sdate);
		sHourWheel = (WheelView) findViewById(R.id.selectDate_shour);
		sMinuWheel = (WheelView) findViewById(R.id.selectDate_sminu);

		eDateWheel = (WheelView) findViewById(R.id.selectDate_edate);
		eHourWheel = (WheelView) findViewById(R.id.selectDate_ehour);
		eMinuWheel = (WheelView) findViewById(R.id.selectDate_eminu);

		btnBack = (NDButton) findViewById(R.id.selectDate_btnCancel);
		btnConfirm = (NDButton) findViewById(R.id.selectDate_btnConfirm);

		btnConfirm.setIconResID(R.drawable.erp_library_save_icon);
		btnConfirm.setTextColor(getResources().getColor(R.color.text_color_light));
		btnConfirm.setGap(17);
		btnConfirm.setTextSize(15);
		btnConfirm.setText(getString(R.string.erp_library_confirm));

		btnBack.setIconResID(R.drawable.erp_library_cancel);
		btnBack.setTextColor(getResources().getColor(R.color.text_color_light));
		btnBack.setGap(17);
		btnBack.setTextSize(15);
		btnBack.setText(getString(R.string.erp_library_cancel));
	}

	/**
	 * Positions the six wheels from the "stime" and "etime" extras, which must both be present in
	 * yyyy-MM-dd HH:mm form. Each part is looked up by its text in the matching list: hour 9
	 * formats to "09", giving index 9; minute 35 formats to "35", giving index 7 of the
	 * five-minute list. Only a positive day index moves a day wheel, so a day outside the 373-day
	 * window leaves that wheel where it is.
	 */
	private void getIntentData() {
		
		DecimalFormat df = new DecimalFormat("00");
		
		Intent mIntent = getIntent();

		String strSDate = mIntent.getStringExtra("stime");
		Date nowSDate = new Date(strSDate.replace('-', '/'));
		int index = datesList.indexOf(sdf.format(nowSDate));
		if(index > 0){
			sDateWheel.setCurrentItem(index);
		}
		
		index = hoursList.indexOf(df.format(nowSDate.getHours()));
		sHourWheel.setCurrentItem(index);
		index = minusList.indexOf(df.format(nowSDate.getMinutes()));
		sMinuWheel.setCurrentItem(index);

		String strEDate = mIntent.getStringExtra("etime");
		Date nowEDate = new Date(strEDate.replace('-', '/'));
		index = datesList.indexOf(sdf.format(nowEDate));
		if(index > 0){
			eDateWheel.setCurrentItem(index);
		}
		
		index = hoursList.indexOf(df.format(nowEDate.getHours()));
		eHourWheel.setCurrentItem(index);
		index = minusList.indexOf(df.format(nowEDate.getMinutes()));
		eMinuWheel.setCurrentItem(index);

		SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The summary shows the parsed extras directly, not sDate and eDate.
		txtShowTime.setText(String.format(getString(R.string.erp_library_time_fmt), datetimeFormat.format(nowSDate),
				datetimeFormat.format(nowEDate)));
	}

	/**
	 * 初始化控件
	 */
	private void initControls() {
		/** 先写死：从30天前开始，共373天 */
		Date startDate = new Date();
		// Date.setDate is lenient, so subtracting 30 or adding 1 rolls over month and year
		// boundaries. The list runs from 30 days ago to 342 days ahead: i = 0 gives today minus
		// 30, and i = 372 gives today plus 342.
		startDate.setDate(startDate.getDate() - 30);
		for (int i = 0; i< 373; i++) {

			datesList.add(sdf.format(startDate));
			startDate.setDate(startDate.getDate() + 1);
			
		}

		sDateWheel.setCyclic(true);
		// Both date wheels get the same 373 entries, so an index means the same day on either
		// wheel.
		sDateWheel.setViewAdapter(new DateArrayAdapter(this, datesList.toArray(new String[373]), 0));
		sDateWheel.addChangingListener(wheelChangedListener);

		eDateWheel.setCyclic(true);
		eDateWheel.setViewAdapter(new DateArrayAdapter(this, datesList.toArray(new String[373]), 0));
		eDateWheel.addChangingListener(wheelChangedListener);

		DecimalFormat df = new DecimalFormat("00");
		// Hours 00 to 23, zero-padded so they match the strings getIntentData looks up.
		for (int i = 0; i < 24; i++) {
			hoursList.add(df.format(i));
		}

		sHourWheel.setCyclic(true);
		sHourWheel.setPadding(6);
		sHourWheel.setViewAdapter(new DateArrayAdapter(this, hoursList.toArray(new String[24]), 0));
		sHourWheel.addChangingListener(wheelChangedListener);

		eHourWheel.setCyclic(true);
		eHourWheel.setPadding(6);
		eHourWheel.setViewAdapter(new DateArrayAdapter(this, hoursList.toArray(new String[24]), 0));
		eHourWheel.addChangingListener(wheelChangedListener);

		// Twelve steps of five minutes: i = 0..11 gives 00, 05, ..., 55, so only multiples of five
		// can be chosen.
		for (int i = 0; i < 0 + 12; i++) {
			minusList.add(df.format(i * 5));
		}

		sMinuWheel.setPadding(6);
		sMinuWheel.setViewAdapter(new DateArrayAdapter(this, minusList.toArray(new String[2]), 0));
		sMinuWheel.addChangingListener(wheelChangedListener);

		eMinuWheel.setPadding(6);
		eMinuWheel.setViewAdapter(new DateArrayAdapter(this, minusList.toArray(new String[2]), 0));
		eMinuWheel.addChangingListener(wheelChangedListener);

		btnBack.setOnClickListener(btnBack_onClick);
		btnConfirm.setOnClickListener(btnConfirm_onClick);
		
		// Runs last, once the lists and adapters exist, because it looks values up in the lists
		// and moves the wheels.
		getIntentData();
	}

	/**
	 * Inner class for wheelview
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Sets item text to size 25 for every wheel this activity builds; current is stored in
		 * currentValue.
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(25);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Applies a sans-serif face on top of the base adapter's text setup.
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the last index the wheel asked to draw, then delegates to the base adapter.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
