/*
 * Shows one week of a user's affairs as a single flat list, with a header row for each weekday
 * followed by that day's items. getAffairData builds the rows off the main thread:
 * AffairList2MapList calls getWeekAffairs, which fills viewWeeks, datas and weeklist. The rows go
 * through uiHandler to a fresh WeekListAdapter on the switcher's current ListView. Week paging
 * shifts viewDate by seven days and may first fetch two weeks from the server. The context menu
 * sets curAffair and addDate, and onContextItemSelected and the repeat-delete dialog then act on
 * them.
 */
package com.nd.erp.schedule.view.tm.week;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.bz.BzAffairRepeat;
import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.erp.schedule.common.ListViewFactory;
import com.nd.erp.schedule.entity.EnAffairLayout;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.erp.schedule.entity.EnComplexAffair;
import com.nd.erp.schedule.view.tm.AddEvent;
import com.nd.erp.schedule.view.tm.DayEventListView;
import com.nd.erp.schedule.view.tm.TMFrameActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzLoginUser;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.common.ListViewGestureListener;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.sdk.util.ToastHelper;

public class WeekEventListView extends DayEventListView {

	/**
	 * Affairs of the shown week split per day, index 0 = Monday to 6 = Sunday; it is empty when
	 * the query returned nothing, otherwise padded to seven entries.
	 */
	List<List<EnAffairLayout>> weeklist;

