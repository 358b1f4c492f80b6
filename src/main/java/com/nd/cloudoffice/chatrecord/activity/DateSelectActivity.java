/*
 * Shows a date picker and, on submit, writes the last picked date into the static tvTime view as
 * year-month-day text with zero-padded month and day, then closes.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.erp.service.view.UmengBaseActivity;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.chatrecord.R;

public class DateSelectActivity extends UmengBaseActivity implements View.OnClickListener, DateView.OnDateSelectListener {
	private DateView date;
	private TextView submit;
	/**
	 * Nothing in this class assigns this view; it must be set before submit is pressed.
	 */
	public static TextView tvTime;
	String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_select);
		
		initView();
		setOperEvent();
	}

	private void initView() {
		date = (DateView)findViewById(R.id.date);
		submit = (TextView) findViewById(R.id.submit);
	}

	private void setOperEvent() {
		submit.setOnClickListener(this);
		date.setOnDateSelectedListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.submit) {
			tvTime.setText(time);
			finish();
		}
	}
	
	@Override
	public void onDateSelected(int year, int month, int day) {
		// The month arrives zero-based, so 1 is added before padding; month 8 becomes "-09" and
		// day 7 becomes "-07".
		if((month+1)>9){
			time= year+"-"+(month+1);
		}else{
			time=year+"-0"+(month+1);
		}
		if(day>9){
			time=time+"-"+day;
		}else{
			time=time+"-0"+day;
		}
	}
	
}
