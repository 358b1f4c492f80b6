/*
 * Hosts the schedule screen: one fragment at a time in lytViews shows a person's activities as a
 * day, week or month page, each as a list or a time view, and the title bar, bottom bar and popup
 * panels decide which one. The string fields mode and viewMode, with curViewOrList, record which
 * fragment class is current; selectMode sets mode, the set*View methods replace the fragment, and
 * the navigation, today, refresh and destroy handlers cast getCurrentFragment() by that pair, so
 * the pair has to match the fragment. titleStr and the title text hold the shown date;
 * setTitleBarText, setWeekText and setMonthText write them, and they are read back when views are
 * rebuilt, activities are added or a sync decides whether to refresh. userID, selectUserCode and
 * selectUserName switch the shown person through the attention list or a people picker whose
 * result comes back through onActivityResult. Syncing runs on NDApp.threadPool and posts its UI
 * work back with runOnUiThread.
 */
package com.nd.erp.schedule.view.tm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.erp.schedule.common.NetStatusChangeReceiver;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.da.DaMobileSync;
import com.nd.erp.schedule.entity.EnTodoEvent;
import com.nd.erp.schedule.view.tm.month.MonthEventListView;
import com.nd.erp.schedule.view.tm.month.MonthEventTimeView;
import com.nd.erp.schedule.view.tm.week.WeekBackgroundView;
import com.nd.erp.schedule.view.tm.week.WeekEventListView;
import com.nd.erp.schedule.view.tm.week.WeekEventTimeView;
import com.nd.erp.skin.activity.ErpSkinFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzLoginUser;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.android.entity.SimplePerson;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * Implements OnGestureListener only so the GestureDetector built in onCreate can call back here;
 * each callback below returns false or does nothing.
 */
