/*
 * Test screen for a month calendar widget and a voice recorder. Every touch on the screen passes
 * through dispatchTouchEvent, where a vertical drag of at least AnimLength triggers the widget's
 * up or down animation. Date callbacks from the widget echo the picked day back to it, write the
 * date into a text view and reload the per-month content lists when the month changes. A button is
 * wired to the recorder through a touch listener that is built from one recording config.
 */
package com.nd.erp.esop.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.android.common.widget.recorder.library.AudioRecordConfig;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.IAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.UUIDFileNameGenerator;
import com.nd.erp.esop.MyBaseAdapter;
import com.nd.erp.esop.widget.MonthCircleGridAdapter;
import com.nd.erp.esop.widget.MonthWidgetCircleOuter;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class TestActivity2 extends Activity {
	private MonthWidgetCircleOuter monthWidget ;
	private TextView mTvText;
	private ListView mLvTest;
	private MyBaseAdapter myBaseAdapter;
	/**
	 * lastYear and lastMonth hold the month last reported to onCurDateGet, so content lists are
	 * reset only when it changes; both start at 0.
	 */
	private int lastYear;
	private int lastMonth;
	
	/**
	 * Drag distance threshold, compared against MotionEvent Y values in pixels.
	 */
	private final int AnimLength = 300;
	private float downPos = 0;
	private final String path = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "CloudOffice"
			+ File.separator ;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPos = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if(downPos - ev.getY() >= AnimLength){//向上滑
				monthWidget.startUpAnim();
			} else if(ev.getY() - downPos >= AnimLength){//向下滑
				monthWidget.startDownAnim();
			}
		break;
		
		default:
			break;
		}
		// The event is still passed on, so child views keep getting their touches.
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esop_test2);
		mTvText = (TextView) findViewById(R.id.tvText);
		
		
		final ArrayList<String> countList = new ArrayList<String>();
		// Runs for i from 1 to 23, giving 23 entries "1次" to "23次"; the second loop gives 5
		// entries.
		for(int i = 1; i < 24; i++){
			countList.add(i+"次");
		}
		
		final ArrayList<String> countList2 = new ArrayList<String>();
		for(int i = 1; i < 6; i++){
			countList2.add(i+"次");
		}
		
		monthWidget = (MonthWidgetCircleOuter) findViewById(R.id.monthWidget);
		// Starts the widget at year 2016, month 5, day 9; a day picked by the user is passed back
		// into setSelDate.
		monthWidget.setDate(new MonthCircleGridAdapter.DaySelectListener() {
			
			@Override
			public void onDaySelected(int year, int month, int day) {
				
				monthWidget.setSelDate(year, month, day);
			}
		},2016, 5, 9);
		
		monthWidget.setmOnCurDateGetListener(new MonthWidgetCircleOuter.OnCurDateGetListener() {

			@Override
			public void onCurDateGet(int year, int month, int day) {
				// Because lastYear starts at 0, the first report with a nonzero year always loads
				// the lists; the date then shows as, for example, "2016-5-9".
				if(lastYear != year || lastMonth != month){
					monthWidget.setContentList(countList, year, month);
					monthWidget.setContentList(countList2, year, month);
				}
				lastYear =year;
				lastMonth =month;
				mTvText.setText(year+"-"+month+"-"+day);
			}
		});
		
		monthWidget.setContentList(countList, 2015, 12);
		
		mTvText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				monthWidget.setContentList(countList, 2015, 12);
			}
		});
		
		// Max record time is 2*60*1000 = 120000 and min is 1000. Files are named by
		// UUIDFileNameGenerator under "/sdcard", and each volume update is shown as a toast.
		AudioRecordConfig config = new AudioRecordConfig.Builder()
		.setMaxRecordTime(2*60*1000)
		.setMinRecordTime(1000)
		.setRecrodPathGenerator(new UUIDFileNameGenerator("/sdcard"))
		.setVolumeChangeDuration(300)
		.setCallback(new IAudioRecordCallback() {
			
			@Override
			public void updateVolumeView(double voiceValue) {
				ToastHelper.displayToastShort(TestActivity2.this, voiceValue+"");
			}
			
			@Override
			public void updateTime(long length, long maxLength) {
			}
			
			@Override
			public void tryToCancelRecord() {
			}
			
			@Override
			public void startRecord() {
			}
			
			@Override
			public void recordTooLong(String filePath, TimeoutException e) {
			}
			
			@Override
			public void recordSuccess(String filePath) {
			}
			
			@Override
			public void recordError(Throwable e) {
			}
			
			@Override
			public void normalRecord() {
			}
		}).build();
		
		findViewById(R.id.btn_record).setOnTouchListener(AudioRecordManager.getTouchListener(config));
	}
}