	/**
	 * Message code that uiHandler uses to tell a finished background row list from any other
	 * message.
	 */
	public static final int UI_UPDATE = 2012525;
	/**
	 * Days of the shown week from DateHelper.getCurWeekDays; indexes 0 to 6 match the labels in
	 * week, and index 7 is what the paging methods pass to setWeekText.
	 */
	Date viewWeeks[];
	/**
	 * Weekday labels, Monday first, picked by the "week" value of a header row.
	 */
	public String[] week = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	// 事件操作菜单，长按非列表项目时只提供新增
	protected View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
		
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			
			// The position comes from the gesture listener, which tracked the long press, so it is
			// range-checked against the adapter before any row is read.
			ListView lvAffairView = (ListView) switcher.getCurrentView();
			if (lvAffairView != null
					&& lvAffairView.getAdapter() != null
					&& lvAffairView.getAdapter().getCount() > 0
					&& lvAffairView.getAdapter().getCount() > listener
							.getPosition() && listener.getPosition() >= 0) {
				Map<String, Object> item = (Map<String, Object>) lvAffairView
						.getAdapter().getItem(listener.getPosition());
				if (item != null) {
					int affairCode = (Integer) item.get("affairCode");
					// A -1 row is a weekday header and gets no menu items. A -2 row offers only
					// "新增活动", with that row's start time as the base date.
					if (affairCode == -1 || affairCode == -2) {

						if (affairCode == -2) {
							// 开始创建菜单
							menu.setHeaderTitle("操作");
							addDate = (Date) item.get("showBeginTime");
							menu.add(0, 4, 0, "新增活动");
						}

						return;
					} else {
						// Every menu choice below is decided from curAffair, so this call has to
						// run before the type checks.
						getEnAffairByMapData(item);
					}

					menu.setHeaderTitle("操作");
					String typeCode = curAffair.getTypeCode();
					// These are substring tests, so a code such as "15" also passes through "5". A
					// code that passes none of them gets only the header title and no items.
					if (typeCode == null || typeCode.equals("")
							|| typeCode.contains("5") || typeCode.contains("6")
							|| typeCode.contains("12")
							|| typeCode.contains("13")
							|| typeCode.contains("0")) {
						// For an appointment made by another user (type 6 or 13), an unconfirmed
						// one (isMemoAvailability 0) can be accepted or rejected, while a
						// confirmed one can only be rejected.
						if (!curAffair.getUserID().equals(
								curAffair.getMemoUserID())
								&& (BzAffair.checkIsType(
										curAffair.getTypeCode(), 6) || BzAffair
											.checkIsType(
													curAffair.getTypeCode(), 13))) {
							if (curAffair.getIsMemoAvailability() == 0) {
								menu.add(0, 2, 0, "接受预约");
								menu.add(0, 3, 0, "拒绝预约");
							} else {
								menu.add(0, 3, 0, "拒绝预约");
							}
						} else {
							// Types 2, 4 and 8 get neither edit nor delete. Every other affair can
							// be deleted, and edit is offered only when isCanEdit is non-zero.
							if (BzAffair.checkIsType(curAffair.getTypeCode(), 2)
									|| BzAffair.checkIsType(
											curAffair.getTypeCode(), 4)
									|| BzAffair.checkIsType(
											curAffair.getTypeCode(), 8)) {

							} else {

								if (curAffair.getIsCanEdit() != 0) {
									menu.add(0, 0, 0, "编辑活动");
								}
								menu.add(0, 1, 0, "删除活动");
								
							}
						}

						// Item 4 reads addDate in onContextItemSelected, so it must be set here
						// together with the menu entry.
						addDate = (Date) item.get("showBeginTime");
						menu.add(0, 4, 0, "新增活动");

					}
				}
			}
		}
	};

	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		super.onBaseCreate(savedInstanceState);
	}

	
	public WeekEventListView() {
		super();
	}

	/**
	 * Choice checked in the repeat-delete dialog: 0 deletes only this day, 1 deletes from this day
	 * on, 2 deletes the whole series.
	 */
	private int repeateEditswitchIndex;

	/**
	 * Runs the chosen repeat-delete mode on curAffair for the day in viewDate. After a successful
	 * change it queues a server sync and reloads the week.
	 */
	private DialogInterface.OnClickListener RepeatEditConfirm_onclick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			// The user's day-begin hour, "0" when it is not configured. Hours before it count as
			// part of the previous day.
			EnUserKeyPairConfig daybegin = BzUserKeyPairConfig
					.getUserKeyPairConfig(ErpUserConfig.getInstance()
							.getUserCode(), "beginHour");
			String begin = daybegin != null ? daybegin.getValue().trim() : "0";
			EnComplexAffair parentAffair;
			switch (repeateEditswitchIndex) {
			case 0:
				// 只删除当天
				Date sDate = DateHelper.getDate((Date) viewDate.clone());
				// Example: with begin hour 6, an affair starting at 02:00 that is listed under day
				// D is stored on D+1, so the occurrence on D+1 is the one deleted.
				if (curAffair.getBeginTime().getHours() < Integer
						.parseInt(begin)) {
					sDate.setDate(sDate.getDate() + 1);
				}
				parentAffair = new EnComplexAffair();
				parentAffair.setMeeting(BzAffair.checkIsType(
						curAffair.getTypeCode(), 12));

				parentAffair.setAffair(curAffair);
				if (BzAffair.delRepeatAffairOneDay(parentAffair, sDate)) {
					SyncBiz.AsyncSyncToServer();
					getAffairData();
				}
				break;
			case 1:
				// 从当前日历开始
				EnComplexAffair affair = new EnComplexAffair();
				EnAffairRepeat repeat = BzAffairRepeat.getRepeatInfo(
						ErpUserConfig.getInstance().getUserCode(),
						curAffair.getAffairCode());
				affair.setAffair(curAffair);
				// 当前日历减一天
				Date eDate = (Date) viewDate.clone();
				// The series is cut so that it ends before the shown day. Example: begin hour 0,
				// viewDate D gives an end date of D-1. An affair before the begin hour keeps D,
				// because its occurrence belongs to the next calendar day.
				if (curAffair.getBeginTime().getHours() >= Integer
						.parseInt(begin)) {
					eDate.setDate(eDate.getDate() - 1);
				}
				repeat.setEndDate(eDate);

				affair.setRepeat(repeat);

				if (BzAffair.updateAffairRepeatEndTime(affair)) {
					SyncBiz.AsyncSyncToServer();
					getAffairData();
				} else {
					ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
				}
				break;
			case 2:
				parentAffair = new EnComplexAffair();
				// 删除所有
				parentAffair.setAffair(curAffair);
				if (BzAffair.deleteAffair(parentAffair)) {
					SyncBiz.AsyncSyncToServer();
					getAffairData();
				} else {
					ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
				}
				break;
			default:
				break;
			}
			// The dialog is closed in every case, whether the action succeeded or failed.
			dialog.dismiss();
		}
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Handles the item picked from contextMenuListener. Item IDs 0 to 4 match the menu.add
		// calls there, and curAffair and addDate are used as that listener left them.
		ListView lvAffairView = (ListView) switcher.getCurrentView();
		if (lvAffairView.getAdapter().getCount() > 0
				&& lvAffairView.getAdapter().getCount() > listener.getPosition()) {
			Map<String, Object> toItem = (Map<String, Object>) lvAffairView
					.getAdapter().getItem(listener.getPosition());
			if (toItem != null) {
				
				// Walks back from the pressed row to the nearest header (-1) and takes its date as
				// viewDate. That way edit and one-day delete act on the day the item is listed
				// under, not on the week's reference date.
				for(int i = listener.getPosition()-1;i>=0;i--){
					Map<String, Object> tempItem = (Map<String, Object>) lvAffairView
							.getAdapter().getItem(i);
					int affairCode = (Integer) tempItem.get("affairCode");
					if(affairCode==-1){
						viewDate = (Date) tempItem.get("date");
						break;
					}
				}
				switch (item.getItemId()) {
				case 0:
					// 编辑活动
					Intent intent1 = new Intent(getSupportActivity(),
							AddEvent.class);
					intent1.putExtra("EnAffair",
							JSONHelper.serialize(curAffair));
					intent1.putExtra("viewDate",
							DateHelper.DateFormat(viewDate));
					startActivityForResult(intent1, 0);
					break;
				case 1:
					// 删除活动
					if (curAffair.getIsRepeat() == 1
							&& curAffair.getParentCode() == 0) {
						// Only the parent of a repeating series (isRepeat 1, parentCode 0) asks
						// which occurrences to delete. Any other affair is deleted at once.
						Resources res = getResources();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getSupportActivity());

						String[] arrList = res
								.getStringArray(R.array.delete_repeat_affair_list);
						builder.setTitle("删除重复事件("
								+ DateHelper.DateFormat(viewDate) + ")");
						builder.setPositiveButton("确定",
								RepeatEditConfirm_onclick);
						builder.setNegativeButton("取消", null);
						// Reset to match the preselected item 0, because the choice listener only
						// fires when the user changes the selection.
						repeateEditswitchIndex = 0;
						builder.setSingleChoiceItems(arrList, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										repeateEditswitchIndex = which;
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						// A direct delete reloads the week but, unlike the repeat dialog, does not
						// call SyncBiz.AsyncSyncToServer.
						EnComplexAffair caff = new EnComplexAffair();
						caff.setAffair(curAffair);
						if (BzAffair.deleteAffair(caff)) {
							getAffairData();
						} else {
							ToastHelper.displayToastLong(getSupportActivity(),
									"活动删除失败");
						}
					}

					break;
				case 2:
					// 接受预约
					if (BzAffair.acceptBespeak(curAffair)) {

						getAffairData();
					} else {
						ToastHelper.displayToastShort(getSupportActivity(),
								"预约接受失败");
					}
					break;
				case 3:
					// 拒绝预约
					if (BzAffair.denyBespeak(curAffair)) {
						getAffairData();
					} else {
						ToastHelper.displayToastShort(getSupportActivity(),
								"预约拒绝失败");
					}
					break;
				case 4:
					// 新增活动

					Date date = (Date) addDate.clone();

					String min;
					String adate;
					// Rounds the start up to the next half hour. Example: 09:10 gives 09:30:00,
					// and 09:45 gives 10:00:00. At 23:45 the hour step rolls the date to the next
					// day, and adate is read after that.
					if (date.getMinutes() < 30) {
						min = DateHelper.format("HH:30:00", date);
						adate = DateHelper.daysdf.format(date);
					} else {
						date.setHours(date.getHours() + 1);
						min = DateHelper.format("HH:00:00", date);
						adate = DateHelper.daysdf.format(date);
					}

					SharedPreferences sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(getSupportActivity());
					String dayBegin = sharedPreferences.getString("beginHour",
							"0");
					// Integer.valueOf throws if the stored preference is not a number. The default
					// "0" puts no hour before the day begin.
					int daybegin = Integer.valueOf(dayBegin);
					Intent intent2 = new Intent(getSupportActivity(),
							AddEvent.class);
					// A start before the day-begin hour belongs to the next calendar day. Example:
					// begin 6 and 02:10 on day D give beginTime D+1 02:30:00.
					if (date.getHours() >= daybegin) {
						intent2.putExtra("beginTime", adate + " " + min);
					} else {
						Date dtTmp = DateHelper.buildDate(adate);
						dtTmp.setDate(dtTmp.getDate() + 1);
						intent2.putExtra("beginTime",
								DateHelper.DateFormat(dtTmp) + " " + min);
					}

					startActivityForResult(intent2, 0);

					break;
				}

			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void showNextView() {

		// Moves one week forward. The new week's days are worked out first, and the screen switch
		// is either done at once or deferred until a server fetch returns.
		final TMFrameActivity act = (TMFrameActivity) getSupportActivity();

		final String userCode = ErpUserConfig.getInstance().getUserCode();
		comViewDate = (Date) viewDate.clone();
		comViewDate.setDate(comViewDate.getDate() + 7);
		comDates = BzLoginUser.getTimes(userCode);
		viewDate = (Date) comViewDate.clone();
		viewWeeks = DateHelper.getCurWeekDays(viewDate);
		// Local data is enough when viewing another user's calendar, or when the new date lies
		// within the range [comDates[0], comDates[1]] that BzLoginUser reports as loaded.
		if (!userID.equals(userCode)
				|| (comViewDate.compareTo(comDates[0]) >= 0 && comViewDate
						.compareTo(comDates[1]) <= 0)) {
			showNext(act);
		} else {

			// Online, two weeks around comViewDate are fetched on the thread pool. comDates takes
			// the returned range, and showNext runs on the UI thread once the fetch is done.
			if (BaseHelper.hasInternet(getSupportActivity())) {
				if (comViewDate.compareTo(comDates[1]) > 0) {

					NDApp.threadPool.submit(new AsyncRunner(
							new HashMap<String, Object>()) {

						@Override
						public void run() {
							comDates = BzAffair.addERPTwoWeekAffairs(
									ErpUserConfig.getInstance().getUserCode(),
									comViewDate, false);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showNext(act);
								}
							});
						}
					});

				} else {
					NDApp.threadPool.submit(new AsyncRunner(
							new HashMap<String, Object>()) {

						@Override
						public void run() {
							comDates = BzAffair.addERPTwoWeekAffairs(
									ErpUserConfig.getInstance().getUserCode(),
									comViewDate, false);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showNext(act);
								}
							});
						}
					});

				}
			} else {
				// Offline, the week is shown from whatever is stored locally.
				showNext(act);
			}
		}

		// Set right away, so TMFrameActivity sees the new week even while the fetch is still
		// running.
		TMFrameActivity.weekDate = (Date) viewDate.clone();
	}

	/**
	 * Hides the empty-state texts and animates the switcher forward, then reloads rows for
	 * comViewDate and updates the week title.
	 */
	private void showNext(TMFrameActivity act) {
		txtNoRecord.setVisibility(View.GONE);
		txtAddRecord.setVisibility(View.GONE);
		switcher.showNextScreen();
		viewDate = (Date) comViewDate.clone();
		getAffairData();
		act.setWeekText(viewWeeks[7]);

	}

	@Override
	public void showTodayView() {
		txtNoRecord.setVisibility(View.GONE);
		txtAddRecord.setVisibility(View.GONE);
		// Returns to index 0 and today's date without checking the loaded range, so no server
		// fetch happens here.
		switcher.showScreenByIndex(0);
		viewDate = DateHelper.getDate(new Date());
		getAffairData();
		((TMFrameActivity) getSupportActivity()).setWeekText(viewDate);

		TMFrameActivity.weekDate = (Date) viewDate.clone();
	}

	@Override
	public void showPreviousView() {
		final TMFrameActivity act = (TMFrameActivity) getSupportActivity();

		// Mirror of showNextView, going seven days back with the same loaded-range and fetch
		// rules.
		final String userCode = ErpUserConfig.getInstance().getUserCode();
		comViewDate = (Date) viewDate.clone();
		comViewDate.setDate(comViewDate.getDate() - 7);
		comDates = BzLoginUser.getTimes(userCode);
		viewDate = (Date) comViewDate.clone();
		viewWeeks = DateHelper.getCurWeekDays(viewDate);
		if (!userID.equals(userCode)
				|| (comViewDate.compareTo(comDates[0]) >= 0 && comViewDate
						.compareTo(comDates[1]) <= 0)) {
			showPrevious(act);
		} else {

			if (BaseHelper.hasInternet(getSupportActivity())) {
				if (comViewDate.compareTo(comDates[1]) > 0) {

					NDApp.threadPool.submit(new AsyncRunner(
							new HashMap<String, Object>()) {

						@Override
						public void run() {
							comDates = BzAffair.addERPTwoWeekAffairs(
									ErpUserConfig.getInstance().getUserCode(),
									comViewDate, false);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showPrevious(act);
								}
							});
						}
					});

				} else {
					NDApp.threadPool.submit(new AsyncRunner(new HashMap<String,Object>()) {
						
						@Override
						public void run() {
							comDates = BzAffair.addERPTwoWeekAffairs(
									ErpUserConfig.getInstance().getUserCode(),
									comViewDate, false);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showPrevious(act);
								}
							});
						}
					});
					
				}
			} else {
				showPrevious(act);
			}
		}

		TMFrameActivity.weekDate = (Date) viewDate.clone();
	}

	/**
	 * Mirror of showNext, but the switcher animates to the previous screen.
	 */
	private void showPrevious(TMFrameActivity act) {
		txtNoRecord.setVisibility(View.GONE);
		txtAddRecord.setVisibility(View.GONE);
		switcher.showPreviousScreen();
		viewDate = (Date) comViewDate.clone();
		getAffairData();
		act.setWeekText(viewWeeks[7]);
	}

	/**
	 * Draws the rows built by AffairList2MapList. Header rows (-1) and affair rows read different
	 * keys of the same map.
	 */
	class WeekListAdapter extends BaseAdapter {
		LayoutInflater listContainer;
		Context mcontext;
		List<Map<String, Object>> data;

		public WeekListAdapter(Context context,
				List<Map<String, Object>> mapList) {

			mcontext = context;
			listContainer = LayoutInflater.from(context);
			data = mapList;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated on every call, so header styling set here never carries over
			// to an affair row.
			view = listContainer.inflate(R.layout.erp_tm_item_eventlist, null);
			ImageView img_state = (ImageView) view.findViewById(R.id.imgState);

			TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
			TextView lblTime = (TextView) view.findViewById(R.id.lblTime);

			int affairCode = (Integer) data.get(position).get("affairCode");
			// Affair rows show the status icon, title and time. A -2 row matches neither branch
			// and is left as the plain inflated layout.
			if (affairCode != -1 && affairCode != -2) {
				img_state
						.setBackgroundResource((Integer) data.get(position)
								.get("img"));
				lblTitle.setText((String) data.get(position).get("title"));
				lblTime.setText((String) data.get(position).get("time"));
			} else if (affairCode == -1) {

				int weekCode = (Integer) data.get(position).get("week");
				// Clamped so that week and viewWeeks are never read beyond index 6.
				if (weekCode >= 7) {
					weekCode = 6;
				}
				// Even weekdays (Mon, Wed, Fri, Sun) get a grey band and odd ones a blue band, so
				// neighbouring days can be told apart.
				if (weekCode % 2 == 0) {
					view.setBackgroundColor(Color.argb(100, 191, 191, 191));
				} else {
					view.setBackgroundColor(Color.argb(100, 66, 99, 255));
				}

				img_state.setVisibility(View.GONE);
				lblTitle.setText(week[weekCode]);
				lblTitle.setTextSize(15);
				lblTime.setVisibility(View.GONE);
				TextView lblDate = (TextView) view.findViewById(R.id.lblDate);
				lblDate.setVisibility(View.VISIBLE);
				lblDate.setText(sdf.format(viewWeeks[weekCode]));
				lblDate.setTextSize(15);
				// Today's header is drawn in blue on top of its band colour.
				if (DateHelper.isToday(viewWeeks[weekCode])) {
					

					lblTitle.setTextColor(Color.BLUE);
					lblDate.setTextColor(Color.BLUE);
				}

			}
			
			return view;
		}
	}

	@Override
	protected void initUIControl() {
		// The gesture listener tracks the pressed position that the context menu and item handler
		// read, so it has to exist before the list factory is built.
		listener = new ListViewGestureListener(getSupportActivity(),
				mainHandler);

		ListViewFactory lvFactory = new ListViewFactory(getSupportActivity(),
				R.layout.erp_tm_activity_dayeventlist, listener);
		lvFactory.setOnCreateContextMenuListener(contextMenuListener);
		switcher.initSwitcher(lvFactory, R.layout.erp_tm_item_eventlist,

				new String[] { "title", "time", "img", "rytParent",
						"addButton" }, new int[] { R.id.lblTitle,
						R.id.lblTime, R.id.imgState, R.id.ryt_affair_view,
						R.id.txv_add_affair }, new int[] {
						R.anim.erp_main_push_left_in,
						R.anim.erp_main_push_left_out,
						R.anim.erp_main_push_right_in,
						R.anim.erp_main_push_right_out }, new ArrayList<Map<String, Object>>());

		// Stays visible until uiHandler receives the first row list.
		txtLoadingData.setVisibility(View.VISIBLE);

		getAffairData();

	}

	@Override
	protected void getAffairData() {
		// Builds rows on a plain background thread and hands them to uiHandler, because the
		// adapter may only be set on the thread that owns the views. A null list is replaced with
		// an empty one.
		new Thread(new Runnable() {
			@Override
			public void run() {

				List<Map<String, Object>> mapList = AffairList2MapList(viewDate);
				if (mapList == null) {
					mapList = new ArrayList<Map<String, Object>>();
				}
				Message msg = new Message();
				msg.what = UI_UPDATE;
				msg.obj = mapList;
				uiHandler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Created when this object is constructed, so it runs on that thread's looper. It swaps in a
	 * new adapter, hides the loading text, toggles the empty-state texts, and scrolls to today
	 * when the shown week is the current one.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_UPDATE: {
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				WeekListAdapter adapter = new WeekListAdapter(
						getSupportActivity(), list);
				((ListView) switcher.getCurrentView()).setAdapter(adapter);

				txtLoadingData.setVisibility(View.GONE);
				if (list == null || list.size() == 0) {
					txtNoRecord.setVisibility(View.VISIBLE);
					txtAddRecord.setVisibility(View.VISIBLE);
				} else {
					txtNoRecord.setVisibility(View.GONE);
					txtAddRecord.setVisibility(View.GONE);

				}
				// 当前星期，定位当前时间段
				if (DateHelper.isThisWeek(viewDate)) {
					scrollToNow();
				}
				break;
			}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Selects today's header row. That row's index is the count of earlier headers (cur-1) plus
	 * the items of the earlier days.
	 */
	public void scrollToNow() {
		ListView lvAffairView = (ListView) switcher.getCurrentView();
		// 滚动到当前时间
		int cur = new Date().getDay();
		// Date.getDay gives Sunday as 0, so it becomes 7 to keep a Monday = 1 to Sunday = 7 order.
		if (cur == 0) {
			cur = 7;
		}
		int pos = -1;
		for (int i = 0; i < cur - 1; i++) {
			if (weeklist.size() != 0) {
				int tmp = weeklist.get(i).size();
				pos = pos + tmp;
			}
		}
		// Example: on Wednesday (cur 3), with 2 items on Monday and 1 on Tuesday, pos = -1+3 = 2
		// and the selection is 5, which is Wednesday's header. With an empty weeklist the
		// selection is cur-1, which matches the seven bare headers.
		lvAffairView.setSelection(cur + pos);

	}

	@Override
	protected List<Map<String, Object>> AffairList2MapList(Date date) {
		// Flattens weeklist into adapter rows: for each day a header map (affairCode -1, week,
		// date), then one map per affair with the keys that getEnAffairByMapData and the adapter
		// read.
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		// 加入标题
		getWeekAffairs();
		int count = weeklist.size();
		// With no affairs, the seven weekday headers are still added so the week stays visible.
		if (count == 0) {
			for (int i = 0; i < 7; i++) {
				Map<String, Object> temp = new HashMap<String, Object>();

				temp.put("affairCode", -1);
				temp.put("week", i);
				temp.put("date", viewWeeks[i]);
				mapList.add(temp);
			}
		} else {
			for (int i = 0; i < count; i++) {

				Map<String, Object> t = new HashMap<String, Object>();
				t.put("affairCode", -1);
				t.put("week", i);
				t.put("date", viewWeeks[i]);
				mapList.add(t);

				List<EnAffairLayout> day = weeklist.get(i);

				for (int j = 0; j < day.size(); j++) {
					String eyecatch = "";
					Date curDate = new Date();
					EnAffairLayout affairLayout = day.get(j);
					// A title prefix marks unconfirmed appointments (type 6 with
					// isMemoAvailability 0), and, only on the user's own calendar, affairs not yet
					// synced (sAffairCode 0).
					if (BzAffair.checkIsType(affairLayout.getTypeCode(), 6)
							&& affairLayout.getIsMemoAvailability() == 0) {
						eyecatch += "[未确认]";
					}
					if (affairLayout.getsAffairCode() == 0
							&& userID.equals(ErpUserConfig.getInstance()
									.getUserCode())) {
						eyecatch += "[未同步]";
					}
					Map<String, Object> temp = new HashMap<String, Object>();
					temp.put("affairCode", affairLayout.getAffairCode());
					temp.put("title", eyecatch + affairLayout.getTitle());
					temp.put("isRepeat", affairLayout.getIsRepeat());
					temp.put("isAffairType", affairLayout.getIsAffairType());
					temp.put("typeCode", affairLayout.getTypeCode());
					temp.put("isMemoAvailability",
							affairLayout.getIsMemoAvailability());
					temp.put("showBeginTime", affairLayout.getShowBeginTime());
					String tempStr;
					// Only the calendar date is compared. A later end day switches to full dates.
					if (DateHelper.getDate((Date) affairLayout.getEndTime().clone())
							.after(DateHelper.getDate((Date) affairLayout
									.getBeginTime().clone()))) {
						// 跨天事件，显示完整日期
						tempStr = DateHelper.format("yyyy-MM-dd HH:mm",
								affairLayout.getBeginTime())
								+ " - "
								+ DateHelper.format("yyyy-MM-dd HH:mm",
										affairLayout.getEndTime());
					} else {
						tempStr = DateHelper.format("HH:mm",
								affairLayout.getBeginTime())
								+ " - "
								+ DateHelper.format("HH:mm",
										affairLayout.getEndTime());
					}

					// The duration from DateHelper.hourDiff is appended in parentheses, for
					// example "09:00 - 10:30 (…小时)".
					temp.put("time", tempStr
							+ " ("
							+ DateHelper.hourDiff(affairLayout.getBeginTime(),
									affairLayout.getEndTime()) + "小时)");

					// Status icon: red while running, green before the start, grey after the end.
					// The comparison is made against the time this row was built.
					if (affairLayout.getBeginTime().before(curDate)
							&& affairLayout.getEndTime().after(curDate)) {
						temp.put("img", R.drawable.erp_tm_state_red);
					} else if (affairLayout.getBeginTime().after(curDate)) {
						temp.put("img", R.drawable.erp_tm_state_green);
					} else if (affairLayout.getEndTime().before(curDate)) {
						temp.put("img", R.drawable.erp_tm_state_gray);
					}

					mapList.add(temp);
				}

			}
		}

		return mapList;
	}

	/**
	 * Loads the week's affairs and groups them by weekday into weeklist. The grouping only
	 * compares each item with the one before it, so it depends on datas arriving in showBeginTime
	 * order.
	 */
	public void getWeekAffairs() {
		viewWeeks = DateHelper.getCurWeekDays(viewDate);

		Date beginTime = (Date) viewWeeks[0].clone();
		Date endTime = (Date) viewWeeks[6].clone();
		// The end is pushed to the day after Sunday, so Sunday's affairs fall inside the query
		// range.
		endTime.setDate(endTime.getDate() + 1);

		datas = BzAffair.getAffairLayoutList(userID, beginTime, endTime);

		weeklist = new ArrayList<List<EnAffairLayout>>();
		List<EnAffairLayout> day = new ArrayList<EnAffairLayout>();
		// weeklist is already reset at this point, so an empty result leaves it empty and the
		// caller falls back to bare headers.
		if (datas == null || datas.size() == 0) {
			return;
		}

		// Empty slots are added for the days before the first affair's weekday, with Monday = 1
		// and Sunday = 7.
		int weekno = datas.get(0).getShowBeginTime().getDay();
		if (weekno == 0) {
			weekno = 7;
		}
		if (weeklist.size() < weekno) {
			int curSize = weeklist.size();
			List<EnAffairLayout> tmplist = new ArrayList<EnAffairLayout>();
			// All slots padded in one pass share a single empty list instance, so those slots must
			// never be added to.
			for (int j = 0; j < weekno - curSize - 1; j++) {

				weeklist.add(tmplist);
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			EnAffairLayout enAffairT = datas.get(i);
			if (i != 0) {
				Date t = datas.get(i - 1).getShowBeginTime();
				// Only the day of the month is compared. When it changes, the finished group is
				// stored under the previous item's weekday and a new group starts.
				if (!(enAffairT.getShowBeginTime().getDate() == (t.getDate()))) {
					weekno = t.getDay();
					if (weekno == 0) {
						weekno = 7;
					}

					if (weeklist.size() < weekno) {
						int curSize = weeklist.size();
						List<EnAffairLayout> tmplist = new ArrayList<EnAffairLayout>();
						for (int j = 0; j < weekno - curSize - 1; j++) {

							weeklist.add(tmplist);
						}
						weeklist.add(weekno - 1, day);
						day = new ArrayList<EnAffairLayout>();
					}
				}
			}
			day.add(enAffairT);

			// At the last item, the open group is stored under its weekday and the list is padded
			// to seven. Example: Mon, Mon, Wed gives [Mon×2, empty, Wed, empty, empty, empty,
			// empty].
			if (i == datas.size() - 1) {
				weekno = enAffairT.getShowBeginTime().getDay();
				if (weekno == 0) {
					weekno = 7;
				}
				if (weeklist.size() < weekno) {
					int curSize = weeklist.size();
					List<EnAffairLayout> tmplist = new ArrayList<EnAffairLayout>();
					for (int j = 0; j < weekno - curSize - 1; j++) {

						weeklist.add(tmplist);
					}
				}

				weeklist.add(day);
				if (weeklist.size() != 7) {
					int curSize = weeklist.size();
					List<EnAffairLayout> tmplist = new ArrayList<EnAffairLayout>();
					for (int j = 0; j < 7 - curSize; j++) {

						weeklist.add(tmplist);
					}
				}
			}
		}

	}

}
