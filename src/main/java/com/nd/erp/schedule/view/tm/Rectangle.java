/*
 * Draws a translucent preview of a new event being dragged out on a day timeline, together with a
 * floating time tip in the upper middle of the screen. onDraw orders the corner fields sx/sy/ex/ey
 * into a top-left to bottom-right box. It then formats the hour and minute fields as "HH:mm-HH:mm"
 * and picks one of three layouts: a thin strip for a quarter-hour span, a cancel hint when start
 * equals end, or a header and body block otherwise.
 */
package com.nd.erp.schedule.view.tm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import nd.erp.sdk.util.BaseHelper;

public class Rectangle extends TextView {
	int firstSY = 0;
	int sx = 0;
	int ex = 0;
	int sy = 0;
	int ey = 0;
	int shour = 0;
	int smin = 0;
	int ehour = 0;
	int emin = 0;
	/**
	 * Percentage applied to the 10dp strip height of the quarter-hour layout; 100 keeps it at
	 * 10dp, 50 makes it 5dp.
	 */
	float scalePercent = 100;
	private int topColor;
	private int bottomColor;
	private Context mContext;

	public Rectangle(Context context,int topColor,int bottomColor) {
		super(context);
		
		mContext = context;
		
		this.topColor = topColor;
		this.bottomColor = bottomColor;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reads a static flag on DayEventTimeView, so every Rectangle skips drawing while that
		// view is scrolling.
		if (DayEventTimeView.mIsScroll) {
			// 当为滚动状态时不绘图。
		} else {
			// A zero start x or y means no drag point has been set yet, so nothing is drawn.
			if(sx==0||sy==0){
				
			}else{
				// 将起止坐标整理为左上角到右下角
				int x_s = sx, x_e = ex, y_s = sy, y_e = ey;
				// Swaps ends so x_s/y_s is the top-left corner, e.g. sx=300, sy=500, ex=100,
				// ey=200 gives x_s=100, y_s=200, x_e=300, y_e=500.
				if (sx > ex) {
					if (sy > ey) {
						x_s = ex;
						y_s = ey;
						x_e = sx;
						y_e = sy;
					} else {
						x_s = ex;
						y_s = sy;
						x_e = sx;
						y_e = ey;
					}
				} else {
					if (sy > ey) {
						if (sx > ex) {
							x_s = ex;
							y_s = ey;
							x_e = sx;
							y_e = sy;
						} else if (sx < ex) {
							x_s = sx;
							y_s = ey;
							x_e = ex;
							y_e = sy;
						}

					} else {
						x_s = sx;
						y_s = sy;
						x_e = ex;
						y_e = ey;
					}
				}
				String shourS = shour + "";
				String ehourS = ehour + "";
				String sminS = smin + "";
				String eminS = emin + "";
				int startHour = shour;
				int endHour = ehour;
				// Hours past midnight wrap into 0-23 for display only, e.g. 25 becomes "1" and
				// then "01"; the raw shour/ehour still drive the layout choice below.
				if (startHour >= 24) {
					startHour %= 24;
					shourS = startHour + "";
				}
				if (endHour >= 24) {
					endHour %= 24;
					ehourS = endHour + "";
				}
				if (startHour >= 0 && startHour <= 9) {
					shourS = "0" + shourS;
				}
				if (endHour >= 0 && endHour <= 9) {
					ehourS = "0" + ehourS;
				}
				if (smin == 0) {
					sminS = "00";
				}
				if (emin == 0) {
					eminS = "00";
				}

				// 获取屏幕分辨率
				DisplayMetrics dm = getResources().getDisplayMetrics();
				float canvansWidth = (float)dm.widthPixels;
				float canvansHeight = (float)dm.heightPixels;

				// The tip box is centred at half the screen width and one sixth of its height,
				// spanning 100dp by 40dp around that point.
				int minX = (int) (canvansWidth/2);
				int minY = (int)(canvansHeight/6);

				Paint paint = new Paint();
				paint.setColor(topColor);
				paint.setAlpha(180);
				// A single 15-minute slot, either within one hour (10:00-10:15) or across an hour
				// (9:45-10:00, where 1 hour apart and smin-emin is 45), gets only a thin strip and
				// no body block.
				if ((shour == ehour && Math.abs(smin - emin) == 15)||(ehour - shour == 1 && smin - emin == 45)) {
					RectF rectf = new RectF(x_s, y_s, x_e, y_s+BaseHelper.dip2px(mContext, 10 * scalePercent / 100));

					canvas.drawRoundRect(rectf, 6.0f, 6.0f, paint);
					paint.setColor(0xCC000000);
					paint.setTextSize(BaseHelper.dip2px(mContext, 13));
					canvas.drawText("新事件", minX-BaseHelper.dip2px(mContext, 20), y_s+BaseHelper.dip2px(mContext, 20), paint);
					
					RectF rectf2 = new RectF(minX-BaseHelper.dip2px(mContext, 50), minY-BaseHelper.dip2px(mContext, 20), minX+BaseHelper.dip2px(mContext, 50), minY+BaseHelper.dip2px(mContext, 20));

					canvas.drawRoundRect(rectf2, 10.0f, 10.0f, paint);
					
					paint.setColor(0xCCFFFFFF);

					paint.setTextSize(BaseHelper.dip2px(mContext, 13));
					canvas.drawText(shourS + ":" + sminS + "-" + ehourS + ":"
							+ eminS, minX-BaseHelper.dip2px(mContext, 40), minY, paint);

				} else if (shour == ehour && smin == emin) {
					paint.setAlpha(32);
					paint.setColor(0xCC000000);

					RectF rectf2 = new RectF(minX-BaseHelper.dip2px(mContext, 50), minY-BaseHelper.dip2px(mContext, 20), minX+BaseHelper.dip2px(mContext, 50), minY+BaseHelper.dip2px(mContext, 20));


					canvas.drawRoundRect(rectf2, 10.0f, 10.0f, paint);
					paint.setColor(0xCCFFFFFF);

					paint.setTextSize(BaseHelper.dip2px(mContext, 13));
					canvas.drawText("松开放弃添加", minX-BaseHelper.dip2px(mContext, 40), minY, paint);

				} else {
					// The first 20dp of the block is a header in topColor, and the rest down to
					// y_e is the body in bottomColor, both at alpha 180.
					canvas.drawRoundRect(new RectF(x_s, y_s, x_e, y_s+BaseHelper.dip2px(mContext, 20)), 6.0f, 6.0f, paint);
					paint.setColor(bottomColor);
					paint.setAlpha(180);
					canvas.drawRoundRect(new RectF(x_s, y_s+BaseHelper.dip2px(mContext, 20), x_e, y_e), 2.0f, 2.0f, paint);
					paint.setColor(0xCC000000);
					paint.setTextSize(BaseHelper.dip2px(mContext, 13));
					canvas.drawText("新事件", minX-BaseHelper.dip2px(mContext, 20), y_s+BaseHelper.dip2px(mContext, 35), paint);
					RectF rectf2 = new RectF(minX-BaseHelper.dip2px(mContext, 50), minY-BaseHelper.dip2px(mContext, 20), minX+BaseHelper.dip2px(mContext, 50), minY+BaseHelper.dip2px(mContext, 20));

					canvas.drawRoundRect(rectf2, 10.0f, 10.0f, paint);
					paint.setColor(0xCCFFFFFF);

					paint.setTextSize(BaseHelper.dip2px(mContext, 13));
					canvas.drawText(shourS + ":" + sminS + "-" + ehourS + ":"
							+ eminS, minX-BaseHelper.dip2px(mContext, 40), minY, paint);
				}
			}

		}

	}
	
	

}
