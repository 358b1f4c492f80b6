/*
 * Draws the month grid behind the calendar's event view: a left column of week numbers, six rows
 * of seven day cells with day numbers and lunar labels, a marker bitmap on days that have events,
 * and highlights for the selected cell and week. Layout comes from static fields of
 * MonthEventTimeView. onDraw writes row height, view height, grid height and isAddRecent back
 * there, so the two views share state through statics. Callers set monthAffair, chinaDay,
 * toDayIndex, checkWeek and checkIndex before a redraw. moveLines drives repeated redraws from a
 * background thread.
 */
package com.nd.erp.schedule.view.tm.month;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.nd.erp.schedule.R;

import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.sdk.ui.TMBackgroundView;
import nd.erp.sdk.util.BaseHelper;

/**
 * 绘制日程背景
 */
public class MonthBackgroundView extends TMBackgroundView {

	/**
	 * The last measured width, written in onDraw; moveLines uses it as the end point of its
	 * stepping.
	 */
	public static int bgwidth = 0;
	public static boolean isHideLines = false;

	public View view;
	/**
	 * Advanced by moveLines in steps of ten until it passes bgwidth.
	 */
	public int offsize = 0;
	/**
	 * Held by the moveLines worker for its whole run, so a second call waits until the first one
	 * finishes.
	 */
	private final Object moveLock = new Object();
	public int Blue = Color.rgb(88, 158, 220);
	public int Green = Color.argb(50, 189, 247, 197);
	public int LGreen = Color.argb(100, 189, 247, 197);

	private Context mContext;
	/**
	 * Indexed by day of month minus one; bit 0 set means that day gets the event marker. It must
	 * be non-null before the first draw.
	 */
	public static int[] monthAffair;
	/**
	 * Lunar labels indexed by day of month minus one; must be non-null before the first draw.
	 */
	public static String[] chinaDay;
	/**
	 * Compared with the day number a in onDraw, so it holds a day of month, not a cell index.
	 */
	public static int toDayIndex = -1;
	/**
	 * Cell index, 0 to 41, of the selected cell; -1 matches no cell.
	 */
	private static int checkIndex = -1;
	/**
	 * Selected row, 0 to 5, tinted across the full width; -1 draws no tint.
	 */
	public static int checkWeek = -1;

	public MonthBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MonthBackgroundView(Context context) {
		super(context);
		init(context);
	}

	Bitmap greenpoint;

	public Bitmap getRes() {
		return BitmapFactory.decodeResource(getResources(),
				R.drawable.erp_tm_greenpoint_indicator);
	}

	public static int checkIndex() {
		return checkIndex;
	}

	/**
	 * Stores the selection statically and, when a view is given, schedules a redraw with
	 * postInvalidate, which may be called from any thread.
	 */
	public static void checkIndex(int checkIndex, TMBackgroundView viw) {
		MonthBackgroundView.checkIndex = checkIndex;
		if (viw != null)
			viw.postInvalidate();
	}

