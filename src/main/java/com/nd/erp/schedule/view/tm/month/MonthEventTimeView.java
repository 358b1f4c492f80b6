/*
 * Shows a month calendar grid of a user's schedule entries, with a list of the selected day's
 * entries under the grid. getAffairData resets the day markers, posts SETVIEWDATA, computes the
 * month layout through setMonthParams, then getMonthAffairs loads the month's entries into a
 * per-month cache and marks the days that have entries in MonthBackgroundView.monthAffair. Touches
 * reach day selection, week selection and month paging through the layout's touch listener and a
 * TimeViewListener. Work on the thread pool reaches the views mainly through mainHandler messages.
 * Selection and grid geometry live in static fields shared with MonthBackgroundView, and startDay
 * and curDays must be set by setMonthParams before any cell index is computed.
 */
package com.nd.erp.schedule.view.tm.month;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.common.TimeViewListener;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairLayout;
import com.nd.erp.schedule.view.tm.EventView;
import com.nd.erp.schedule.view.tm.TMFrameActivity;
import com.nd.erp.schedule.view.tm.week.WeekEventTimeView;
import com.nd.erp.schedule.view.tm.week.WeekTextView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.control.NDViewSwitcher;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.ui.TMBackgroundView;
import nd.erp.sdk.util.DateHelper;

public class MonthEventTimeView extends WeekEventTimeView {

	private static final String TAG="MonthEventTimeView";

	/**
	 * Weekday header labels in Monday-first order; setHeadLabel shows them, and indexes 5 and 6
	 * are drawn in red.
	 */
	public static final String[] week = {
			"周一","周二","周三","周四","周五","周六","周日"
	};
	/**
	 * When true, each change of the selected day also rebuilds the entry list under the grid
	 * (ADDRECENT), and an OK result from a detail screen reloads the month.
	 */
	public static boolean isAddRecent= false;
	
	/**
	 * Set by showNextView and showPreviousView so that the next setMonthParams carries checkDay
	 * into the new month.
	 */
	private boolean isMove=false;
	public static int beginWeek=0;
	public static int curDays=0;
	public static int curMonth=0;
	public static int curYear=0;

	public static int curDay = 0;
	/**
	 * One-based grid column of the first day of the month: day d sits in cell d - 1 + startDay -
	 * 1, so with startDay 3, day 1 is cell 1 and day 16 is cell 16.
	 */
	public static int startDay = 0;

	public static final int REFRESH_RECENT = 1436;

	public static float screenwidth = 0;
	public static float splitWidth = 0;
	public static float dayWidth;
	public static float dayHeight;
	public static float viewHeight;
	public static float actHeight;
	
	/**
	 * Cell index and startDay of the last confirmed selection; tapToSelectDay compares against
	 * both to detect a second tap on the same day.
	 */
	public static int oldCheck =-1;
	public static int oldStart =-1;
	
	public static final int ADDRECENT = 1812;
	

	public static final int JUMPTODAY=1709;

	public static final int REFRESHBACKGROUND=1751;

	public static final int SETMAINLABEL=1123;

	public static final int JUMPTOWEEK=1731;
	public static final int HIDEMODESELECT=1537;
	public static final int SETVIEWDATA=1151;
	
	/**
	 * Day of month of the selected cell; it can hold a day of the previous or next month while a
	 * page change is pending.
	 */
	public static int checkDay=-1;
	/**
	 * Set by the thread-pool task of a month swipe and read by upToSelectWeek, so a week-column
	 * touch that ends in a swipe does not also jump to a week.
	 */
	private static boolean isCutWeek =false;
	
	List<EnAffairLayout> curList;
	/**
	 * Entries per month, keyed by getMonthString; the field is read into a local before each use
	 * because dealloc, onDestroy and onSyncFinished can set it to null at any time.
	 */
	HashMap<String, List<EnAffairLayout>> monthcach;
	LinearLayout headlabel;
	LinearLayout affairLayout;
	MonthViewFactory factory;
	GestureDetector mGestureDetector;
	boolean isTapWeek = false;
	/**
	 * Day count of the month shown when the view was created; getAffairData sizes the day markers
	 * with it before setMonthParams updates curDays.
	 */
	int days;

	@Override
	protected void findUIControls() {
		headlabel = (LinearLayout) findViewById(R.id.monthmode);
		switcher = (NDViewSwitcher) findViewById(R.id.tmMonthTimeView_switcher);
	}

	@Override
	protected void getAffairData() {
		// Markers are cleared before the month parameters change, so the grid does not show the
		// old month's dots against new cells.
		MonthBackgroundView.monthAffair=new int[days];
		mainHandler.sendEmptyMessage(SETVIEWDATA);
		
		setMonthParams(viewDate);
		mainHandler.sendEmptyMessage(REFRESHBACKGROUND);

		getMonthAffairs();
	}

