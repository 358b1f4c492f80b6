/*
 * Lets the user pick a date, and optionally an hour and quarter-hour minute, on three wheels, then
 * returns the choice as text. The date wheel covers 373 days starting 30 days before today; hours
 * run 00 to 23 and minutes are 00, 15, 30 and 45. initControls fills these lists before
 * getIntentData positions the wheels from the incoming "time" extra, because positioning is done
 * by looking strings up in the lists. Each wheel change rebuilds a Date from the three current
 * items and rewrites txtShowTime. On Confirm that text comes back in the "time" extra with
 * RESULT_OK.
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
import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import nd.erp.android.control.NDButton;
import nd.erp.android.control.wheel.ArrayWheelAdapter;
import nd.erp.android.control.wheel.OnWheelChangedListener;
import nd.erp.android.control.wheel.WheelView;
import nd.erp.android.library.R;

public class SelectDate extends BaseActivity {

	/**
	 * This date-only pattern serves both as the date wheel's labels and, when hideHHMM is set, as
	 * the shown result. getIntentData finds the date index by formatting with it and matching
	 * labels.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());	
	private NDButton btnBack;
	private NDButton btnConfirm;
	
	private WheelView dateWheel;
	private WheelView hourWheel;
	private WheelView minuWheel;
	private TextView txtShowTime;
	
	private ArrayList<String> datesList;//dates, 373 days from 30 days ago
	private ArrayList<String> hoursList;//hours 24
	private ArrayList<String> minusList;//minus 0,15,30,45
	
	
	private boolean hideHHMM;

	public SelectDate() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onBeforeCreate(Bundle savedInstanceState) {
		
		// initControls appends to these lists, so they must exist before it runs.
		datesList = new ArrayList<String>();
		hoursList = new ArrayList<String>();
		minusList = new ArrayList<String>();
	}
	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.erp_library_activity_select_date);
		Drawable bg = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(bg);
		this.findControls();
		this.initControls();
	}
	
	
	private void findControls(){
		
		this.txtShowTime = (TextView)findViewById(R.id.selectDate_showTimeBar);		
		this.dateWheel = (WheelView)findViewById(R.id.selectDate_date);
		this.hourWheel= (WheelView)findViewById(R.id.selectDate_hour);
		this.minuWheel= (WheelView)findViewById(R.id.selectDate_minu);
		
		this.btnBack= (NDButton)findViewById(R.id.selectDate_btnCancel);
		this.btnConfirm = (NDButton)findViewById(R.id.selectDate_btnConfirm);
		this.btnConfirm.setIconResID(R.drawable.erp_library_save_icon);
		this.btnConfirm.setTextColor(getResources().getColor(R.color.text_color_light));
		this.btnConfirm.setGap(17f);
		this.btnConfirm.setTextSize(15f);
		this.btnConfirm.setText(getString(R.string.erp_library_confirm));
		this.btnBack.setIconResID(R.drawable.erp_library_cancel);
		this.btnBack.setTextColor(getResources().getColor(R.color.text_color_light));
		this.btnBack.setGap(17f);
		this.btnBack.setTextSize(15f);
		this.btnBack.setText(getString(R.string.erp_library_cancel));
	}
	
	private void getIntentData(){
		DecimalFormat mDecimalFormat =new DecimalFormat("00");
		
		Intent intentthis = getIntent();
		String sdate = intentthis.getStringExtra("time");
		// A missing "time" extra throws a NullPointerException here. Dashes become slashes to suit
		// the deprecated Date(String) parser, which reads forms like yyyy/MM/dd HH:mm.
		Date tmpDate = new Date(sdate.replace('-', '/'));
		
		int index = -1;
		index = this.datesList.indexOf(this.sdf.format(tmpDate));
		// Only a positive index moves the wheel. A date outside the 373-day range gives -1 and is
		// skipped.
		if(index > 0) {
			this.dateWheel.setCurrentItem(index);
		}
		// Hours always match because all 24 are listed; minutes match only for 00, 15, 30 or 45.
		index = this.hoursList.indexOf(mDecimalFormat.format(tmpDate.getHours()));
		this.hourWheel.setCurrentItem(index);
		index = this.minusList.indexOf(mDecimalFormat.format(tmpDate.getMinutes()));
		this.minuWheel.setCurrentItem(index);
		
		hideHHMM = intentthis.getBooleanExtra("hideHHMM", false);
		if(hideHHMM) {
			((View)this.hourWheel.getParent()).setVisibility(View.GONE);
			((View)this.minuWheel.getParent()).setVisibility(View.GONE);
			// The hour and minute containers are removed from layout, and the date wheel's
			// background becomes fully transparent.
			this.dateWheel.setBackgroundColor(0x00000000);
		}
		
		SimpleDateFormat sdf2 = null;
		if(hideHHMM) {
			sdf2 = this.sdf;
		}else{
			sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
		}
		// The label starts from the incoming time, not from the wheels, so a minute of 10 stays
		// shown until a wheel moves.
		this.txtShowTime.setText(sdf2.format(tmpDate));
	}
	
	private void initControls(){
		Date m = new Date();
		// Date rolls day values below 1 or past month end into the adjacent month, so stepping
		// back 30 and then forward 1 each pass crosses month boundaries. Entry 30 is today and the
		// last entry is 342 days ahead.
		m.setDate(m.getDate() - 30);
		for(int i = 0 ; i < 373 ; i++){
			this.datesList.add(this.sdf.format(m));
			m.setDate(m.getDate() + 1);			
		}
		this.dateWheel.setCyclic(true);
		// Cyclic lets the date wheel wrap from the last day back to the first.
		this.dateWheel.setViewAdapter(new DateArrayAdapter(this,datesList.toArray(new String[373]),0));
		this.dateWheel.addChangingListener(this.wheelChangedListener);
	   
		DecimalFormat  mDecimalFormat  = new DecimalFormat ("00");
		for(int i = 0 ; i < 24 ; i++){
			this.hoursList.add(mDecimalFormat.format(i));
		}
		
		this.hourWheel.setCyclic(true);
		this.hourWheel.setPadding(6);
		this.hourWheel.setViewAdapter(new DateArrayAdapter(this,this.hoursList.toArray(new String[24]),0));
		this.hourWheel.addChangingListener(wheelChangedListener);
		
		
		this.minusList.add("00");
		this.minusList.add("15");
		this.minusList.add("30");
		this.minusList.add("45");
		this.minuWheel.setPadding(6);
		// toArray returns a new array when the one passed is too short, so all four minutes still
		// reach the adapter. Unlike the other two, this wheel is not set cyclic.
		this.minuWheel.setViewAdapter(new DateArrayAdapter(this,this.minusList.toArray(new String[2]),0));
		this.minuWheel.addChangingListener(wheelChangedListener);
		
		
		this.btnBack.setOnClickListener(this.btnBack_onClick);
		this.btnConfirm.setOnClickListener(this.btnConfirm_onClick);
		// Runs last because it looks up indices in the lists filled above.
		this.getIntentData();
	}
	
	private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The Date is rebuilt from all three current items whichever wheel moved. With
			// hideHHMM set, the hour and minute still feed in, but the date-only format drops
			// them.
			Date m = new Date(datesList.get(dateWheel.getCurrentItem()).replace('-', '/'));
			m.setHours(Integer.valueOf(hoursList.get(hourWheel.getCurrentItem())));
			m.setMinutes(Integer.valueOf(minusList.get(minuWheel.getCurrentItem())));
			
			SimpleDateFormat sdf2 = null;
			if(hideHHMM) {
				sdf2 = sdf;
			}else{
				sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
			}
			txtShowTime.setText(sdf2.format(m));
		}
	};
	
	private View.OnClickListener btnBack_onClick  =new View.OnClickListener(){
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v) {
			SelectDate.this.finish();
		}};
		
	private View.OnClickListener btnConfirm_onClick = new View.OnClickListener(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				Intent intentthis = new Intent();
				// The returned text is the shown label, so it reads yyyy-MM-dd or yyyy-MM-dd HH:mm
				// depending on hideHHMM.
				intentthis.putExtra("time", txtShowTime.getText().toString());
				SelectDate.this.setResult(RESULT_OK, intentthis);
				SelectDate.this.finish();
			}};
	
	/**
	 * Draws wheel items at text size 25 in sans-serif. currentItem records the last index the
	 * wheel asked to render.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentItem;

		int currentValue;

		public DateArrayAdapter(Context context, String[] items,
				int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(25);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(android.graphics.Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, convertView, parent);
		}
	}
}
