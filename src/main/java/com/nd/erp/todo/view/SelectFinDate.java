/*
 * An Android screen that lets the user pick a date and time on three wheels (date, hour, half-hour
 * minute) or through quick buttons, and hands the choice back as a "time" extra with RESULT_OK.
 * The three lists are allocated in onBeforeCreate and filled in initControls, which also seeds the
 * wheels from the incoming "time" extra. Every wheel change rebuilds the label in txtShowTime from
 * all three wheels. Confirm returns that label's text, the quick buttons return today plus an
 * offset with the wheel's time, and back just finishes.
 */
package com.nd.erp.todo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.erp.android.common.BaseActivity;
import com.nd.erp.todo.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nd.erp.android.control.NDButton;
import nd.erp.android.control.wheel.ArrayWheelAdapter;
import nd.erp.android.control.wheel.OnWheelChangedListener;
import nd.erp.android.control.wheel.WheelView;
import nd.erp.sdk.util.DateHelper;

public class SelectFinDate extends BaseActivity {

	private ArrayList<String> datesList;
	private ArrayList<String> hoursList;
	private ArrayList<String> minusList;
	
	private TextView txtShowTime;
	private WheelView dateWheel;
	private WheelView hourWheel;
	private WheelView minuWheel;
	/**
	 * Date-only format shared by the date list, nowstr and the lookups; the wheel listener
	 * declares its own minute-precision format that shadows this field.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	private TextView oneday, twoday, threeday,oneweek,onemonth;
	
	private Button btnPreMonth;

	private Button btnNextMonth;

	/**
	 * Today's date in sdf form, set once on creation. The adapter and listener compare against it
	 * to mark today.
	 */
	String nowstr = "";
	
	private NDButton btnBack;
	private NDButton btnConfirm;