	/**
	 * Maps a grid cell index to its date, including the leading and trailing cells of the adjacent
	 * months. The date is set to the 1st before setMonth so that, for example, March 31 does not
	 * roll over when moved to February.
	 */
	public Date getCheckDate(int index) {
		Date date = (Date) viewDate.clone();
		date.setDate(1);
		// Leading cell: with startDay 3 in March, cell 0 gives 28 - (3 - 1 - 1) = 27 February and
		// cell 1 gives 28 February; getMonth() is zero-based, so passing it as a one-based month
		// yields the previous month's length.
		if (index + 1 <= startDay -1) {
			int day = startDay -1 - (index + 1);
			day = DateHelper.getMaxDaysOfMonth(viewDate.getMonth(), viewDate.getYear() + 1900) - day;
			date.setMonth(date.getMonth() - 1);
			date.setDate(day);
		}else if (index + 1 >= startDay + curDays) {
			int day = index + 1 - (startDay -1 + curDays);
			date.setMonth(date.getMonth() + 1);
			date.setDate(day);
		}else {
			
			// Cell inside the month: the day is index + 2 - startDay, so cell 17 with startDay 3
			// is day 16.
			date.setDate(index + 1 -startDay + 1);
		}
		return date;
	}

	public Date getCurViewDate() {
		return (Date) viewDate.clone();
	}


	@Override
	public void hideModeSelect() {
		((TMFrameActivity) getSupportActivity()).hideModeSelect();

	}

	@Override
	protected void initUIControls() {
		setHeadLabel();

		// The factory gets listener, so initListener must run before this; the loading task then
		// runs off the main thread and refreshes the grid when done.
		factory = new MonthViewFactory(getSupportActivity(), listener);
		switcher.initSwitcher(
				factory,
				new int[] {
						R.anim.erp_main_push_left_in,
						R.anim.erp_main_push_left_out,
						R.anim.erp_main_push_right_in,
						R.anim.erp_main_push_right_out });
		NDApp.threadPool.submit(new AsyncRunner(null) {

			@Override
			public void run() {
				getAffairData();
				mainHandler.sendEmptyMessage(REFRESHBACKGROUND);
			}

		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isAddRecent) {
			if (resultCode == -1) {
				NDApp.threadPool.submit(new AsyncRunner(null) {
					@Override
					public void run() {
						// This drops the entry for the viewed month, so that month is fetched
						// again. -1 is Activity.RESULT_OK. The request code
						// is not checked.
						HashMap<String, List<EnAffairLayout>> cach = monthcach;
						if (cach != null) {
							synchronized (cach) {
								cach.remove(getMonthString(viewDate));
							}
						}
						NDApp.threadPool.submit(new AsyncRunner(null) {
							@Override
							public void run() {
								getAffairData();
								mainHandler.sendEmptyMessage(REFRESHBACKGROUND);
							}
						});
					}
				});
			}
		}
	}

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
	}
	/**
	 * Computes the column width from the screen width, picks the user and the viewed date from the
	 * arguments or the defaults, and then builds the UI in a fixed order: the listener before the
	 * factory, and the controls before they are initialised.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		getSupportActivity().getWindowManager().getDefaultDisplay()
		.getMetrics(dm);
		screenwidth = dm.widthPixels;

		splitWidth = this.getResources().getDimension(
				R.dimen.timescale_timewidth);

		// Seven day columns share the width left of the week column, e.g. (1080 - 120) / 7 ≈ 137.1
		// px.
		dayWidth = (screenwidth - splitWidth) / 7;
		mRootView=inflater.inflate(R.layout.erp_tm_activity_montheventtimeview,null);
		Bundle bundle=this.getArguments();
		if (bundle!=null){
			this.userID=bundle.getString("userID");
		}else{
			this.userID= ErpUserConfig.getInstance().getUserCode();
		}
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getSupportActivity());
		if (bundle!=null && bundle.getString("viewDate")!=null){
			this.viewDate=DateHelper.buildDate(bundle.getString("viewDate"));
			// The viewed date keeps the hour from the beginHour preference, default "0"; a
			// non-numeric stored value makes Integer.valueOf throw.
			this.viewDate.setHours(Integer.valueOf(
					settings.getString("beginHour", "0")));
		}else{
			this.viewDate=DateHelper.getDate(new Date());
			this.viewDate.setHours(Integer.valueOf(
					settings.getString("beginHour", "0")));
		}
		// getMonth() is zero-based, so +1 gives the one-based month that getMaxDaysOfMonth takes
		// here.
		days=DateHelper.getMaxDaysOfMonth(viewDate.getMonth()+1,viewDate.getYear()+1900);
		MonthBackgroundView.monthAffair=new int[days];
		setMainLabel();
		initListener();
		findUIControls();
		initUIControls();
		return mRootView;
	}
	/**
	 * Clears the shared selection and drops the cache, so the next getMonthAffairs fetches again
	 * and addRecentAffair returns early until then.
	 */
	public void dealloc() {
		MonthBackgroundView.checkIndex(-1,curBGView);
		monthcach = null;
	}
	