	/**
	 * Bound to the thread that constructs the view; each message from the moveLines worker becomes
	 * a redraw request.
	 */
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (view != null)
				view.postInvalidate();
			super.handleMessage(msg);
		};
	};

	public MonthBackgroundView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	};

	/**
	 * The marker bitmap is decoded once here, not in each onDraw; the begin hour comes from
	 * per-user config and defaults to 0.
	 */
	public void init(Context context) {
		mContext = context;
		initControl();
		view = this;
		greenpoint = getRes();
		int beginHour = BzUserKeyPairConfig
				.getUserKeyPairConfigForCurrentUser(
						"beginHour", 0);
		this.setBeginHourString(beginHour);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		bgwidth = this.getWidth();

		float rectWidth = this.getHeight();

		// The grid is at most seven eighths of the width, using integer division; for example,
		// width 800 and height 900 give 700.
		rectWidth = rectWidth > getWidth() * 7 / 8 ? getWidth() * 7 / 8
				: rectWidth;
		// leftStep is half a row and sets the text baseline within a row; lineStep is one of the
		// six rows.
		float leftStep = rectWidth / 12;

		float lineStep = rectWidth / 6;

		// 每项宽高
		MonthEventTimeView.dayHeight = rectWidth / 6;
		// 不包含 日程 title及按钮区域的 view高度
		MonthEventTimeView.viewHeight = getHeight();
		// 日程 包含窗格 的高度
		MonthEventTimeView.actHeight = rectWidth;

		// 更多 虚线距 标题 及其之间空格距
		int offlevel = (int) (MonthEventTimeView.dayWidth / 15);

		// 判断是否添加最近日程
		if ((int) ((MonthEventTimeView.viewHeight - MonthEventTimeView.actHeight)) >= MonthEventTimeView.dayHeight * 1.5) {
			// The recent-events area is enabled when the space below the grid is at least 1.5
			// rows; for example, viewHeight 1000 and grid 700 leave 300, which is at least 1.5 ×
			// 116.7 = 175.
			MonthEventTimeView.isAddRecent = true;
		} else {
			MonthEventTimeView.isAddRecent = false;
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		paint.setColor(Green);
		float left = MonthEventTimeView.splitWidth + MonthEventTimeView.dayWidth
				* 5;
		// Tints the grid height from the start of the sixth day column rightward.
		canvas.drawRect(left, 0, left + MonthEventTimeView.screenwidth, 0
				+ rectWidth, paint);

		Paint pcell = new Paint();
		pcell.setStrokeWidth(BaseHelper.dip2px(mContext, 1));
		pcell.setColor(0xffd2dfea);

		Paint ptext = new Paint();
		ptext.setColor(Blue);
		ptext.setAntiAlias(true);

		int days = (int) BaseHelper.dip2px(mContext, 20);

		ptext.setTextSize(days);

		Paint psmall = new Paint();
		psmall.setAntiAlias(true);
		psmall.setColor(Color.argb(150, 0, 0, 0));

		int textsmall = (int) BaseHelper.dip2px(mContext, 10);

		psmall.setTextSize(textsmall);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		int color = getResources().getColor(R.color.timescale_timebg);
		p.setColor(color);
		// Fills the week-number column left of splitWidth, then draws the separator line on its
		// edge.
		canvas.drawRect(new Rect(0, 0, (int) MonthEventTimeView.splitWidth, (int) rectWidth), p);

		Paint tabsplit = new Paint();
		color = getResources().getColor(R.color.timescale_splitline);
		tabsplit.setColor(color);
		canvas.drawLine(MonthEventTimeView.splitWidth, 0, MonthEventTimeView.splitWidth, rectWidth, tabsplit);

		for (int x = 0; x < 7; x++) {
			// hideLines suppresses only the vertical cell lines; row lines and week numbers still
			// draw.
			if (isHideLines) {
				break;
			}
			canvas.drawLine(((x + 1) * MonthEventTimeView.dayWidth + MonthEventTimeView.splitWidth), 0,
					(((MonthEventTimeView.screenwidth - MonthEventTimeView.splitWidth) / 7 * (x + 1)) + MonthEventTimeView.splitWidth),
					rectWidth, pcell);
		}
		// 画周序号及横线
		for (int key = 0; key < 6; key++) {
			int week = MonthEventTimeView.beginWeek + key;
			// Centers the week number in the left column, using half the text size as its width
			// for one digit and the full size for two digits.
			float ina = week < 10 ? MonthEventTimeView.splitWidth / 2 - days / 2
					: (MonthEventTimeView.splitWidth - days) / 2;

			canvas.drawText((week + ""), ina, leftStep + key * lineStep + days
					/ 3, ptext);
			canvas.drawLine(0, (key + 1) * lineStep, bgwidth, (key + 1)
					* lineStep, pcell);

		}

		for (int b = 0; b < 42; b += 1) {
			int j = 0;
			int a = 0;
			int i = 0;
			// j is the column of day 1 in the first row; for example, startDay 3 gives j = 2, so
			// cell 2 shows a = 1 and cell 8 shows day 7 in row 1, column 1.
			j = (MonthEventTimeView.startDay + 6) % 7;
			a = b - j + 1;
			i = b % 7;
			float df = i * MonthEventTimeView.dayWidth;
			int c = b / 7;
			boolean ischeck;
			// The selected cell is filled with ptext's blue, and ischeck later turns its number
			// white so it stays readable on the fill.
			if (b == checkIndex()) {
				ptext.setColor(Blue);
				canvas.drawRect(df + MonthEventTimeView.splitWidth, c * lineStep, df
						+ MonthEventTimeView.splitWidth + MonthEventTimeView.dayWidth, c
						* lineStep + MonthEventTimeView.dayHeight, ptext);
				ischeck = true;
			} else {
				ptext.setColor(Color.BLACK);
				ischeck = false;
			}
			// Cells before day 1 or after the last day stay blank, but they can still be selected
			// and filled above.
			if (b >= j && b <= MonthEventTimeView.curDays + j - 1) {

				float inbb = 0;

				// One-digit and two-digit numbers get different left offsets so both sit centered
				// in the cell.
				inbb = a < 10 ? (MonthEventTimeView.dayWidth - days / 2) / 2
						: MonthEventTimeView.dayWidth / 2
								- days / 2
								- (int) BaseHelper.dip2px(mContext, 2);

				float inc = leftStep + c * lineStep + days / 3;

				// Color priority: white on the selected cell, then blue for today, black
				// otherwise.
				if (a == toDayIndex)
					ptext.setColor(Color.BLUE);
				else
					ptext.setColor(Color.BLACK);

				if (ischeck)
					ptext.setColor(Color.WHITE);

				canvas.drawText((a + ""), df + inbb
						+ MonthEventTimeView.splitWidth, inc
						- (int) BaseHelper.dip2px(mContext, 3), ptext);

				// 显示农历
				if (MonthBackgroundView.chinaDay.length > a - 1) {

					// The length guard keeps a - 1 inside chinaDay, so a short array leaves later
					// days without a label.
					String chinadaystr = MonthBackgroundView.chinaDay[a - 1];
					psmall.setColor(Color.argb(150, 0, 0, 0));

					// 若是农历字符为国际节日则显示红色
					int plus = 0;
					// The two listed labels are drawn red and shifted left by half the small text
					// size; any label not starting with one of the four listed prefixes is also
					// drawn red.
					if (chinadaystr.equals("周年庆")
							|| chinadaystr.equals("91狂欢")) {
						psmall.setColor(view.getResources().getColor(
								R.color.calender_red));
						plus = textsmall / 2;
					}
					// 若是农历字符为国际节日则显示红色
					if (chinadaystr.startsWith("初")
							|| chinadaystr.startsWith("十")
							|| chinadaystr.startsWith("廿")
							|| chinadaystr.startsWith("三")) {
					} else {
						psmall.setColor(view.getResources().getColor(
								R.color.calender_red));
					}

					canvas.drawText(
							chinadaystr,
							MonthEventTimeView.splitWidth
									+ df
									+ MonthEventTimeView.dayWidth
									/ 2
									- textsmall
									- plus, inc + textsmall, psmall);

				}
				float kj = MonthEventTimeView.splitWidth + df;
				float hj = c * lineStep;

				// index equals a - 1; the bounds check leaves days beyond monthAffair unmarked.
				int index = b - j;

				int in01 = 0;
				if (monthAffair.length > index && index > -1
						&& index < monthAffair.length)
					in01 = monthAffair[index] & 1;

				if (in01 != 0)// 有日程
				{
					Path path = new Path();

					float vs = MonthEventTimeView.dayWidth / 6;// 三角形边长

					path.moveTo(kj, hj);

					path.lineTo(kj + vs, hj);

					path.lineTo(kj, hj + vs);

					path.close();

					paint.setColor(Color.rgb(105, 147, 19));

					// The marker is drawn at the cell's top-left corner, inset by offlevel, one
					// fifteenth of a day width.
					canvas.drawBitmap(greenpoint, kj + offlevel, hj + offlevel,
							paint);
				}
			}
		}
		// The row tint is drawn last, so it lies over the cells, numbers and markers.
		if (checkWeek != -1) {
			paint.setColor(LGreen);
			canvas.drawRect(0, checkWeek * MonthEventTimeView.dayHeight,
					MonthEventTimeView.screenwidth, (checkWeek + 1)
							* MonthEventTimeView.dayHeight, paint);

		}
	}

	/**
	 * 重新刷新
	 */
	public void refresh() {
		invalidate();
	}

	/**
	 * The flag is static, so hiding lines affects every instance of this view.
	 */
	public void hideLines() {
		isHideLines = true;
		invalidate();
	}

	public void showLines() {
		isHideLines = false;
		invalidate();
	}

	public void moveLines() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (moveLock) {
					offsize = 0;
					// Sleeps 100 ms per step of 10; with bgwidth 720 the loop runs 73 times, about
					// 7.3 seconds, and ends with offsize 730.
					while (offsize <= bgwidth) {

						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						offsize = offsize + 10;
						// Each step sends a message, so the redraw is requested from the handler's
						// thread.
						handle.sendMessage(Message.obtain());
					}
				}
			}

		});
		thread.start();
	}

}
