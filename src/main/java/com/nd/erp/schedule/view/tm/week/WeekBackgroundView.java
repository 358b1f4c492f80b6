/*
 * Draws the time-grid background for the week view. It fills the time-scale column on the left,
 * then draws 24 hour rows, each with a dashed half-hour line, a two-digit hour label and a solid
 * hour line. The labels start from the user's configured beginHour and wrap after 23. Seven
 * vertical column lines are added unless the static isHideLines flag is set. moveLines starts a
 * thread that steps offsize toward bgwidth. Each step posts a message to handle, which requests a
 * redraw.
 */
package com.nd.erp.schedule.view.tm.week;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.nd.erp.schedule.R;

import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.ui.TMBackgroundView;
import nd.erp.sdk.util.BaseHelper;

public class WeekBackgroundView extends TMBackgroundView implements Runnable {
	/**
	 * Static, so one hideLines or showLines call affects every instance. onDraw reads it to skip
	 * the seven column lines.
	 */
	public static boolean isHideLines = false;
	public View view;
	private Context context = null;
	/**
	 * Static width saved by the most recent onDraw of any instance. It serves as the upper bound
	 * of the moveLines loop and stays 0 until a draw has happened.
	 */
	public static int bgwidth = 0;
	public WeekBackgroundView(Context context) {
		super(context);
		this.context = context;
		initControl();
		view = this;
		// Only this constructor passes the current user's beginHour (default 0) to the base class.
		// The two attribute constructors do not call setBeginHourString.
		setBeginHourString(BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("beginHour", 0));
	}
		
	public int offsize = 0;
	/**
	 * Makes concurrent moveLines threads run one after another. A second call waits until the
	 * first has passed bgwidth, then resets offsize to 0.
	 */
	private final Object moveLock = new Object();
	public void hideLines(){
		isHideLines = true;
		invalidate();
	}
	public void showLines(){
		isHideLines = false;
		invalidate();
	}
	public void moveLines() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (moveLock) {
					offsize = 0;
					// For bgwidth 720 the loop checks offsize at 0, 10, …, 720, so it runs 73
					// times. That takes about 7.3 seconds, sends 73 messages and leaves offsize at
					// 730.
					while (offsize <= bgwidth) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						offsize += 10;
						handle.sendMessage(Message.obtain());
					}
				}
			}
		}).start();
	}	
	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed the
	 * view. Each message only requests a redraw.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (view != null)
				view.postInvalidate();
			super.handleMessage(msg);
		}

	};
	
	public WeekBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initControl();
		view = this;
	}
	
	public WeekBackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initControl();
		view = this;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		int w = getWidth();
		// Recorded here so that moveLines knows how far to step.
		bgwidth = w;
		int h = getHeight();
		int timeWidth = (int)getResources().getDimension(R.dimen.timescale_timewidth);
		// Half-hour height. For h = 1080 it is 22.5, singleHourHeight is 45, and row 0 gets its
		// dashed line at 22.5 and its hour line at 45.
		float hourHeight = h/48f;
		float singleHourHeight = h/24f;
		Paint paintDash = new Paint();
		paintDash.setColor(getResources().getColor(R.color.timescale_dash));
		// Alternates 5px on and 5px off, starting 1px into the pattern.
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		paintDash.setPathEffect(effects);

		Paint paintcross = new Paint();
		paintcross.setStrokeWidth(BaseHelper.dip2px(context, 1));
		paintcross.setColor(0xffd2dfea);

		// 画刻度上得时间显示
		Paint paintText = new Paint();
		paintText.setColor(0xff000000);
		paintText.setAntiAlias(true);
		
		int fonuseticonSize = (int)BaseHelper.dip2px(context, 16);
		paintText.setTextSize(fonuseticonSize);
		// 背景色
		Paint paintMain = new Paint();
		paintMain.setStyle(Paint.Style.FILL);
		paintMain.setColor(getResources().getColor(R.color.timescale_timebg));
		canvas.drawRect(new Rect(0, 0, timeWidth, h), paintMain);
		//纵向分割线
		Paint paintSplitLine =new Paint();
		paintSplitLine.setColor(getResources().getColor(R.color.timescale_splitline));
		//画纵向分割线
		canvas.drawLine(timeWidth, 0, timeWidth, getHeight(), paintSplitLine);
		
		//start from userconfig beginhour
		EnUserKeyPairConfig bzKeyPair = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(), "beginHour");
		// Read again on every draw, so a changed beginHour shows on the next redraw. A missing
		// entry gives "0". A value that is not an integer makes Integer.valueOf throw
		// NumberFormatException.
		String beginHour =  bzKeyPair!=null ? bzKeyPair.getValue().trim():"0";
		int nowHour = Integer.valueOf(beginHour);
		for (int i = 0; i < 24; i++) {
			// The label is drawn at the dashed half-hour line, so each hour number sits in the
			// middle of its row.
			float lineY = hourHeight + i * singleHourHeight;

			float nextLineY = singleHourHeight * (i + 1);
			// 画半hour分割线

			canvas.drawLine(timeWidth, lineY,  w, lineY, paintDash);

			// 刻度上得时间数字绘制
			canvas.drawText(nowHour < 10 ? "0" + nowHour : "" + nowHour, (timeWidth - fonuseticonSize)/2, lineY + fonuseticonSize / 3,paintText);

			// 画1hour分割线
				canvas.drawLine(0, nextLineY,  w, nextLineY, paintcross);

			nowHour++;
			// With beginHour 22 the labels run 22, 23, 00, 01, …, 21, always 24 rows.
			if (nowHour > 23) {
				nowHour = 0;
			}
		}
		// Column width comes from WeekEventTimeView.screenwidth, not from w, using integer
		// division. For screenwidth 720 and timeWidth 90 it is 90.
		int lineStartX = (WeekEventTimeView.screenwidth - timeWidth)/7;
		// 周的时候，竖线
		for(int i = 0 ; i < 7 && !isHideLines;  i ++){
			// Equals (i+1)·lineStartX + timeWidth. With the numbers above the lines fall at 180,
			// 270, …, 720, the last one at the right edge of the seventh column.
			float sx = i*lineStartX +lineStartX  + timeWidth;		
			canvas.drawLine(sx, 0,sx,  h,paintcross);	
		}
		// Called last, so whatever the base class draws lands on top of the grid.
		super.onDraw(canvas);
	}
	public void refresh()
	{
		invalidate();
	}
	
	@Override
	public void run() {
		// Loops without end, requesting a redraw on each pass while view is set.
		while(true){
			if(view != null)
			view.postInvalidate();
		}
	}
}