	@Override
	protected void onBeforeCreate(Bundle savedInstanceState) {
		datesList = new ArrayList<String>();
		hoursList = new ArrayList<String>();
		minusList = new ArrayList<String>();
	}

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		// Set before initControls, because the date adapter's getItem compares each label with
		// nowstr.
		nowstr = sdf.format(new Date());
		setContentView(R.layout.erp_todo_findate);
		Drawable d = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(d);
		findControls();
		initControls();
	}

	private void findControls() {
		txtShowTime = (TextView) findViewById(R.id.todo_showTimeBar);
		dateWheel = (WheelView) findViewById(R.id.todo_date);
		hourWheel = (WheelView) findViewById(R.id.todo_hour);
		minuWheel = (WheelView) findViewById(R.id.todo_minu);
		oneday = (TextView) findViewById(R.id.todo_oneday);
		twoday = (TextView) findViewById(R.id.todo_twoday);
		threeday = (TextView) findViewById(R.id.todo_threeday);
		oneweek = (TextView) findViewById(R.id.todo_oneweek);
		onemonth = (TextView) findViewById(R.id.todo_onemonth);
		btnPreMonth = (Button) findViewById(R.id.todo_preMonth);
		btnNextMonth = (Button) findViewById(R.id.todo_nextMonth);
		btnBack = (NDButton) findViewById(R.id.todoAdd_btnCancel);
		btnConfirm = (NDButton) findViewById(R.id.todoAdd_btnSave);
		
		btnConfirm.setIconResID(R.drawable.erp_library_save_icon);
		btnConfirm.setTextColor(this.getResources().getColor(R.color.text_color_light));
		btnConfirm.setGap(17);
		btnConfirm.setTextSize(15);
		btnConfirm.setText("确定");
		
		btnBack.setIconResID(R.drawable.erp_library_cancel);
		btnBack.setTextColor(this.getResources().getColor(R.color.text_color_light));
		btnBack.setGap(17);
		btnBack.setTextSize(15);
		btnBack.setText("取消");
	}

	private void initControls() {
		Date dt = new Date();
		// The list runs from 7 days before today to 365 days after: 373 entries, so today is at
		// index 7. setDate is lenient, so on the 3rd, setDate(-4) rolls back into the previous
		// month.
		dt.setDate(dt.getDate() - 7);
		for (int i = 0; i < 373; i++) {
			datesList.add(sdf.format(dt));
			dt.setDate(dt.getDate() + 1);
		}

		// Cyclic, so scrolling past the last date wraps to the first.
		dateWheel.setCyclic(true);
		dateWheel.setViewAdapter(new DateArrayAdapter(this, datesList
				.toArray(new String[datesList.size()]), 0, true));
		dateWheel.addChangingListener(wheelChangedListener);

		DecimalFormat decimalFormat = new DecimalFormat("00");
		// PREPARE HOURS
		for (int i = 0; i < 24; i++) {
			hoursList.add(decimalFormat.format(i));
		}
		hourWheel.setCyclic(true);
		hourWheel.setPadding(6);
		hourWheel.setViewAdapter(new DateArrayAdapter(this, hoursList
				.toArray(new String[hoursList.size()]), 0, false));
		hourWheel.addChangingListener(wheelChangedListener);

		// Only 00 and 30 are offered, and this wheel is not cyclic.
		minusList.add("00");
		minusList.add("30");
		minuWheel.setPadding(6);
		minuWheel.setViewAdapter(new DateArrayAdapter(this, minusList
				.toArray(new String[minusList.size()]), 0, false));
		minuWheel.addChangingListener(wheelChangedListener);

		oneday.setOnClickListener(oneday_onClick);
		twoday.setOnClickListener(twoday_onClick);
		threeday.setOnClickListener(threeday_onClick);
		oneweek.setOnClickListener(oneweek_onClick);
		onemonth.setOnClickListener(onemonth_onClick);
		btnPreMonth.setOnClickListener(btnPreMonth_onClick);
		btnNextMonth.setOnClickListener(btnNextMonth_onClick);
		btnBack.setOnClickListener(btnBack_onClick);
		btnConfirm.setOnClickListener(btnConfirm_onClick);

		Intent intent = getIntent();
		// The extra must be non-null, or replace throws. After dashes become slashes it must parse
		// with Date(String), e.g. "2005-11-24 14:22" becomes "2005/11/24 14:22".
		String time = intent.getStringExtra("time");// 2005-11-24 14:22
		Date t = new Date(time.replace('-', '/'));
		int index = datesList.indexOf(sdf.format(t));
		// indexOf gives -1 for a date outside the 373-day list, and the > 0 test also passes over
		// index 0. In both cases the wheel keeps its default position.
		if (index > 0)
			dateWheel.setCurrentItem(index);
		
		index = hoursList.indexOf(decimalFormat.format(t.getHours()));
		hourWheel.setCurrentItem(index);
		
		// A minute other than 00 or 30 is not in the list, so e.g. 14:22 gives index -1 here.
		index = minusList.indexOf(decimalFormat.format(t.getMinutes()));
		minuWheel.setCurrentItem(index);

		// At first the label shows the raw extra. The weekday and today marker appear only once a
		// wheel changes.
		txtShowTime.setText(time);
	}

	/**
	 * Rebuilds the label from the current item of all three wheels, whatever wheel fired, so the
	 * old and new values are not read.
	 */
	private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			String currentDate = datesList.get(dateWheel.getCurrentItem());
			Date dtCurrent = new Date(currentDate.replace('-', '/'));
			dtCurrent.setHours(Integer.valueOf(hoursList.get(hourWheel
					.getCurrentItem())));
			dtCurrent.setMinutes(Integer.valueOf(minusList.get(minuWheel
					.getCurrentItem())));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			// getDay counts 0 for Sunday through 6 for Saturday; that number goes to
			// DateHelper.getWeekString.
			int i = dtCurrent.getDay();
			
			String s = "";
			// The outer date-only format is named explicitly because the local sdf shadows it.
			// Only this comparison can add the today marker.
			if ( SelectFinDate.this.sdf.format(dtCurrent).equals(nowstr)){
				s="(今天)";
			}
			
			txtShowTime.setText(sdf.format(dtCurrent) + " "
					+ DateHelper.getWeekString(i)+" "+s);
		}
	};

	/**
	 * Dates outside the list are ignored, so the wheel stays put. A match scrolls there with
	 * animation.
	 */
	private void ajustDateWheel(String dt) {
		int index = datesList.indexOf(dt);
		if (index >= 0)
			dateWheel.setCurrentItem(index, true);
	}

	// 额外 处理星期六 星期天日期颜色
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		/**
		 * True only for the date wheel; it turns on the today and weekend colouring in getItem.
		 */
		boolean isdate;

		public DateArrayAdapter(Context context, String[] items, int current, boolean isdate) {
			super(context, items);
			setTextSize(25);
			this.isdate= isdate;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			
			if(isdate){
				TextView tv = (TextView) view;
				
				// Today's label is drawn blue.
				if(tv.getText().toString().equals(nowstr)){
					tv.setTextColor(Color.argb(0xFF, 0x21, 0x42,
							0xCC));
				}
				
				
				String datestr = tv.getText().toString().trim();
	
				Date dt = DateHelper.buildDate(datestr);
				int i = dt.getDay();
				// Saturday and Sunday are drawn orange unless the day is today, so today stays
				// blue.
				if((i==0 || i==6 ) && !datestr.equals(nowstr)){
					tv.setTextColor(Color.argb(0xFF, 0xD0, 0x50,
							0x0F));
				}
			}

	
			return view;
		}

	}

	/**
	 * 
	 * 从今天起推算的日期
	 * 
	 * @param type "month" or "day"
	 * @param num number of periods to add
	 * @return today shifted by the given number of periods
	 */
	private Date countDateByToday(String type, int num) {
		// Starts from the current moment. A type other than "month" or "day" returns it unchanged,
		// and callers keep only the date part.
		Date dt = new Date();

		if (type.equals("month")) {
			// Month arithmetic is lenient: on Jan 31, adding one month sets February 31, which
			// rolls to March 3 in a non-leap year.
			dt.setMonth(dt.getMonth() + num);
		} else if (type.equals("day")) {
			dt.setDate(dt.getDate() + num);
		}
		return dt;
	}

	/**
	 * 计算下一个月或者上一个月
	 * 
	 * @param lastOrNext
	 * @return the selected date shifted by the given number of months
	 */
	private Date countDateByWheel(int lastOrNext) {
		// Shifts the date selected on the wheel, not today, by whole months. 2005-01-31 plus one
		// month gives 2005-03-03.
		String currentDate = datesList.get(dateWheel.getCurrentItem());
		Date dt = new Date(currentDate.replace('-', '/'));

		dt.setMonth(dt.getMonth() + lastOrNext);

		return dt;
	}

	private View.OnClickListener btnPreMonth_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Date dt = countDateByWheel(-1);

			// A result outside the 373-day list leaves the wheel where it is, so near either end
			// of the range the button has no effect.
			ajustDateWheel(sdf.format(dt));
		}
	};

	private View.OnClickListener btnNextMonth_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Date dt = countDateByWheel(1);

			ajustDateWheel(sdf.format(dt));
		}
	};

	private View.OnClickListener oneday_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			 // The quick buttons take hour and minute from the wheels, but the date is counted
			 // from today, not from the date wheel.
			 String time= hoursList.get(hourWheel
						.getCurrentItem())+":"+minusList.get(minuWheel
						.getCurrentItem());
			Date onedaylater = countDateByToday("day", 1);
			String onedayshow = sdf.format(onedaylater)+" "+time;
			
			closeActivity(onedayshow);
		}
	};

	private View.OnClickListener twoday_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			 String time= hoursList.get(hourWheel
						.getCurrentItem())+":"+minusList.get(minuWheel
						.getCurrentItem());
			 
			Date day = countDateByToday("day", 2);
			String show = sdf.format(day)+" "+time;
			
			closeActivity(show);
		}
	};

	private View.OnClickListener threeday_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			 String time= hoursList.get(hourWheel
						.getCurrentItem())+":"+minusList.get(minuWheel
						.getCurrentItem());
			
			Date day = countDateByToday("day", 3);
			String show = sdf.format(day)+" "+time;
			closeActivity(show);
		}
	};

	private View.OnClickListener oneweek_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			 String time= hoursList.get(hourWheel
						.getCurrentItem())+":"+minusList.get(minuWheel
						.getCurrentItem());
			
			Date day = countDateByToday("day", 7);
			String show = sdf.format(day)+" "+time;
			closeActivity(show);
		}
	};

	private View.OnClickListener onemonth_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 String time= hoursList.get(hourWheel
						.getCurrentItem())+":"+minusList.get(minuWheel
						.getCurrentItem());
				
			// Adds a calendar month, not 30 days, with the same rollover as countDateByToday.
			Date day = countDateByToday("month", 1);
			String show = sdf.format(day)+" "+time;
			closeActivity(show);
		}
	};

	private View.OnClickListener btnBack_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// No result is set, so the caller gets the default canceled result and no "time"
			// extra.
			finish();
		}
	};

	private View.OnClickListener btnConfirm_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Returns the label as shown. After a wheel change it carries the weekday and any
			// today marker after the "yyyy-MM-dd HH:mm" part.
			closeActivity(txtShowTime.getText().toString());
		}
	};

	private void closeActivity(String t) {
		// The caller reads the chosen value from the "time" extra of this result intent.
		Intent i = new Intent(this, AddToDo.class);
		i.putExtra("time", t);
		this.setResult(Activity.RESULT_OK, i);

		finish();
	}
}
