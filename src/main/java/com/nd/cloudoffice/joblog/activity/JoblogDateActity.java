/*
 * Lets the user pick one date and writes it as yyyy-MM-dd text into a static TextView set by the
 * caller. onDateSelected formats the picked date into time. Submit checks it against the static
 * bgTime and endTime bounds and, if it passes, sets tvTime and closes the screen.
 */
package com.nd.cloudoffice.joblog.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.utils.DateUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 选择时间列表Activity
 **/
public class JoblogDateActity extends BaseSkinActivity implements View.OnClickListener, DateView.OnDateSelectListener {
	private DateView date;
	private TextView submit;
	/**
	 * Stays null until a date is selected.
	 */
	String time;
	/**
	 * tvTime must be assigned before submit. bgTime and endTime are bounds, skipped when empty or
	 * equal to the please-select text.
	 */
	public static TextView tvTime;
	public static String bgTime, endTime;

	public JoblogDateActity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_date);
		initView();
		setOperEvent();
	}
	
	private void initView() {
		date = (DateView) findView(R.id.annouce_date);
		submit = (TextView) findView(R.id.submit);
	}
	
	private void setOperEvent () {
		submit.setOnClickListener(this);
		date.setOnDateSelectedListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			// Rejects when DateUtils.compareData(time, bgTime) or compareData(endTime, time) is
			// negative, showing the same start-before-end message for both.
			if(!TextUtils.isEmpty(bgTime)&&!getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect).equals(bgTime)
					&&DateUtils.compareData(time, bgTime)<0){
				ToastHelper.displayToastLong(this, getString(R.string.cloudLog_cardPage_filter_title_startTime)+getString(R.string.cloudLog_filter_startdate_must_title)+"<="+getString(R.string.cloudLog_cardPage_filter_title_endTime));
				return ;
			}else if(!TextUtils.isEmpty(endTime)&&!getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect).equals(endTime)
					&&DateUtils.compareData(endTime, time)<0){
				ToastHelper.displayToastLong(this, getString(R.string.cloudLog_cardPage_filter_title_startTime)+getString(R.string.cloudLog_filter_startdate_must_title)+"<="+getString(R.string.cloudLog_cardPage_filter_title_endTime));
				return ;
			}
			tvTime.setText(time);
			finish();
		}
	}

	@Override
	public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
		monthOfYear+=1;
		// monthOfYear arrives zero-based, and months and days below 10 get a leading zero. So
		// monthOfYear 2 and dayOfMonth 5 yield "-03-05" after the year.
		time = year+"-"+(monthOfYear>9?monthOfYear:("0"+monthOfYear))+"-"+(dayOfMonth>9?dayOfMonth:"0"+dayOfMonth);
	}
}