	/**
	 * A press in the week column to the left of splitWidth, within the six grid rows, starts week
	 * selection on that row; presses during a fling are ignored.
	 */
	public void downToSelectWeek(MotionEvent e) {
		int y_index = (int) (e.getY() / dayHeight);
		if (e.getY()>dayHeight*6) {
			return;
		}
		if (isOnFling) return;
		float x = e.getX() - splitWidth;
		// 只有点在左侧周列上才进入选周状态
		if (x < 0) {
			// Resets the swipe flag at the start of each week-column touch, so only a swipe during
			// this gesture can cancel the week jump.
			isCutWeek = false;
			isTapWeek = true;
			MonthBackgroundView.checkWeek = y_index;
			mainHandler.sendEmptyMessage(2007);
		}
	}

	/**
	 * While week selection is active, the highlighted row follows the finger, clamped to rows 0 to
	 * 5 by ignoring moves outside them.
	 */
	public void moveToSelectWeek(MotionEvent e) {
		if (isOnFling) return;
		if (isTapWeek) {
			int y_index = (int) (e.getY() / dayHeight);
			
			if (y_index<0 || y_index>5) {
				return;
			}
			MonthBackgroundView.checkWeek = y_index;
			mainHandler.sendEmptyMessage(2007);
		}
	}
	