public class TMFrameActivity extends ErpSkinFragmentActivity implements
		OnGestureListener {

	/**
	 * Request code for the people picker started by btnSetting_OnClick; onActivityResult reads the
	 * chosen person only for this code together with RESULT_OK.
	 */
	private static final int REQ_CODE_CHOICE_ATTENTION = 1000;
	/**
	 * Values of curViewOrList: ListMode selects list fragments, ViewMode time fragments;
	 * bottomBar_OnClick and initModeButton also compare against the literals 0 and 1, so these
	 * values must stay 0 and 1.
	 */
	private static final int ListMode = 0;
	private static final int ViewMode = 1;

	/**
	 * Arguments to selectMode, which turns them into the mode strings "day", "week" and "month".
	 */
	public static final int DAY_MODE = 0;
	public static final int WEEK_MODE = 1;
	public static final int MONTH_MODE = 2;
	/**
	 * 切换到日视图
	 */
	private static final int CHANGE_TIMELINE_DAY = 1736;
	/**
	 * 切换到周视图
	 */
	private static final int CHANGE_TIMELINE_WEEK = 1737;

	/**
	 * 切换到月视图
	 */
	private static final int CHANGE_TIMELINE_MONTH = 1738;

	/**
	 * Used by mainHandler, whose anonymous class needs a Context to build the attention list
	 * adapter.
	 */
	private Context context;

	/**
	 * One of "day", "week" or "month"; written only by selectMode and compared by string in every
	 * handler.
	 */
	private String mode = "day";
	/**
	 * Either "list" or "time"; set alongside curViewOrList so both always name the same form.
	 */
	private String viewMode = "list";
	/**
	 * Code of the person whose schedule is shown; it starts as the logged-in user and is changed
	 * only by showAttentionAffair.
	 */
	private String userID;
	/**
	 * Date string of the shown period as produced by DateHelper.DateFormat; new views, new
	 * activities and the today button start from it.
	 */
	private String titleStr = "";
	private boolean isInit = false;// 是否是第一次进来
	/**
	 * Set on the UI thread before refreshByDate and cleared in its worker's finally block, so a
	 * second refresh tap in between only shows a toast.
	 */
	private boolean isFresh = false;// 是否在同步数据

	public static Date weekDate = null; // 获取月记录的一个月中的一周的时间

	/**
	 * Built in initUIControls with the network-status bar and handed to unregisterReceiver in
	 * onDestroy.
	 */
	private NetStatusChangeReceiver netReceiver;
	LayoutInflater inflater;

	private LinearLayout lytViews;
	private TextView txtTMUserName;
	private TextView txtTitle;
	private ImageView btnLeft;
	private ImageView btnRight;
	private ImageView btnNext;
	private ImageView btnPrevious;
	private Button btnFreshen;
	private Button btnModel;
	private Button btnSchedule;
	private Button btnSetting;
	private TextView btnDay;
	private TextView btnWeek;
	private TextView btnMonth;
	private LinearLayout lyt_Day_Child;
	private ListView attUserList;
	private RelativeLayout lytNetStatus;
	private LinearLayout lytLoadingData;
	private Button btnToday;

	/**
	 * Filled in onCreate from the default display before the layout is set; initUIControls gives
	 * the mode panel this width.
	 */
	public static int screenWidth = 0;

	/** 选中关注人的名字 */
	private String selectUserName = "";
	/** 选中关注人的工号 */
	private String selectUserCode = "";

	// 模式按钮图片的绘制区域
	private Rect buttonRect;

	/**
	 * 右键
	 */
	private OnClickListener btnRight_OnClick = new OnClickListener() {

		// Opens AddEvent with a suggested "beginTime" of the form "date HH:mm:ss": the time is the
		// next half-hour mark, the date depends on mode, and a different selected person is passed
		// along.
		@Override
		public void onClick(View v) {
			hideModeSelect();

			attUserList.setVisibility(View.GONE);
			Date currentDate = new Date();
			String beginHour = "";
			// The value is the minute of the hour: at 14:10 the start becomes "14:30:00", at 14:45
			// the hour is advanced and the start becomes "15:00:00".
			int hour = currentDate.getMinutes();
			if (hour < 30) {
				beginHour = DateHelper.format("HH:30:00", currentDate);
			} else {
				// At 23:45 the hour becomes 24, which Date rolls over to 00 of the next day, so
				// the date used below moves with it.
				currentDate.setHours(currentDate.getHours() + 1);
				beginHour = DateHelper.format("HH:00:00", currentDate);
			}

			// The logged-in user's cross-day start hour; the stored value must parse as an
			// integer, otherwise Integer.valueOf throws.
			EnUserKeyPairConfig config = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),"beginHour");
			String value = (config != null) ? config.getValue().trim() : "0"; // 跨天起始时间，默认为零点0
			int beginHourValue = Integer.valueOf(value);

			// 根据mode不同，设置日程默认的开始时间
			Intent intent = new Intent(TMFrameActivity.this, AddEvent.class);
			// In the month time view the date becomes the selected day
			// (MonthEventTimeView.checkDay) of the viewed month; the month list view keeps today's
			// date.
			if (mode.equals("month")) {
				if (viewMode.equals("time")) { // 月模式的时间视图，设置为所查看月的选中日
					Date date = ((MonthEventTimeView)getCurrentFragment()).getCurViewDate();
					currentDate.setYear(date.getYear());
					currentDate.setMonth(date.getMonth());
					currentDate.setDate(MonthEventTimeView.checkDay);
				}
				intent.putExtra("beginTime", DateHelper.DateFormat(currentDate)+ " " + beginHour);
			} else if (mode.equals("day")) {
				/// 判断是否在起始时间之前，如果在起始时间之前，那么新建的日程应该算是前一天的晚上的
				if(currentDate.getHours() >= beginHourValue) {
					// At or after the start hour the shown day, titleStr, is used with the
					// computed time.
					intent.putExtra("beginTime", titleStr+ " " + beginHour);
				} else {
					// Before the start hour, e.g. start hour 5 and now 03:10, the date is titleStr
					// parsed back and moved one day forward.
					Date aheadDate = DateHelper.buildDate(titleStr);
					aheadDate.setDate(aheadDate.getDate()+1);
					intent.putExtra("beginTime", DateHelper.DateFormat(aheadDate)+ " " + beginHour);
				}
			} else if (mode.equals("week")) {
				// Week mode does not use the shown week: it takes today's date, one day ahead when
				// the hour is before the start hour.
				if(currentDate.getHours() >= beginHourValue) {
					intent.putExtra("beginTime",
							DateHelper.DateFormat(currentDate) + " " + beginHour);
				} else {
					currentDate.setDate(currentDate.getDate()+1);
					intent.putExtra("beginTime",
							DateHelper.DateFormat(currentDate) + " " + beginHour);
				}
			}
			// selectUserCode starts empty and is reset to empty when the user picks himself, so in
			// those states the extras are added too, carrying empty strings.
			if (!selectUserCode.equals(ErpUserConfig.getInstance().getUserCode())) {
				intent.putExtra("currentName", selectUserName);
				intent.putExtra("currentCode", selectUserCode);
			}
			// Request code 0 matches none of the constants, so onActivityResult takes its last
			// branch: in day mode it rewrites the title, and on RESULT_OK it rebuilds the fragment
			// from the returned "viewDate".
			startActivityForResult(intent, 0);
		}

	};

	/**
	 * 返回
	 */
	private OnClickListener btnLeft_OnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Holds the toast most recently returned by ToastHelper in the refresh branch.
	 */
	private Toast toast = null;

	private OnClickListener bottomBar_OnClick = new OnClickListener() {

		// Shared by the refresh, list/time and day/week/month buttons, which are told apart by
		// view id.
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tm_btnFreshen) {
				lyt_Day_Child.setVisibility(View.GONE);
				// 刷新日程
				if (!BaseHelper.hasInternet(TMFrameActivity.this)) {
					// The most recently shown toast is kept in the toast field.
					toast = ToastHelper.displayToastShort(TMFrameActivity.this, "当前无网络");

				} else {
					// A sync is still running on the thread pool; refreshByDate clears the flag
					// when it ends, whatever the outcome.
					if (isFresh == true) {
						toast = ToastHelper.displayToastShort(TMFrameActivity.this, "正在同步");
					}
					else {
						isFresh = true;
						refreshByDate();
					}
				}
			} else if (id == R.id.tm_btnModel) {
				// 切换列表视图
				if (curViewOrList == 1)
					switchSchedule(ListMode);
				else if (curViewOrList == 0)
					switchSchedule(1);
			} else if (id == R.id.tm_btnSchedule) {
				// Toggles the day/week/month panel; hiding here uses INVISIBLE through
				// setDayChildVisible, while the other handlers use GONE.
				if (lyt_Day_Child.getVisibility() == View.VISIBLE)
					setDayChildVisible(false);
				else
					setDayChildVisible(true);
			}

		}

	};
	/**
	 * 日程视图切换：0 列表 1	视图
	 */
	private int curViewOrList = ListMode;

	private OnClickListener myBtnClickListener = new OnClickListener() {

		// Switches between day, week and month while keeping the list or time form; tapping the
		// mode already shown returns at once and leaves the panel open.
		@Override
		public void onClick(View v) {
			if (v.getId() == btnDay.getId()) {
				// 日历的点击动作
				if (mode.equals("day"))
					return;
				if (curViewOrList == ViewMode) { // 时间视图
					viewMode = "time";
					// Passing titleStr opens the day page on the date last stored by
					// setTitleBarText, setWeekText or setMonthText.
					setEventTimeView(userID, titleStr);
				} else if (curViewOrList == ListMode) { // 列表视图
					viewMode = "list";
					setEventListView(userID, titleStr);
				}
			}

			else if (v.getId() == btnWeek.getId()) {
				// 周历的点击动作
				if (mode.equals("week"))
					return;
				if (curViewOrList == ViewMode) { // 时间视图
					viewMode = "time";
					setWeekEventTimeView(userID, titleStr);
				} else if (curViewOrList == ListMode) { // 列表视图
					viewMode = "list";
					// The week list takes no date argument: setWeekEventListView uses weekDate
					// when set, otherwise titleStr.
					setWeekEventListView(userID);
				}
			}

			else if (v.getId() == btnMonth.getId()) {
				// 月历的点击动作
				if (mode.equals("month"))
					return;

				if (curViewOrList == ViewMode) { // 时间视图
					viewMode = "time";
					setMonthEventTimeView(userID, titleStr);
				} else if (curViewOrList == ListMode) { // 列表视图
					viewMode = "list";
					setMonthEventListView(userID);
				}
			}

			// 恢复日程视图的初始显示状态
			checkViewMode();
			// Rewrites the title from the new fragment's getViewDate in the format of the new
			// mode.
			setDateLabel();
			lyt_Day_Child.setVisibility(View.GONE);
		}
	};

	/**
	 * 查看下一视图页
	 */
	private OnClickListener btnNext_OnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each mode and viewMode pair maps to one fragment class; the cast throws
			// ClassCastException if the pair disagrees with what lytViews holds.
			hideModeSelect();
			attUserList.setVisibility(View.GONE);
			if (mode.equals("day")) {
				if (viewMode.equals("list")) {
					((DayEventListView) getCurrentFragment()).showNextView();
				} else {
					((DayEventTimeView) getCurrentFragment()).showNextView();
				}
			} else if (mode.equals("week")) {
				if (viewMode.equals("time")) {
					((WeekEventTimeView) getCurrentFragment()).showNextView();
				} else if (viewMode.equals("list")) {
					((WeekEventListView) getCurrentFragment()).showNextView();
				}
			} else if (mode.equals("month")) {
				if (viewMode.equals("time")) {
					((MonthEventTimeView) getCurrentFragment()).showNextView();
				} else if (viewMode.equals("list")) {
					((MonthEventListView) getCurrentFragment()).showNextView();
				}
			}
		}
	};

	/**
	 * 点击跳转当天视图
	 */
	private OnClickListener btnToday_onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Computes the working day that counts as today, then moves the current page to it
			// only when the title shows another period.
			lyt_Day_Child.setVisibility(View.GONE);

			EnUserKeyPairConfig config = BzUserKeyPairConfig
					.getUserKeyPairConfig(
							ErpUserConfig.getInstance().getUserCode(),
							"beginHour");
			String value = (config != null) ? config.getValue().trim() : "0"; // 跨天起始时间，默认为零点0
			// Today at the start hour: with start hour 5 and now 03:00, 05:00 today lies ahead, so
			// the working day is yesterday.
			Date todayDate = DateHelper.getDate(new Date());
			todayDate.setHours(Integer.valueOf(value));// 设置跨天起始时间

			/// 判断是否在起始时间之前,在起始时间之前为前一天的工作安排
			if (new Date().getTime() < todayDate.getTime()) {
				todayDate.setDate(todayDate.getDate() - 1);
			}

			// Day mode compares the raw date string; week and month compare the formatted title
			// text built by getWeekTextByDate or getMonthTextByDate.
			if (!titleStr.equals(DateHelper.DateFormat(todayDate))
					&& mode.equals("day")) {
				if (viewMode.equals("list"))
					((DayEventListView) getCurrentFragment()).showTodayView();
				else
					((DayEventTimeView) getCurrentFragment()).showTodayView();
			}

			else if (!txtTitle.getText().toString()
					.equals(getWeekTextByDate(todayDate))
					&& mode.equals("week")) {
				if (viewMode.equals("time"))
					((WeekEventTimeView) getCurrentFragment()).showTodayView();
				else
					((WeekEventListView) getCurrentFragment()).showTodayView();
			}

			else if (mode.equals("month")) {
				// When the month time view already shows this month, tapToToday is used instead of
				// showTodayView.
				if (viewMode.equals("time")) {
					MonthEventTimeView fragment = (MonthEventTimeView) getCurrentFragment();
					if (!txtTitle.getText().toString()
							.equals(getMonthTextByDate(todayDate))) {
						fragment.showTodayView();
					} else {
						fragment.tapToToday();
					}
				} else if (!txtTitle.getText().toString()
						.equals(getMonthTextByDate(todayDate))
						&& viewMode.equals("list")) {
					((MonthEventListView) getCurrentFragment()).showTodayView();
				}

			}
			// Runs after the branches above, so if the title already showed today's week or month,
			// the list views also scroll vertically to the current time.
			if (txtTitle.getText().toString()
					.equals(getMonthTextByDate(todayDate))
					|| txtTitle.getText().toString()
							.equals(getWeekTextByDate(todayDate))) {
				if (viewMode.equals("list") && mode.equals("week")) { // 周视图，
																		// 滚动到Y方向当前时间位置
					((WeekEventListView) getCurrentFragment()).scrollToNow();
				} else if (viewMode.equals("list") && mode.equals("month")) {
					((MonthEventListView) getCurrentFragment()).scrollToNow();
				}
			}
		}
	};

	/**
	 * 查看前一视图页
	 */
	private OnClickListener btnPrevious_OnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same dispatch as btnNext_OnClick, calling showPreviousView on the fragment class
			// that mode and viewMode name.
			hideModeSelect();
			attUserList.setVisibility(View.GONE);
			if (mode.equals("day")) {
				if (viewMode.equals("list")) {
					((DayEventListView) getCurrentFragment()).showPreviousView();
				} else {
					((DayEventTimeView) getCurrentFragment())
							.showPreviousView();
				}
			} else if (mode.equals("week")) {
				if (viewMode.equals("time")) {
					((WeekEventTimeView) getCurrentFragment())
							.showPreviousView();
				} else if (viewMode.equals("list")) {
					((WeekEventListView) getCurrentFragment())
							.showPreviousView();
				}
			} else if (mode.equals("month")) {
				if (viewMode.equals("time")) {
					((MonthEventTimeView) getCurrentFragment())
							.showPreviousView();
				} else if (viewMode.equals("list")) {
					((MonthEventListView) getCurrentFragment())
							.showPreviousView();
				}
			}

		}
	};

	private OnClickListener btnSetting_OnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Viewing another person's schedule needs the network; the picker returns through
			// onActivityResult with REQ_CODE_CHOICE_ATTENTION.
			lyt_Day_Child.setVisibility(View.GONE);// 关闭其他设维护菜单
			attUserList.setVisibility(View.GONE);
			if (!BaseHelper.hasInternet(TMFrameActivity.this)) {
				ToastHelper.displayToastShort(TMFrameActivity.this, "网络不可用，无法查看他人活动");
				return;
			} else {
				// The cloud picker is asked for these OrgPeople columns and returns an ArrayList
				// of OrgPeople; the other picker returns "personCode" and "personName" extras.
				if (SysContext.isCloud) {
					Intent intent = new Intent(TMFrameActivity.this, CoOrgPeopleChoiceActivity.class);
					intent.putExtra("state", "1");
					String[] filterTags = null;
					filterTags = new String[] { "SPersonName",
							"LUcPeocode", "PersonId",
							"SFirstSpell", "LState" };
					intent.putExtra("org_people_columns", filterTags);
					startActivityForResult(intent, REQ_CODE_CHOICE_ATTENTION);
				} else {
					Intent intent = new Intent(TMFrameActivity.this, SelectAttention.class);
					startActivityForResult(intent, REQ_CODE_CHOICE_ATTENTION);
				}
			}
		}

	};

	private OnItemClickListener attUserList_onItemClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Items come from mainHandler: the logged-in user is shown by name alone, others as
			// "name(code)".
			ListView userList = (ListView) parent;
			String userStr = (String) userList.getAdapter().getItem(position);

			attUserList.setVisibility(View.GONE);
			if (userStr.equals(getString(R.string.tm_title_myself))) {// 自己的日程
				showAttentionAffair(ErpUserConfig.getInstance().getUserCode(),
						ErpUserConfig.getInstance().getUserName());
				selectUserName = ErpUserConfig.getInstance().getUserName();
				selectUserCode = ErpUserConfig.getInstance().getUserCode();

			} else {// 关注用户的日程，格式为 名字(工号)

				String uString = "";
				if (userStr.length() > 0) {
					// Drops the trailing ")" and splits on "(": "name(1001)" becomes "name(1001"
					// and then s[0] "name", s[1] "1001".
					uString = userStr.substring(0, userStr.length() - 1);
				} else {
					uString = userStr;
				}
				String[] s = uString.split("\\(");
				selectUserName = s[0];

				selectUserCode = s[1];
				showAttentionAffair(s[1], s[0]);
			}
		}

	};

	/**
	 * 点击动作事件
	 */
	private OnClickListener txtUserName_onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The first tap fetches the attention list asynchronously; once the list has items,
			// later taps only toggle its visibility.
			if (BaseHelper.hasInternet(TMFrameActivity.this)) {
				hideModeSelect();
				if (attUserList.getCount() == 0) { // 如果原来未曾显示过
					BzAffair.getAttentionUsers(mainHandler);// 通过异步得到用户
				} else {
					if (attUserList.getVisibility() == View.VISIBLE) { // 如果可以看见
						attUserList.setVisibility(View.GONE);
					} else { // 如果不能看见
						attUserList.setVisibility(View.VISIBLE);
					}
				}
			} else {
				ToastHelper.displayToastWithQuickClose(TMFrameActivity.this,
						"网络不可用，无法查看他人活动");
				return;
			}
		}
	};

	/**
	 * handle异步得到的信息
	 */
	private final Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The attention list arrives as a Serializable list of SimplePerson under "data"; with
			// a null list nothing is shown and the list stays empty, so the next tap fetches
			// again.
			switch (msg.what) {
			/** 异步获取全部关注人 */
			case 2008: {
				List<SimplePerson> persons = null;
				persons = (List<SimplePerson>) msg.getData().getSerializable("data");

				if (persons != null) {
					List<String> userList = new ArrayList<String>();
					for (int i = 0; i < persons.size(); i++) {
						// The logged-in user's own entry is added without the "(code)" suffix that
						// attUserList_onItemClick parses for others.
						if (persons.get(i).getsPersonCode()
								.equals(ErpUserConfig.getInstance().getUserCode()))
							userList.add(persons.get(i).getsPersonName());
						else {
							userList.add(persons.get(i).getsPersonName() + "("
									+ persons.get(i).getsPersonCode() + ")");
						}
					}
					attUserList.setAdapter(new ArrayAdapter<String>(context,
							R.layout.erp_tm_item_attuser_list, userList));
					attUserList.setVisibility(View.VISIBLE);
				}
				break;
			}
			}
		}
	};

	/**
	 * Sets the mode button's label and icon to match curViewOrList without replacing the fragment.
	 */
	private void checkViewMode() {
		if (curViewOrList == 1) { // 目前是时间视图模式
			String btnModelText = "视图";
			Drawable timeMode = getResources().getDrawable(
					R.drawable.erp_tm_frame_tab_mode_view);
			btnModel.setText(btnModelText);
			timeMode.setBounds(buttonRect);
			btnModel.setCompoundDrawables(null, timeMode, null, null);
		} else {
			String btnModelText = "列表";
			Drawable listMode = getResources().getDrawable(
					R.drawable.erp_tm_frame_tab_mode_list);
			btnModel.setText(btnModelText);
			listMode.setBounds(buttonRect);
			btnModel.setCompoundDrawables(null, listMode, null, null);
		}
	}

	/**
	 * Must run after setContentView, and before initUIControls, which uses every field found here.
	 */
	private void findUIControls() {
		lytViews = (LinearLayout) findViewById(R.id.lytViews);
		attUserList = (ListView) findViewById(R.id.tmFrame_attUser);
		txtTMUserName = (TextView) findViewById(R.id.txtTMUserName);
		txtTitle = (TextView) findViewById(R.id.sys_TitleBar_text);
		btnLeft = (ImageView) findViewById(R.id.sys_TitleBar_leftBtn);
		btnRight = (ImageView) findViewById(R.id.sys_TitleBar_rightBtn);
		btnNext = (ImageView) findViewById(R.id.sys_TitleBar_nextBtn);
		btnPrevious = (ImageView) findViewById(R.id.sys_TitleBar_preBtn);

		btnToday = (Button) findViewById(R.id.tm_btnToday);
		btnModel = (Button) findViewById(R.id.tm_btnModel);
		// 获取模式按钮图片的构成信息
		for (Drawable drawable : btnModel.getCompoundDrawables()) {
			if (drawable != null) {
				// Keeps the last non-null of the left, top, right and bottom drawables; the layout
				// has to give btnModel one, because buttonRect is used by every icon swap.
				buttonRect = drawable.getBounds();
			}
		}
		btnFreshen = (Button) findViewById(R.id.tm_btnFreshen);
		btnSchedule = (Button) findViewById(R.id.tm_btnSchedule);
		btnSetting = (Button) findViewById(R.id.tm_btnSetting);
		btnDay = (TextView) findViewById(R.id.tmFrame_btnDay);
		btnWeek = (TextView) findViewById(R.id.tmFrame_btnWeek);
		btnMonth = (TextView) findViewById(R.id.tmFrame_btnMonth);
		lyt_Day_Child = (LinearLayout) findViewById(R.id.lyt_Day_Child);

		lytNetStatus = (RelativeLayout) findViewById(R.id.lytNetStatus);
		lytLoadingData = (LinearLayout) findViewById(R.id.lyt_loading_data);
	}

	/**
	 * Only a day time view gets removeCall before it is replaced; other fragment classes are
	 * replaced without this step.
	 */
	private void finishPreviousActivity() {
		BaseFragment fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof DayEventTimeView) {
			DayEventTimeView dayEventTime = (DayEventTimeView) fragment;
			dayEventTime.removeCall();
		}
	}

	/**
	 * True only when there is an active network and it reports connected; the listeners in this
	 * class call BaseHelper.hasInternet instead.
	 */
	public static boolean hasInternet(Activity activity) {
		NetworkInfo networkInfo = ((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Sets the mode button and viewMode from curViewOrList; after initUIControls this turns any
	 * configured default other than "list" into "time".
	 */
	private void initModeButton() {
		lyt_Day_Child.setVisibility(View.GONE);
		String btnModelStr = "";
		Drawable initModel = null;
		if (curViewOrList == 1) {
			btnModelStr = "视图";
			initModel = getResources().getDrawable(
					R.drawable.erp_tm_frame_tab_mode_view);
			viewMode = "time";
		} else if (curViewOrList == 0) {
			btnModelStr = "列表";
			initModel = getResources().getDrawable(
					R.drawable.erp_tm_frame_tab_mode_list);
			viewMode = "list";
		}
		btnModel.setText(btnModelStr);
		initModel.setBounds(buttonRect);
		btnModel.setCompoundDrawables(null, initModel, null, null);
	}

	private void initUIControls() {

		// The name label starts as the logged-in user; showAttentionAffair rewrites it in the same
		// "name - title" form.
		txtTMUserName.setText(ErpUserConfig.getInstance().getUserName() + " - " + getString(R.string.erp_tm_title2));

		// mode is still its initial "day" here, so the title gets the day format.
		setTitleBarText(new Date());
		userID = ErpUserConfig.getInstance().getUserCode();


		LinearLayout lytBottomContainer = (LinearLayout) findViewById(R.id.lytBottomContainer);
		// Alpha 240 of 255 leaves the mode panel's background slightly transparent.
		lyt_Day_Child.getBackground().setAlpha(240);
		lyt_Day_Child.getLayoutParams().width = screenWidth;
		// The panel is the bottom bar's height minus 12dp: a 60px bar on a density-2 screen gives
		// 60 - 24 = 36px.
		lyt_Day_Child.getLayoutParams().height = lytBottomContainer
				.getLayoutParams().height
				- (int) BaseHelper.dip2px(TMFrameActivity.this, 12.0F);

		EnUserKeyPairConfig config = BzUserKeyPairConfig.getUserKeyPairConfig(
				ErpUserConfig.getInstance().getUserCode(), "dayView_default");
		// The user's saved default view; with no saved value the time view is used.
		viewMode = (config != null) ? config.getValue().trim() : "time";
		// isInit stops selectMode from calling finishPreviousActivity while no fragment has been
		// shown yet.
		isInit = true;

		if (viewMode.equals("list")) {
			setEventListView(userID, null);
			curViewOrList = ListMode;
		}

		else {
			setEventTimeView(userID, null);
			curViewOrList = ViewMode;
		}

		initModeButton();

		isInit = false;

		netReceiver = new NetStatusChangeReceiver(this, lytNetStatus);

		// Adds a full-size RelativeLayout that starts hidden (GONE) on top of the content view.
		RelativeLayout relativeLayout = new RelativeLayout(this);
		final android.widget.RelativeLayout.LayoutParams relLayout = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(relLayout);
		relativeLayout.setVisibility(View.GONE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		addContentView(relativeLayout, params);

		// set listeners 
		txtTMUserName.setOnClickListener(txtUserName_onClick);
		btnLeft.setOnClickListener(btnLeft_OnClick);
		btnRight.setOnClickListener(btnRight_OnClick);
		btnNext.setOnClickListener(btnNext_OnClick);
		btnPrevious.setOnClickListener(btnPrevious_OnClick);
		btnFreshen.setOnClickListener(bottomBar_OnClick);
		btnToday.setOnClickListener(btnToday_onClick);
		btnModel.setOnClickListener(bottomBar_OnClick);
		btnSchedule.setOnClickListener(bottomBar_OnClick);
		btnSetting.setOnClickListener(btnSetting_OnClick);
		btnDay.setOnClickListener(myBtnClickListener);
		btnWeek.setOnClickListener(myBtnClickListener);
		btnMonth.setOnClickListener(myBtnClickListener);
		attUserList.setOnItemClickListener(attUserList_onItemClick);

		// onekeyLog
		(findViewById(R.id.log)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts whatever activity answers this action string; startActivity throws
				// ActivityNotFoundException if none does.
				Intent intent = new Intent(
						"com.erp.android.log.OneKeyLog");
				startActivity(intent);
			}
		});

	}

	/**
	 * Only day-mode fragments are told that the Wi-Fi sync ended; instanceof checks skip other
	 * classes.
	 */
	private void onWifiSyncFinished() {
		BaseFragment fragment = getCurrentFragment();

		if (mode.equals("day")) {
			if (fragment instanceof DayEventListView) {
				((DayEventListView) fragment).onWifiSyncFinished();
			}
			if (fragment instanceof DayEventTimeView) {
				((DayEventTimeView) fragment).onWifiSyncFinished();
			}
		}
	}

	/**
	 * 按模式还原界面
	 * 
	 * @param curMode
	 */
	private void selectMode(int curMode) {
		// 初始化时不结束前一个视图
		if (!isInit)
			finishPreviousActivity();

		Drawable btnDayImgLeft = null;
		// Highlights the chosen tab, labels the schedule button 日, 周 or 月 with its icon, and sets
		// mode, which every handler branches on.
		switch (curMode) {
		case DAY_MODE:
			btnDay.setBackgroundResource(R.color.tm_childlyt_selected);
			btnWeek.setBackgroundResource(0);
			btnMonth.setBackgroundResource(0);
			btnSchedule.setText("日");
			btnDayImgLeft = getResources().getDrawable(
					R.drawable.erp_tm_model_day);
			mode = "day";
			break;
		case WEEK_MODE:
			btnDay.setBackgroundResource(0);
			btnWeek.setBackgroundResource(R.color.tm_childlyt_selected);
			btnMonth.setBackgroundResource(0);
			btnSchedule.setText("周");
			btnDayImgLeft = getResources().getDrawable(
					R.drawable.erp_tm_frame_tab_mode_week);
			mode = "week";
			break;
		case MONTH_MODE:
			btnDay.setBackgroundResource(0);
			btnWeek.setBackgroundResource(0);
			btnMonth.setBackgroundResource(R.color.tm_childlyt_selected);
			btnSchedule.setText("月");
			btnDayImgLeft = getResources().getDrawable(
					R.drawable.erp_tm_frame_tab_mode_month);
			mode = "month";
			break;
		}
		btnDayImgLeft.setBounds(buttonRect);
		btnSchedule.setCompoundDrawables(null, btnDayImgLeft, null, null);

	}

	/**
	 * Unlike GONE, INVISIBLE keeps the panel's layout space while hiding it.
	 */
	private void setDayChildVisible(Boolean isVisible) {
		if (true == isVisible)
			lyt_Day_Child.setVisibility(View.VISIBLE);
		else
			lyt_Day_Child.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示登陆用户关注用户的日程
	 *
	 * @param username
	 */
	private void showAttentionAffair(String usercode, String username) {
		// getFragmentArgs reads userID and selectUserName, so both are set before the fragment is
		// rebuilt below.
		userID = usercode;
		txtTMUserName.setText(username + " - "
				+ getString(R.string.erp_tm_title2));
		// Rebuilds the same mode and form for the new person; the week and month lists take no
		// date and use weekDate or titleStr.
		if (viewMode.equals("list")) {
			curViewOrList = ListMode;
			if (mode.equals("day"))
				setEventListView(userID, titleStr);
			else if (mode.equals("week"))
				setWeekEventListView(userID);
			else
				setMonthEventListView(userID);
		} else {
			curViewOrList = ViewMode;
			if (mode.equals("day"))
				setEventTimeView(userID, titleStr);
			else if (mode.equals("week"))
				setWeekEventTimeView(userID, titleStr);
			else
				setMonthEventTimeView(userID, titleStr);
		}

		checkViewMode();
		lyt_Day_Child.setVisibility(View.GONE);
	}

	/**
	 * Replaces the fragment with the other form of the current mode and updates the mode button to
	 * match.
	 */
	private void switchSchedule(int workMode) {
		lyt_Day_Child.setVisibility(View.GONE);
		curViewOrList = workMode;
		String btnModelStr = "";
		Drawable nextModel = null;
		if (workMode == ViewMode) {
			nextModel = getResources().getDrawable(
					R.drawable.erp_tm_frame_tab_mode_view);
			btnModelStr = "视图";
			if (mode.equals("day")) {
				viewMode = "time";
				setEventTimeView(userID, titleStr);
			} else if (mode.equals("week")) {
				viewMode = "time";
				setWeekEventTimeView(userID, titleStr);
			} else {
				viewMode = "time";
				setMonthEventTimeView(userID, titleStr);
			}

		} else if (workMode == ListMode) {
			nextModel = getResources().getDrawable(
					R.drawable.erp_tm_frame_tab_mode_list);
			btnModelStr = "列表";
			if (mode.equals("day")) {
				viewMode = "list";
				setEventListView(userID, titleStr);
			} else if (mode.equals("week")) {
				viewMode = "list";
				setWeekEventListView(userID);
			} else {
				viewMode = "list";
				setMonthEventListView(userID);
			}
		}
		btnModel.setText(btnModelStr);
		nextModel.setBounds(buttonRect);
		btnModel.setCompoundDrawables(null, nextModel, null, null);
	}

	/**
	 * Returns whatever fragment sits in lytViews, or null before the first transaction has run;
	 * the cast assumes each fragment there extends BaseFragment.
	 */
	BaseFragment getCurrentFragment() {
		FragmentManager manager = getSupportFragmentManager();
		Fragment fragment = manager.findFragmentById(R.id.lytViews);
		return (BaseFragment) fragment;
	}
	/**
	 * Packs userID and selectUserName for the new fragment; a null viewDate leaves the "viewDate"
	 * key out altogether.
	 */
	Bundle getFragmentArgs(String viewDate) {
		Bundle args = new Bundle();
		args.putString("userID", userID);
		args.putString("userName", selectUserName);

		if (viewDate != null) {
			args.putString("viewDate", viewDate);
		}

		return args;
	}

	/**
	 * 根据月视图滑动的改变的日期转换标题栏的时间显示
	 *
	 * @param date
	 * @return
	 */
	public String getMonthTextByDate(Date date) {
		// Formats "yyyy-MM", appends 月 and turns the dash into 年, e.g. "YYYY年07月"; btnToday
		// compares the title against this text.
		Date monthDate = (Date) date.clone();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		String monthText = format.format(monthDate) + "月";
		monthText = monthText.replace("-", "年");
		return monthText;
	}

	/**
	 * 获取底部View的起点的纵坐标
	 *
	 * @return
	 */
	public float getTopOfBottomView() {
		// Reads the bottom bar's visible rectangle through getGlobalVisibleRect, so the value
		// reflects the current layout.
		LinearLayout lytBottom = (LinearLayout) findViewById(R.id.lytBottomContainer);
		Rect rectf = new Rect();
		lytBottom.getGlobalVisibleRect(rectf);
		return rectf.top;
	}

	/**
	 * 根据周视图滑动的改变的日期转换标题栏的时间显示
	 *
	 * @param date
	 * @return
	 */
	public String getWeekTextByDate(Date date) {
		// Month text plus " (第N周)" with N from DateHelper.weekOfYear; refreshByDate parses N back
		// out of this exact text.
		Date monthDate = (Date) date.clone();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		String monthText = format.format(monthDate) + "月";
		monthText = monthText.replace("-", "年");
		monthText += " (第" + DateHelper.weekOfYear(monthDate) + "周)";
		return monthText;
	}

	/**
	 * 隐藏模式界面
	 *
	 */
	public void hideModeSelect() {
		lyt_Day_Child.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// 把Activity的返回结果集转给Fragment,有可能一个Fragment同时需要多个Activity的返回值
		BaseFragment fragment = getCurrentFragment();
		// The result goes to the current fragment first, whatever the request code, before the
		// activity's own handling below.
		if (fragment != null) {
			fragment.dispatchActivityResult(requestCode, resultCode, data);
		}

		// These request codes rebuild the fragment of the matching mode in the current list or
		// time form, using titleStr.
		if (requestCode == CHANGE_TIMELINE_DAY) {
			if (viewMode.equals("list"))
				setEventListView(userID, titleStr);
			else
				setEventTimeView(userID, titleStr);
		} else if (requestCode == CHANGE_TIMELINE_WEEK) {
			if (viewMode.equals("list"))
				setWeekEventListView(userID);
			else
				setWeekEventTimeView(userID, titleStr);
		} else if (requestCode == CHANGE_TIMELINE_MONTH) {
			if (viewMode.equals("list"))
				setMonthEventListView(userID);
			else
				setMonthEventTimeView(userID, titleStr);
		} else {
			String ss = null;

			// Only a confirmed pick from the attention picker changes the shown person.
			if (requestCode == REQ_CODE_CHOICE_ATTENTION && resultCode == RESULT_OK) // 选择了关注人
			{
				String userCode = "";

				if (SysContext.isCloud) {
					// The cloud picker's result list is read only at index 0; PersonId becomes the
					// code, and the user's own id is mapped to the tm_title_myself text.
					ArrayList<OrgPeople> Op = (ArrayList<OrgPeople>) data
							.getSerializableExtra("result");
					userCode = String.valueOf(Op.get(0).getPersonId());
					ss = Op.get(0).getSPersonName();
					if (ErpUserConfig.getInstance().getUserCode().equals(userCode))
						ss = getString(R.string.tm_title_myself);

				} else {
					userCode = data.getStringExtra("personCode");
					ss = data.getStringExtra("personName");
				}

				// Choosing oneself clears selectUserCode and selectUserName, so btnRight_OnClick
				// and getFragmentArgs then carry empty values.
				if (ss.equals(getString(R.string.tm_title_myself))) {// 自己的日程
					selectUserCode = "";
					selectUserName = "";
					showAttentionAffair(ErpUserConfig.getInstance()
							.getUserCode(), ErpUserConfig.getInstance()
							.getUserName());
				} else {// 关注用户的日程
					selectUserCode = userCode;
					selectUserName = ss;
					showAttentionAffair(userCode, ss);
				}
			}
			else if (mode.equals("day")) {

				// For other request codes in day mode the title is rewritten as "yyyy-MM-dd (EE)"
				// with the default locale's weekday name.
				Date date = DateHelper.buildDate(titleStr);
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd (EE)", Locale.getDefault());
				txtTitle.setText(f.format(date));
			}



			// Also runs after a confirmed attention pick, which then builds the fragment again
			// with "viewDate" from that Intent, left out of the args when the extra is absent;
			// week and month lists use weekDate or titleStr.
			if (resultCode == RESULT_OK) {
				String viewDate = data.getStringExtra("viewDate");

				if (mode.equals("day")) {
					if (viewMode.equals("list"))
						setEventListView(userID, viewDate);
					else
						setEventTimeView(userID, viewDate);
				} else if (mode.equals("week")) {
					if (viewMode.equals("time"))
						setWeekEventTimeView(userID, viewDate);
					else
						setWeekEventListView(userID);
				} else if (mode.equals("month")) {
					if (viewMode.equals("time"))
						setMonthEventTimeView(userID, viewDate);
					else
						setMonthEventListView(userID);
				}
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// screenWidth is read before super.onCreate and setContentView, so it is ready when
		// initUIControls sizes the panel.
		inflater = LayoutInflater.from(this);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erp_tm_activity_frame);
		context = this;

		userID = ErpUserConfig.getInstance().getUserCode();
		// findUIControls has to come before initUIControls, which dereferences the views it finds.
		findUIControls();
		initUIControls();
		detector = new GestureDetector(this);

		// On Wi-Fi an automatic sync starts after the delay inside refreshOnWifi.
		if (BaseHelper.isWiFiActive(this)) {
			refreshOnWifi();
		}
	}

	@Override
	protected void onDestroy() {
		// netReceiver is unregistered first; then a month time view gets dealloc before the
		// fragment is destroyed.
		unregisterReceiver(netReceiver);

		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.lytViews);
		// Only the month time view gets this cleanup; the cast relies on mode and viewMode
		// matching the fragment.
		if (mode.equals("month") && viewMode.equals("time")) {
			MonthEventTimeView monEventFragment = (MonthEventTimeView) fragment;
			monEventFragment.dealloc();
		}
		super.onDestroy();
	}

	private GestureDetector detector = null;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Also called from the pool threads in refreshByDate and refreshOnWifi, so the fragment
	 * onRefresh calls run on that thread in those cases.
	 */
	protected void onRefresh() {
		BaseFragment fragment = getCurrentFragment();
		if (mode.equals("day")) {
			if (fragment instanceof DayEventListView) {
				((DayEventListView) fragment).onRefresh();
			}
			if (fragment instanceof DayEventTimeView) {
				((DayEventTimeView) fragment).onRefresh();
			}
		} else if (mode.equals("week")) {
			if (viewMode.equals("time")) {
				((WeekEventTimeView) fragment).onRefresh();
			} else if (viewMode.equals("list")) {
				((WeekEventListView) fragment).onRefresh();
			}
		} else if (mode.equals("month")) {
			if (viewMode.equals("time")) {
				((MonthEventTimeView) fragment).onRefresh();
			} else if (viewMode.equals("list")) {
				((MonthEventListView) fragment).onRefresh();
			}
		}
		// After the fragment reloads, local changes are pushed to the server asynchronously.
		SyncBiz.AsyncSyncToServer();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Forwards to whatever fragment lytViews holds, whatever the mode; refreshByDate calls it on
	 * the UI thread.
	 */
	protected void onSyncFinished() {
		getCurrentFragment().onSyncFinished();
	}

	/**
	 * The fragment sees each touch first (BaseFragment.dispatchTouchEvent: the time view moves a
	 * long-pressed activity or draws a new one's range), in its own view's coordinates, below the
	 * title rows; what it does not take goes to the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		BaseFragment fragment = getCurrentFragment();
		if (fragment == null || fragment.getView() == null) {
			return super.dispatchTouchEvent(ev);
		}
		// Moves the window-relative event into the fragment view's own coordinates: with the view
		// at (0, 120), a touch at (50, 300) becomes (50, 180).
		int[] at = new int[2];
		fragment.getView().getLocationInWindow(at);
		// A copy is shifted so the original event, with its coordinates intact, can still go to
		// the normal view dispatch.
		MotionEvent own = MotionEvent.obtain(ev);
		own.offsetLocation(-at[0], -at[1]);
		boolean taken = fragment.dispatchTouchEvent(own);
		// The copy came from MotionEvent.obtain, so it is recycled once the fragment has seen it.
		own.recycle();
		return taken || super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the mode panel and the attention list, then
		// goes to the gesture detector.
		lyt_Day_Child.setVisibility(View.GONE); // 关闭其他设维护菜单
		attUserList.setVisibility(View.GONE);
		return detector.onTouchEvent(event);
	}

	/**
	 * 按日、周同步数据
	 */
	public void refreshByDate() {
		// Shows the loading overlay, then syncs on NDApp.threadPool; the overlay and isFresh are
		// reset in finally even when the sync throws or is skipped.
		TextView tv = (TextView) lytLoadingData.findViewById(R.id.current_action);
		tv.setText("正在为您努力加载数据中···");

		tv.setTextColor(Color.rgb(255, 255, 255));
		lytLoadingData.setVisibility(View.VISIBLE);

		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					//同步数据
					String userCode = ErpUserConfig.getInstance().getUserCode();
					if (userCode != null) { // 做空判断
						// Only the logged-in user's own schedule is synced; for someone else the
						// block is skipped and only the finally part runs.
						if (userID.equals(userCode)) {
							// 清除错误次数
							new DaMobileSync().clearSyncToServerFailtimes();
							SyncBiz.SyncFromServer();

							// 查询已同步的时间范围
							Date[] id = BzLoginUser.getTimes(userCode);
							// With no range yet, two weeks of activities from today are fetched
							// and the range is read again.
							if (id[0] == null) {
								boolean newTag = true;
								BzAffair.addERPTwoWeekAffairs(ErpUserConfig.getInstance().getUserCode(), new Date(), newTag);
								id = BzLoginUser.getTimes(userCode);
							}

							// Day mode reloads only when the shown date lies before the start of
							// the synced range.
							if (mode.equals("day")) {
								Date beginTime = DateHelper.buildDate(txtTitle.getText()
										.toString());
								if (beginTime.compareTo(id[0]) < 0) {
									onRefresh();
								}
							} else if (mode.equals("week")) {
								// The title "... (第23周)" splits on the space into "(第23周)",
								// non-digits are stripped to "23", and a reload happens when 23 is
								// outside the start and end week numbers.
								int[] weeks = { DateHelper.weekOfYear(id[0]), DateHelper.weekOfYear(id[1]) };
								String week = txtTitle.getText().toString().split(" ")[1];
								// 正则表达式
								Pattern p = Pattern.compile("[^0-9]");
								int wk = Integer.valueOf(p.matcher(week).replaceAll("").trim());
								if (wk < weeks[0] || wk > weeks[1]) {
									onRefresh();
								}
							} else if (mode.equals("month")) { // 判断需要刷新的日程月是否在当前显示在页面的月上
								// "yyyy年MM月" matches the first space-separated part of the month
								// title; a reload happens when it equals the start or end month of
								// the range.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
								String month = txtTitle.getText().toString().split(" ")[0];
								if (month.equals(sdf.format(id[0])) || month.equals(sdf.format(id[1])))
									onRefresh();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					// Hiding the overlay and notifying the fragment touch views, so they are
					// posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							lytLoadingData.setVisibility(View.INVISIBLE);
							onSyncFinished();
						}
					});
					// Cleared on the worker thread, after the UI work has been posted but possibly
					// before it runs.
					isFresh = false;
				}
			}
		});
	}

	public void refreshOnWifi() {
		NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()) {

			@Override
			public void run() {
				try {
					// Waits five seconds on the pool thread before syncing.
					Thread.sleep(5000);
					String userCode = ErpUserConfig.getInstance().getUserCode();
					// Like refreshByDate, syncs only while the logged-in user's own schedule is
					// shown.
					if (userID.equals(userCode)) {
						new DaMobileSync().clearSyncToServerFailtimes();
						SyncBiz.SyncFromServer();
						// Reloads the fragment from the worker thread, then notifies day-mode
						// fragments on the UI thread through onWifiSyncFinished.
						onRefresh();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onWifiSyncFinished();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * @description setting current Date label in the titleLable .
	 */
	public void setDateLabel() {
		// The title text follows the date the current fragment reports, in the format of the
		// current mode.
		FragmentManager manager = getSupportFragmentManager();
		Fragment fragment = manager.findFragmentById(R.id.lytViews);
		Date date = ((BaseFragment)fragment).getViewDate();  
		
		if (mode.equals("day"))
			setTitleBarText(date);
		else if (mode.equals("week"))
			setWeekText(date);
		else if (mode.equals("month"))
			setMonthText(date);

	}

	public void setEventListView(String userID, String viewDate) {
		// selectMode runs before the replacement, so finishPreviousActivity still sees the
		// outgoing fragment.
		selectMode(DAY_MODE);

		Bundle args = getFragmentArgs(viewDate);
		DayEventListView list = new DayEventListView();
		list.setArguments(args);

		FragmentManager manager = getSupportFragmentManager();
		// commitAllowingStateLoss does not throw when called after the state has been saved; such
		// a transaction can be lost if the activity is restored.
		manager.beginTransaction()
				.replace(R.id.lytViews, list).commitAllowingStateLoss();
	}

	public void setEventTimeView(String userID, String viewDate) {
		selectMode(DAY_MODE);

		Bundle args = getFragmentArgs(viewDate);
		DayEventTimeView time = new DayEventTimeView();
		time.setArguments(args);

		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().replace(R.id.lytViews, time)
				.commitAllowingStateLoss();
	}

	/**
	 * 月的列表视图
	 *
	 * @param userID
	 */
	public void setMonthEventListView(String userID) {
		selectMode(MONTH_MODE);
		// A non-null weekDate takes precedence over titleStr as the month list's date.
		String viewDate = titleStr;
		if (weekDate != null)
			viewDate = DateHelper.DateFormat(weekDate);

		Bundle args = getFragmentArgs(viewDate);
		MonthEventListView list = new MonthEventListView();
		list.setArguments(args);

		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().replace(R.id.lytViews, list)
				.commitAllowingStateLoss();
	}

	/**
	 * handler for monthEventTimeView
	 */
	public void setMonthEventTimeView(String userID, String viewDate) {
		// The month time view gets the given viewDate unchanged.
		selectMode(MONTH_MODE);

		Bundle args = getFragmentArgs(viewDate);
		MonthEventTimeView monthTime = new MonthEventTimeView();
		monthTime.setArguments(args);

		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().replace(R.id.lytViews, monthTime)
				.commitAllowingStateLoss();

	}

	public void setMonthText(Date date) {

		// Same text as getMonthTextByDate, put in the title; titleStr keeps the full date so later
		// views and new activities start from that day.
		Date monthDate = (Date) date.clone();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		String monthText = format.format(monthDate) + "月";
		monthText = monthText.replace("-", "年");
		txtTitle.setText(monthText);
		titleStr = DateHelper.DateFormat(date);
	}

	public void setTitleBarText(Date date) {

		// Dispatches on mode; day mode formats the date itself.
		if (mode.equals("week")) {
			setWeekText(date);
		} else if (mode.equals("month")) {
			setMonthText(date);
		} else {
			titleStr = DateHelper.DateFormat(date);
			// Day title: the date string followed by " (周" + the weekday name from
			// DateHelper.WEEKDATE + ")".
			String dateStr = titleStr + " (周"
					+ DateHelper.WEEKDATE[DateHelper.dayOfWeek(date)] + ")";
			txtTitle.setText(dateStr);
		}

	}

	public void setWeekEventListView(String userID) {
		// A non-null weekDate takes precedence over titleStr as the week list's date.
		selectMode(WEEK_MODE);
		String viewDate = titleStr;
		if (weekDate != null)
			viewDate = DateHelper.DateFormat(weekDate);

		Bundle args = getFragmentArgs(viewDate);
		WeekEventListView list = new WeekEventListView();
		list.setArguments(args);

		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().replace(R.id.lytViews, list)
				.commitAllowingStateLoss();
	}

	/**
	 * 周视图
	 *
	 * @param userID
	 */
	public void setWeekEventTimeView(String userID, String viewDate) {
		// Resets the static line-hiding flag of WeekBackgroundView before a new week time view is
		// built.
		WeekBackgroundView.isHideLines = false;
		selectMode(WEEK_MODE);
		// A non-null weekDate replaces the viewDate argument.
		if (weekDate != null)
			viewDate = DateHelper.DateFormat(weekDate);

		Bundle args = getFragmentArgs(viewDate);
		WeekEventTimeView time = new WeekEventTimeView();
		time.setArguments(args);

		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().replace(R.id.lytViews, time)
				.commitAllowingStateLoss();
	}

	/**
	 * Same text as getWeekTextByDate, put in the title; titleStr keeps the full date.
	 */
	public void setWeekText(Date date) {

		Date monthDate = (Date) date.clone();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		String monthText = format.format(monthDate) + "月";
		monthText = monthText.replace("-", "年");
		monthText += " (第" + DateHelper.weekOfYear(monthDate) + "周)";
		txtTitle.setText(monthText);
		titleStr = DateHelper.DateFormat(date);
	}

	/**
	 * List adapter over EnTodoEvent items that shows each title in a colour chosen from the item's
	 * colour type.
	 */
	public class TodoListAda extends BaseAdapter {

		List<EnTodoEvent> todoLists;
		private LayoutInflater inflater;
		private TextView todoEventTitle;

		public TodoListAda(List<EnTodoEvent> todoLists, LayoutInflater inflater) {
			this.todoLists = todoLists;
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return todoLists.size();
		}

		@Override
		public Object getItem(int position) {
			return todoLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every call; convertView is not reused.
			View view = inflater.inflate(R.layout.erp_tm_item_todolist, null);

			todoEventTitle = (TextView) view.findViewById(R.id.erpTitle);

			String color = "";
			// getColorType must parse as an integer or parseInt throws; types 4 and any unlisted
			// value leave the colour empty.
			switch (Integer.parseInt(todoLists.get(position).getColorType())) {
			case 0:
				color = "E4E3E3";
				break;
			case 1:
				color = "FC7E8F";
				break;
			case 2:
				color = "FEAA78";
				break;
			case 3:
				color = "3CC53C";
				break;
			case 5:
				color = "5D8DF8";
				break;
			case 6:
				color = "A372FD";
				break;
			}
			// The title is placed inside a font tag and rendered through Html.fromHtml.
			String s = "<font color='#"
					+ color
					+ "'>"
					+ todoLists.get(position).getTitle()
					+ "</font>";
			todoEventTitle.setText(Html.fromHtml(s));

			return view;
		}

	}

}
