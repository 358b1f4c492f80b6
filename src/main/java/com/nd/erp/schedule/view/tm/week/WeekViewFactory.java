/*
 * Supplies the views for a ViewSwitcher showing the week time axis. Each makeView inflates the
 * day-time layout and creates a WeekBackgroundView 24 × 45dp tall. It adds that view to the
 * layout's RelativeLayout and attaches the shared TimeViewListener to both the root and the
 * background. The last background created is kept for getLinesView.
 */
package com.nd.erp.schedule.view.tm.week;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ViewSwitcher;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.common.TimeViewListener;

import java.util.Date;

import nd.erp.android.app.NDLog;
import nd.erp.sdk.util.BaseHelper;

/**
 * 用于创建时间轴视图，的工厂类。注意与时间轴上事件的创建无关
 */
public class WeekViewFactory implements ViewSwitcher.ViewFactory{

	private WeekBackgroundView bgview;
	/**
	 * One hour is 45dp, so the full axis is 1080dp tall. WeekBackgroundView's onDraw splits that
	 * height into 24 rows.
	 */
	private static final int hourheight= 45;//最小刻度，单位dp
	private final Context context;
	private LayoutInflater inflater;
	private static final String TAG = "NDViewFactory";
	private TimeViewListener listener;
	/**
	 * 创建时间轴视图工厂
	 * @param context
	 */
	public WeekViewFactory(Context context, TimeViewListener listener) {
		inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Returns the background from the most recent makeView call and null before any call.
	 * ViewSwitcher.setFactory calls makeView twice, so this is the second view built.
	 */
	public WeekBackgroundView getLinesView() {
		return bgview;
	}
	
		public View makeView() {
			View view = inflater.inflate(R.layout.erp_tm_activity_daytimeview, null);
			RelativeLayout layout= (RelativeLayout)view.findViewById(R.id.tmDayTimeView_layout);
			
			bgview = new WeekBackgroundView(context);
			bgview.setTag("bg");
			bgview.setHeight((int)BaseHelper.dip2px(context, (hourheight * 24)));
			bgview.setGravity(Gravity.CENTER_VERTICAL);
			bgview.setTextColor(Color.BLACK);
			layout.addView(bgview);
			view.setOnTouchListener(listener);
			// The params exist only after addView. Here they are set to the parent's width and to
			// the same 1080dp height given to setHeight above.
			LayoutParams lp = (RelativeLayout.LayoutParams) bgview
					.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			lp.width = LayoutParams.FILL_PARENT;
			lp.height =(int)BaseHelper.dip2px(context, (hourheight * 24));
			bgview.setOnTouchListener(listener);
			NDLog.d(TAG, "maked view:"+new Date().toString());
			return view;
		}

}