	/**
	 * Rebuilds the entry list under the grid for the viewed day from the cached month list. It is
	 * synchronized because ADDRECENT can be queued more than once.
	 */
	private synchronized void addRecentAffair() {
		
		// Scans children from the last one so the topmost view tagged "bg" becomes the background
		// that later selection calls redraw.
		for (int length = this.currentLayout.getChildCount()-1; length>=0; length--) {
			View view = this.currentLayout.getChildAt(length);
			if (view.getTag()!=null && view.getTag().equals("bg")) {
				this.curBGView = (TMBackgroundView)view;
				break;
			}
		}
		affairLayout.removeAllViews();
		// The list starts under the grid, which has been drawn by now (isAddRecent), as setViewData
		// places it: its first setViewData may come before the grid's first drawing.
		((RelativeLayout.LayoutParams) ((View) affairLayout.getParent()).getLayoutParams()).topMargin = (int) actHeight;
		if (curList==null||curList.size()==0)
			return;
		EnAffairLayout lastAffairLayout = null;
		// The day range is [viewdate 00:00, next day 00:00); nowTime decides each row's state
		// icon.
		Date nowTime =new Date();
		Date viewdate = (Date) viewDate.clone();
		viewdate.setHours(0);
		viewdate.setMinutes(0);
		viewdate.setSeconds(0);
		Date endDate = (Date)viewdate.clone();
		endDate.setDate(endDate.getDate()+1);
		endDate.setHours(0);
		endDate.setMinutes(0);
		endDate.setSeconds(0);
		
		HashMap<String, List<EnAffairLayout>> cach = monthcach;
		if (cach == null) return;
		List<EnAffairLayout> monthTmp;
		synchronized (cach) {
			monthTmp = cach.get(getMonthString(viewdate));
		}
		if (monthTmp==null||monthTmp.size()==0) return;
		// count starts at the grid height and grows by each added row's measured height.
		int count = (int) actHeight;
		for (EnAffairLayout affairlay : monthTmp) {
			// 日程与所选日期 [viewdate, endDate) 有交集
			if (!viewdate.before(affairlay.getShowBeginTime())
					&& viewdate.before(affairlay.getShowEndTime())
					|| (endDate.after(affairlay
							.getShowBeginTime()))
					&& !endDate
							.after(affairlay.getShowEndTime())
					|| (!viewdate.after(affairlay.getShowBeginTime())
							&& !endDate.before(affairlay
									.getShowEndTime()))) {
				count += addAffairView(affairlay,nowTime,count);
				lastAffairLayout=affairlay;
			}
		}
		// For today only, when no entry matched, entries beginning after viewDate (which carries
		// the beginHour) and before midnight are listed.
		if (DateHelper.isToday(viewdate)) {
			if (lastAffairLayout==null) {
				for (EnAffairLayout affairlay : monthTmp) {
					if (affairlay.getBeginTime().after(viewDate)&&affairlay.getBeginTime().before(endDate)) {
						addAffairView(affairlay,nowTime,count);
					}
				}
			}
		}	
	}
	/**
	 * Sets bit 1 in the day marker for each entry's start day, e.g. an entry shown from the 5th
	 * marks index 4; the loop stops at the first start day beyond the array.
	 */
	private void fillAffair() {
		if (curList != null) {
			int len = MonthBackgroundView.monthAffair.length;
			for (EnAffairLayout item :curList) {
				int index = item.getShowBeginTime().getDate() - 1;
				if (len<=index) break;
				int value =MonthBackgroundView.monthAffair[index];
				if (value==0){
					value |=1;
					MonthBackgroundView.monthAffair[index] =value;
				}
			}
			if (curBGView!=null)
				curBGView.postInvalidate();
			mainHandler.sendEmptyMessage(REFRESHBACKGROUND);
		}else {
			mainHandler.sendEmptyMessage(REFRESHBACKGROUND);
		}
	}
	/**
	 * Only a month matching the one set by setMonthParams is marked; the array is sized to curDays
	 * and filled on a new thread after a 200 ms pause.
	 */
	private void fillMonthData(Date monthDate) {
		int year = monthDate.getYear()+1900;
		int month = monthDate.getMonth()+1;
		if (month==curMonth&&year==curYear) {
			MonthBackgroundView.monthAffair=new int[curDays];
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					fillAffair();
				}
			}).start();
		}
	}
	/**
	 * Cache key from the raw Date year and zero-based month, e.g. March 2024 gives "124-2".
	 */
	private String getMonthString(Date dateTime){
		return dateTime.getYear()+"-"+dateTime.getMonth();
	}
	/**
	 * Loads the viewed month's entries from the 1st up to beginDate, the first of the next month.
	 * The first call creates the cache, and a cached list that is null or empty is fetched again.
	 */
	private void getMonthAffairs() {
		Date monthDate = (Date) viewDate.clone();
		monthDate.setDate(1);

		Date beginDate = (Date) viewDate.clone();
		beginDate.setMonth(beginDate.getMonth()+1);
		beginDate.setDate(1);
		HashMap<String, List<EnAffairLayout>> cach = monthcach;
		if (cach == null) {
			cach = new HashMap<String, List<EnAffairLayout>>();
			monthcach = cach;
			curList = BzAffair.getAffairLayoutListWithSplit(userID,
					monthDate, beginDate);
			synchronized (cach) {
				cach.put(getMonthString(monthDate), curList);
			}
			fillMonthData(monthDate);
		} else {
			synchronized (cach) {
				curList = cach.get(getMonthString(monthDate));
			}

			if (curList == null || curList.size() <= 0) {
				curList = BzAffair.getAffairLayoutListWithSplit(
						userID, monthDate, beginDate);
				synchronized (cach) {
					cach.put(getMonthString(monthDate), curList);
				}
			}
			fillMonthData(monthDate);
		}
		// ADDRECENT is sent from a pool task, so the list is rebuilt on the handler's thread after
		// loading ends.
		if (isAddRecent)
			NDApp.threadPool.submit(new AsyncRunner(null)
			{
				public void run() {

					mainHandler.sendEmptyMessage(ADDRECENT);

				}
			});
	}

	private void initListener() {
		listener = new TimeViewListener(getSupportActivity(), mainHandler) {
			
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// isOnFling blocks week selection for 500 ms after a fling; the pending reset is
				// removed first, so repeated flings extend the window.
				isOnFling = true;
				try {
					mainHandler.removeCallbacks(handlerCancelFlingTask);
					mainHandler.postDelayed(handlerCancelFlingTask, 500L);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				
				return super.onFling(e1, e2, velocityX, velocityY);
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Taps are ignored while zooming or right after an entry click; otherwise
				// tapToSelectDay handles them, and false lets the tap continue to the superclass
				// handling.
				if (isZooming || isAffairEventOnClick)
					return true;
				tapToSelectDay(e);
				return false;
			}
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				NDLog.d(TAG, "TimeViewListener onSingleTapConfirmed");
				return super.onSingleTapConfirmed(e);
			}
			// Both scale callbacks consume the event without acting, so pinch gestures do nothing
			// in month mode.
			@Override
			public boolean onTouchScale(MotionEvent e, float distance,
					float direct) {
				return true;
			}
			@Override
			public boolean onTouchScaled(MotionEvent event, float scale,
					float radian) {
				return true;
			}
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP: {
						// After an entry click, handlerCancelActiveFlagTask is rescheduled to run
						// 500 ms after the finger lifts.
						if (isAffairEventOnClick){
							try {
								mainHandler
										.removeCallbacks(handlerCancelActiveFlagTask);
								mainHandler.postDelayed(
										handlerCancelActiveFlagTask, 500L);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
						break;
					}
				}
				NDLog.v("MonthEventTimeView", Boolean.toString(isAffairEventOnClick));
				return super.onTouch(view, event);
			}
			private Runnable handlerCancelZoomFlagTask = new Runnable() {
				@Override
				public void run() {
					isZooming = false;
				}
			};
			
			private Runnable handlerCancelFlingTask = new Runnable() {
				@Override
				public void run() {
					isOnFling = false;

				}
			};
		};
	}

	/**
	 * Drops the cache before the superclass teardown, so pending pool tasks that read monthcach
	 * stop early.
	 */
	public void onDestroy() {
		monthcach = null;
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		Date date = (Date) viewDate.clone();
		date.setDate(1);
		// The end bound is computed by DateHelper.Add from the first of the month and curDays.
		Date endTime = DateHelper.Add(date, 5, curDays);
		BzAffair.addERPAffairs(userID, date, endTime);
	}

	@Override
	public void onSyncFinished() {
		// Clearing the cache forces getMonthAffairs to fetch again; getAffairData runs on the
		// calling thread here.
		monthcach = null;
		getAffairData();
	}

	@Override
	protected void refreshSyncState() {

	}

	protected void setHeadLabel() {
		// 创建并添加首个TextView，根据距离左侧距离来显示
		headlabel.removeAllViews();
		// The first header cell is as wide as the week column, rounded up by one pixel, so it
		// lines up with the grid below.
		int width = Math.round(this.getResources().getDimension(
				R.dimen.timescale_timewidth)) + 1;
		WeekTextView tv = new WeekTextView(getSupportActivity());
		tv.setRightLine(true);
		tv.setBottomLine(true);
		tv.setMaxWidth(width);

		tv.setBackgroundColor(this.getResources().getColor(
				R.color.timescale_timebg));
		tv.setLayoutParams(new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT));

		headlabel.addView(tv);
		// 创建并添加后续7个TextView
		LinearLayout layoutdate = new LinearLayout(getSupportActivity());
		layoutdate.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layoutdate.setOrientation(LinearLayout.VERTICAL);

		LinearLayout layoutdatetop = new LinearLayout(getSupportActivity());
		layoutdatetop.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Seven weighted cells split the remaining width evenly, with the weekend names in red.
		for (int i = 0; i < 7; i++) {
			WeekTextView tv1 = new WeekTextView(getSupportActivity());
			if (i != -1 && (i == 5 || i == 6)) {
				tv1.setTextColor(this.getResources().getColor(
						R.color.calender_red));
			}
			tv1.setTextSize(10);

			tv1.setText(week[i]);
			tv1.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			param.weight = 1;
			tv1.setLayoutParams(param);
			tv1.setBottomLine(true);
			layoutdatetop.addView(tv1);

		}
		layoutdate.addView(layoutdatetop);
		headlabel.addView(layoutdate);
	}

	/**
	 * Computes the statics for the month of curDate: lunar day labels, week number, day count, the
	 * column of day 1 and today's index. It then restores or sets the selected cell.
	 */
	private void setMonthParams(Date curDate) {
		MonthBackgroundView.chinaDay = DateHelper
				.getChinaDayArray((Date) viewDate.clone());
		
		Date date = (Date) curDate.clone();
		date.setDate(1);
		beginWeek = DateHelper.weekOfYear(date);
		curDays = DateHelper.getMaxDaysOfMonth(date.getMonth() + 1,
				date.getYear() + 1900);
		startDay = DateHelper.getDayOfWeek(date);
		curYear = curDate.getYear() + 1900;
		curMonth = curDate.getMonth() + 1;

		curDay = curDate.getDate();

		Date now = new Date();
		int refYear = now.getYear() + 1900;
		int refMon = now.getMonth() + 1;
		int refDay = now.getDate();
		// toDayIndex is today's day of month only when the viewed month is the current one; -1
		// hides the today mark.
		if (curYear == refYear&&curMonth==refMon) {
			MonthBackgroundView.toDayIndex = refDay;
		}else {
			MonthBackgroundView.toDayIndex = -1;
		}
		
		// checkIndex -1 means nothing is selected yet, so the viewed day's cell is selected and
		// checkDay takes the viewed day.
		if (MonthBackgroundView.checkIndex() == -1) {
			checkDay = curDay;
			MonthBackgroundView
					.checkIndex(curDay - 1 + startDay - 1, curBGView);
			oldCheck = MonthBackgroundView.checkIndex();
			oldStart = startDay;
		}
		// After a swipe, checkDay is reselected and becomes the viewed day, or curDay when
		// checkDay lies past the end of the month.
		if(isMove) {
			if (checkDay<=curDays) {
				MonthBackgroundView.checkIndex(checkDay - 1 + startDay - 1, curBGView);
				curDay = checkDay;
				viewDate.setDate(checkDay);
			}else {
				MonthBackgroundView
				.checkIndex(curDay - 1 + startDay - 1, curBGView);
			}
			
			isMove = false;
		}
	}

	public void setMainLabel() {
		((TMFrameActivity)getSupportActivity()).setMonthText(viewDate);
	}
	/**
	 * Binds to the layouts of the view the switcher is showing now, so it must run after each page
	 * change; a new GestureDetector is built on every call.
	 */
	@Override
    protected void setViewData() {
		this.currentLayout = (RelativeLayout) this.switcher.getView()
				.findViewById(R.id.tmDayTimeView_layout);
		this.affairLayout = (LinearLayout)this.switcher.getView().findViewById(R.id.affairContent);
		final View affairContentLayout =(View)this.affairLayout.getParent();
		RelativeLayout.LayoutParams affaircetentLayoutParams=(RelativeLayout.LayoutParams)affairContentLayout.getLayoutParams();
		// Keeps the entry list below the grid, whose height is actHeight.
		affaircetentLayoutParams.topMargin=(int)actHeight;
		this.mGestureDetector = new GestureDetector(this.listener);

		this.currentLayout.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View viewEventTime,
								   MotionEvent eventMotion) {
				// Every touch event on the grid asks the activity to hide its mode selector.
				mainHandler.sendEmptyMessage(HIDEMODESELECT);
				switch (eventMotion.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN: {
						downToSelectWeek(eventMotion);
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						moveToSelectWeek(eventMotion);
						break;
					}
					case MotionEvent.ACTION_UP:
						upToSelectWeek(eventMotion);
						// fall through
					case MotionEvent.ACTION_POINTER_UP: {
						if (isAffairEventOnClick){
							try {
								mainHandler
										.removeCallbacks(handlerCancelActiveFlagTask);
								mainHandler.postDelayed(
										handlerCancelActiveFlagTask, 500L);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
						break;
					}
				}
				NDLog.v("MonthEventTimeView", Boolean.toString(isAffairEventOnClick));
				// The custom steps above run first, and then the detector sees the same event, so
				// taps and flings also reach the listener.
				return mGestureDetector.onTouchEvent(eventMotion);
			}
		});
    }

	/**
	 * Moves to the next month while keeping the day of month, clamped to the length of the target
	 * month, so 31 January becomes the last day of February rather than rolling into March.
	 */
	public void showNextView() {
		TMFrameActivity activity = (TMFrameActivity) getSupportActivity();
		switcher.showNextScreen();
		isMove = true;
		int day = viewDate.getDate();
		int mon = viewDate.getMonth() + 1;
		Date date = (Date) viewDate.clone();
		date.setDate(1);
		// mon is the current zero-based month + 1; setMonth(12) rolls into January of the next
		// year.
		date.setMonth(mon);
		int days = DateHelper.getMaxDaysOfMonth(date.getMonth() + 1,
				date.getYear());

		if (day <= days) {
			viewDate.setDate(day);
		} else {
			viewDate.setDate(days);
		}
		viewDate.setMonth(mon);
		activity.setMonthText(viewDate);
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				// Marks a swipe so that a week-column touch in progress does not jump, then
				// reloads the new month.
				isCutWeek = true;
				getAffairData();
				mainHandler.sendEmptyMessage(REFRESHBACKGROUND);
			}
		});
		factory.getLinesView().refresh();
		// oldCheck is computed with the old startDay, because setMonthParams runs later on the
		// pool thread.
		if (checkDay<=days) {
			oldCheck = checkDay - 1 + startDay - 1;
		}else {
			oldCheck = days - 1 + startDay - 1;
		}
		
		oldStart = startDay;
	}

	/**
	 * Mirror of showNextView for the previous month; setMonth(-1) rolls back into December of the
	 * previous year.
	 */
	public void showPreviousView() {
		TMFrameActivity activity = (TMFrameActivity) getSupportActivity();
		switcher.showPreviousScreen();
		isMove = true;
		int day = viewDate.getDate();
		int mon = viewDate.getMonth() - 1;
		Date date = (Date) viewDate.clone();
		date.setDate(1);
		date.setMonth(mon);
		int days = DateHelper.getMaxDaysOfMonth(date.getMonth() + 1,
				date.getYear());

		if (day <= days) {
			viewDate.setDate(day);
		} else {
			viewDate.setDate(days);
		}
		viewDate.setMonth(mon);
		activity.setMonthText(viewDate);
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				isCutWeek = true;
				getAffairData();
				mainHandler.sendEmptyMessage(REFRESHBACKGROUND);
			}
		});
		factory.getLinesView().refresh();
		if (checkDay<=days) {
			oldCheck = checkDay - 1 + startDay - 1;
		}else {
			oldCheck = days - 1 + startDay - 1;
		}
		oldStart = startDay;
	}

	/**
	 * Returns to today's month on the calling thread. getAffairData must run before the cell index
	 * is computed, because it updates startDay for today's month.
	 */
	public void showTodayView() {
		switcher.showScreenByIndex(0);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getSupportActivity());
		this.viewDate = DateHelper.getDate(new Date());
		this.viewDate.setHours(Integer.valueOf(settings
				.getString("beginHour", "0")));
		curList=null;
		getAffairData();
		((TMFrameActivity)getSupportActivity()).setMonthText(viewDate);
		checkDay = new Date().getDate();
		// Today's cell uses the startDay just set, e.g. the 10th with startDay 4 is cell 12.
		MonthBackgroundView.checkIndex(checkDay - 1 + startDay - 1, curBGView);
		mainHandler.sendEmptyMessage(2007);
		oldCheck = MonthBackgroundView.checkIndex();
		oldStart = startDay;
	}

	/**
	 * Ends week selection; the jump target is the first cell of the released row, which may be a
	 * date of the previous month.
	 */
	public void upToSelectWeek(MotionEvent e2) {
		if (isOnFling) return;
		if (isTapWeek) {
			final int y_index = (int) (e2.getY() / dayHeight);
			NDApp.threadPool.submit(new AsyncRunner(null) {
				@Override
				public void run() {
					// Waits briefly so a month switch started by the same gesture can set
					// isCutWeek first. In that case the week selection is only cleared and no jump
					// happens. isCutWeek is cleared when a week-column touch begins, and consumed
					// here.
					try {
		                Thread.sleep(100);
	                } catch (InterruptedException ie) {
		                ie.printStackTrace();
	                }
					if (isCutWeek) {
						isCutWeek = false;
						isTapWeek = false;
						MonthBackgroundView.checkWeek = -1;
						mainHandler.sendEmptyMessage(2007);
					} else {
						Message message = new Message();
						message.what = JUMPTOWEEK;
						message.obj = getCheckDate(y_index * 7);
						mainHandler.sendMessage(message);
						isTapWeek = false;
						MonthBackgroundView.checkWeek = -1;
		
						mainHandler.sendEmptyMessage(2007);
					}
				}
			});

		}
	}

	/**
	 * Adds one row for the entry to affairLayout and returns its measured height so the caller can
	 * stack rows. The icon is red for an entry in progress at curDate, green for one starting
	 * later, gray for one already ended, and -1 when curDate equals a boundary.
	 */
	int addAffairView(EnAffair affair,Date curDate,int size) {

		// The click handler keeps a copy, so later changes to the passed entry do not change which
		// detail screen opens.
		final EnAffair tmpaffair= affair.copy();
		int resid;
		if (affair.getBeginTime().before(curDate)
				&& affair.getEndTime().after(curDate)) {
			resid = R.drawable.erp_tm_state_red;
		} else if (affair.getBeginTime().after(curDate)) {
			resid = R.drawable.erp_tm_state_green;
		} else if (affair.getEndTime().before(curDate)) {
			resid = R.drawable.erp_tm_state_gray;
		} else{
			resid = -1;
		}
		
		View view=LayoutInflater.from(context).inflate(R.layout.erp_tm_item_eventlist,null);
		ImageView imgState = (ImageView) view
				.findViewById(R.id.imgState);
		TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
		TextView lblTime = (TextView) view.findViewById(R.id.lblTime);
		imgState.setBackgroundResource(resid);
		lblTitle.setText(affair.getTitle());
		lblTime.setText(DateHelper.format("yyyy-MM-dd HH:mm",
				affair.getBeginTime())
				+ " - "
				+ DateHelper.format("yyyy-MM-dd HH:mm", affair.getEndTime()));

		view.setId(affair.getAffairCode());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TMFrameActivity activity = (TMFrameActivity) getSupportActivity();
				Intent intent = new Intent(activity, EventView.class);
				intent.putExtra("affairCode",tmpaffair.getAffairCode());
				intent.putExtra("viewDate", DateHelper.DateFormat(tmpaffair.getBeginTime()));
				intent.putExtra("currentCode", userID);
				// REFRESH_RECENT is the request code; onActivityResult reloads the month on an OK
				// result.
				startActivityForResult(intent,REFRESH_RECENT);
			}
		});
		this.affairLayout.addView(view);
		LinearLayout.LayoutParams laytoutParams=(LinearLayout.LayoutParams)view.getLayoutParams();
		laytoutParams.width =(int) screenwidth;
		// Measuring with unspecified specs gives the row's natural height before layout, which is
		// then fixed in its layout params.
		view.measure(0, 0);
		
		laytoutParams.height =view.getMeasuredHeight();
		return view.getMeasuredHeight();
	}
	/**
	 * Selects today's day number in the grid as currently laid out, using the current startDay,
	 * and records it as the confirmed selection.
	 */
	public void tapToToday() {
		checkDay = new Date().getDate();
		curDay = checkDay;
		viewDate.setDate(checkDay);
		((TMFrameActivity)getSupportActivity()).setMonthText(viewDate);
		
		MonthBackgroundView.checkIndex(curDay - 1 + startDay - 1, curBGView);
		oldCheck = MonthBackgroundView.checkIndex();
		oldStart = startDay;
		mainHandler.sendEmptyMessage(2007);
		if (isAddRecent)
			NDApp.threadPool.submit(new AsyncRunner(null)
			{
				public void run() {

					mainHandler.sendEmptyMessage(ADDRECENT);

				}
			});
	}
	/**
	 * Maps a tap to a cell: row = y / dayHeight and column = (x - splitWidth) / dayWidth, so y =
	 * 2.5 rows and x = splitWidth + 3.2 columns gives cell 17. Taps below six rows or in the week
	 * column are ignored.
	 */
	private void tapToSelectDay(MotionEvent e) {

			if (e.getY() > dayHeight*6) {
				return;
			}
			int y_index = (int) (e.getY() / dayHeight);
			int x_index;
			float x = e.getX() - splitWidth;
			if (x >= 0) {
				x_index = (int) (x / dayWidth);
			} else {
				return;
			}
			// The cell is selected before the checks below, so a tap on a neighbouring month's
			// cell still highlights it while the page changes.
			MonthBackgroundView.checkIndex(y_index * 7 + x_index, curBGView);
			
			// 再次点中已选中的日期时跳转到日视图
			if ((startDay == oldStart)
					&& MonthBackgroundView.checkIndex()==oldCheck) {
				mainHandler.sendEmptyMessage(JUMPTODAY);
				return;
			}

			// 点中上个月的日期，翻到上一页
			if (MonthBackgroundView.checkIndex()+1<=startDay-1) {
				// Same previous-month arithmetic as getCheckDate; showPreviousView later carries
				// checkDay into that month.
				int nowday=startDay-1-(MonthBackgroundView.checkIndex()+1);
				nowday=DateHelper.getMaxDaysOfMonth(viewDate.getMonth(), viewDate.getYear()+1900)-nowday;
				checkDay=nowday;
				mainHandler.sendEmptyMessage(202);
				return;
			}
			// 点中下个月的日期，翻到下一页
			if (MonthBackgroundView.checkIndex()+1>=startDay+curDays) {
				int nowday=MonthBackgroundView.checkIndex()+1-(startDay-1+curDays);
				checkDay=nowday;
				mainHandler.sendEmptyMessage(201);
				return;
			}

			oldCheck = MonthBackgroundView.checkIndex();
			oldStart = startDay;
			// Day inside the month: cell + 2 - startDay, e.g. cell 17 with startDay 3 is the 16th.
			int checkdays=oldCheck+1-oldStart+1;
			checkDay=checkdays;
			this.viewDate.setDate(checkDay);
			((TMFrameActivity)getSupportActivity()).setMonthText(this.viewDate);
			this.mainHandler.sendEmptyMessage(2007);
			if (isAddRecent)
				NDApp.threadPool.submit(new AsyncRunner(null)
				{
					public void run() {

						mainHandler.sendEmptyMessage(ADDRECENT);

					}
				});
	}

	/**
	 * The handler runs every message on the thread that created this view, hides the mode selector
	 * first, and invalidates currentLayout afterwards.
	 */
	protected final Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			TMFrameActivity activity = (TMFrameActivity) getSupportActivity();
			hideModeSelect();
			switch (message.what) {
				case SETVIEWDATA:
					MonthEventTimeView.this.setViewData();
					break;
				case SETMAINLABEL:
					MonthEventTimeView.this.setMainLabel();
					break;
				case JUMPTOWEEK: {
					Date date = (Date) message.obj;
					// Opens the week view at the date that upToSelectWeek put in the message.
					activity.setWeekEventTimeView(userID,
							DateHelper.DateFormat(date));
				}
					break;
				case JUMPTODAY: {
					// Opens the day view for checkDay in the viewed month.
					Date date = (Date) viewDate.clone();
					date.setDate(checkDay);
					activity.setEventTimeView(userID,
							DateHelper.DateFormat(date));
				}
					break;
				case HIDEMODESELECT:
					hideModeSelect();
				case REFRESHBACKGROUND:
					factory.getLinesView().refresh();
					break;

				case 202:
					showPreviousView();
					break;
				case 201:
					showNextView();
					break;
				case ADDRECENT:
					MonthEventTimeView.this.addRecentAffair();
					break;
				case 2007:
					factory.getLinesView().refresh();
					break;
			}

			currentLayout.invalidate();
		}
	};

}
