/*
 * Wheel adapter that shows calendar dates counted from today, where index n is today plus n days,
 * formatted as yyyy-MM-dd. The text views are styled centred, full width and sans-serif.
 */
package com.nd.erp.todo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import nd.erp.android.control.wheel.AbstractWheelTextAdapter;

public class CalendarWheelAdapter extends AbstractWheelTextAdapter {
	
	private SimpleDateFormat mFormat;
	
	public CalendarWheelAdapter(Context context) {
		super(context);
		
		mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
	}
	
	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		view.setGravity(Gravity.CENTER);

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		if (layoutParams == null) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(layoutParams);
		}

		layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		// A new Calendar is taken on each call, so index 0 is always the current day and index 1
		// the next; add() rolls over month and year ends.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, index);
		return mFormat.format(calendar.getTime());
	}

	/**
	 * With 366 items, indices 0 through 365 cover today up to 365 days ahead.
	 */
	@Override
	public int getItemsCount() {
		// 加上闰年366天
		return 366;
	}

}
