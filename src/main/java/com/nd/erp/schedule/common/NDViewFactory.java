/*
 * Builds each child of a view switcher as a day time view. It inflates the layout, adds a
 * background view sized for a full day whose begin hour comes from the current user's beginHour
 * setting, and routes touches on both the root and the background to the shared TimeViewListener.
 */
package com.nd.erp.schedule.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.nd.erp.schedule.R;

import java.util.Date;

import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.sdk.ui.TMBackgroundView;
import nd.erp.sdk.util.BaseHelper;

public class NDViewFactory implements ViewSwitcher.ViewFactory {
	private static final String TAG = "NDViewFactory";
	private final Context mContext;
	private LayoutInflater mInflater;
	private TimeViewListener listener;
	private View.OnLongClickListener onLongClickListener;
	/**
	 * Measured in dip; the full day is 24 times this, 1320 dip, converted to pixels in makeView.
	 */
	private static final int hourheight = 55; // 小时高度


	public NDViewFactory(Context context, TimeViewListener listener) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		this.listener = listener;
	}

	@Override
	public View makeView() {
		

			View view = mInflater.inflate(R.layout.erp_tm_activity_daytimeview, null);
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.tmDayTimeView_layout);
			final int viewHeight = (int) BaseHelper.dip2px(mContext, 24 * hourheight);
			final TMBackgroundView backgroud = new TMBackgroundView(mContext);
			backgroud.setBeginHourString(BzUserKeyPairConfig
					.getUserKeyPairConfigForCurrentUser("beginHour", 0));
			backgroud.setTag("bg");
			backgroud.setHeight(viewHeight);
			backgroud.setGravity(Gravity.CENTER_VERTICAL);
			backgroud.setTextColor(Color.BLACK);
			
			layout.addView(backgroud);
			
			view.setOnTouchListener(this.listener);
			// The layout params exist only once the view has been added to the RelativeLayout, so
			// they are adjusted afterwards: no margins, full width and the full-day height.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backgroud.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			lp.height = viewHeight;
			// The background receives the same listener as the root, so gestures starting on it
			// still reach the swipe and scale handling.
			backgroud.setOnTouchListener(this.listener);
			NDLog.d(TAG, "maked view:"+new Date().toString());
			
			return view;
	}

}
