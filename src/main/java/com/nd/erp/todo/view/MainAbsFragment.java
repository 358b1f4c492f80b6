/*
 * Base fragment that turns to-do entities of one person type into display rows, groups them under
 * a date-derived key, and shows or hides three hint views (empty list, network error, loading).
 * Subclasses call convertEntitiesToMapList to build the grouped rows and implement refresh to
 * reload. They must pass the hint views through setHintView before the display methods can show
 * anything. A local broadcast receiver for the refresh action is registered in onResume and
 * removed in onPause.
 */
package com.nd.erp.todo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.erp.todo.R;
import com.nd.erp.todo.common.ErpComDateComparator;
import com.nd.erp.todo.common.GroupView;
import com.nd.erp.todo.entity.EnToDoListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nd.erp.sdk.util.DateHelper;

public abstract class MainAbsFragment extends Fragment {

	/**
	 * Rows grouped by group key, with ErpComDateComparator ordering the groups. Every call of
	 * convertEntitiesToMapList shares this map, and it is replaced only for person types 1 and 2.
	 */
	protected TreeMap<String, ArrayList<Map<String, Object>>> mTodoMapList;
	/**
	 * Local broadcast action that the refresh receiver is registered for while the fragment is
	 * resumed.
	 */
	private static final String ACTION_REFRESH = "com.nd.erp.refresh_btn.click";
	private TextView mTvEmptyData;
	private TextView mTvNetworkError;
	private LinearLayout mLlLoading;


	/**
	 * Keeps only items whose type equals persontype and turns each into a map of display fields,
	 * appended to its group's list. For types 1 and 2 the map starts empty; for any other type,
	 * rows are added to the map left by the previous call. A null list returns the map without
	 * adding rows.
	 */
	protected TreeMap<String, ArrayList<Map<String, Object>>> convertEntitiesToMapList(
		int persontype, List<EnToDoListItem> enToDoListItem) {
		if (persontype == 1 || persontype == 2)
			mTodoMapList = new TreeMap<>(new ErpComDateComparator());

		if (enToDoListItem != null) {
			int todoSum = enToDoListItem.size();

			for (int k = 0; k < todoSum; k++) {
				int type = enToDoListItem.get(k).getType();
				if (type == persontype) {
					Map<String, Object> todo = new HashMap<>();

					String head = enToDoListItem.get(k).getUserID();
					// An empty user ID is stored as the text "null" under "head".
					if (head.equals("")) {
						head = "null";
					}
					todo.put("head", head);
					// Each type sets the "class" icon. Only type 3 fills "totaltime"; the others
					// leave it empty. Types 2, 4 and 5 use the focused icon only when Mark is "1".
					switch (type) {
					case 1:
						todo.put("class", R.drawable.erp_main_tab_todo_task_focused);
						todo.put("totaltime", "");
						break;
					case 2:
					case 4:
					case 5:
						boolean isFollow = enToDoListItem.get(k).getMark().equals("1");
						if (isFollow) {
							todo.put("class", R.drawable.erp_main_tab_todo_sop_focused);
						} else {
							todo.put("class", R.drawable.erp_main_tab_todo_sop_normal);
						}
						todo.put("totaltime", "");
						break;
					case 3:
						todo.put("class", R.drawable.erp_main_tab_todo_message_pressed);
						// Builds the begin and end times formatted by DateHelper.TimeFormat and
						// joined by " - ", followed by DateHelper.hourDiff of the two times in
						// brackets with the unit 小时.
						todo.put("totaltime", DateHelper.TimeFormat(enToDoListItem.get(k)
								.getBeginTime())
								+ " - "
								+ DateHelper.TimeFormat(enToDoListItem.get(k).getEndTime())
								+ " ("
								+ DateHelper.hourDiff(enToDoListItem.get(k).getBeginTime(),
									enToDoListItem.get(k).getEndTime()) + "小时)");
						break;
					}
					final EnToDoListItem item = enToDoListItem.get(k);
					todo.put("extend1", item.getExtend1());
					todo.put("extend2", item.getExtend2());
					todo.put("extend3", item.getExtend3());
					todo.put("Link", item.getLink());
					todo.put("Title", item.getTitle());
					todo.put("Code", item.getCode());
					todo.put("OrderType", item.getOrderType());
					todo.put("Mark", item.getMark());
					todo.put("State", item.getState());
					todo.put("lXMPercent", item.getlXmPercent());
					todo.put("Type", item.getType());
					todo.put("SOuPersonCode", item.getOuPersonCode());
					todo.put("SInPersoncode", item.getInPersonCode());
					todo.put("InPersonName", item.getInPersonName());
					todo.put("userID", item.getUserID());
					todo.put("userName", item.getUserName());
					todo.put("DelayTimes", item.getDelayTimes());
					todo.put("userDepName", item.getUserDepName());
					// A missing end time is treated as one hour from now, so the row still gets a
					// DemDate and a group. For example, 14:20 becomes 15:20 the same day, and
					// 23:30 rolls over to 00:30 the next day.
					Date endDate = item.getEndTime();
					if (endDate == null) {
						endDate = new Date();
						endDate.setHours(endDate.getHours() + 1);
					}
					todo.put("DemDate", endDate);
					// Rows with the same group key share one list, created on first use, and keep
					// their input order inside it.
					String gourp = GroupView.getGroupKey(endDate, null);
					ArrayList<Map<String, Object>> groupList = mTodoMapList.get(gourp);
					if (null == groupList) {
						groupList = new ArrayList<>();
						mTodoMapList.put(gourp, groupList);
					}
					groupList.add(todo);
				}
			}

		}
		return mTodoMapList;
	}

	protected abstract void refresh(boolean refresh);

	protected void refresh() {
		refresh(false);
	}

	/**
	 * Until this is called, the hint fields are null and displayView ignores them.
	 */
	public void setHintView(TextView tv_empty_data, TextView tv_network_error,
		LinearLayout ll_loading) {
		mTvEmptyData = tv_empty_data;
		mTvNetworkError = tv_network_error;
		mLlLoading = ll_loading;
	}

	/**
	 * The three display methods show at most one hint at a time: showing one hides the other two.
	 * The inner calls pass false, so they do not recurse any further.
	 */
	void displayListEmpty(boolean visible) {
		displayView(mTvEmptyData, visible);
		if (visible) {
			displayNetworkError(false);
			displayLoading(false);
		}
	}

	void displayLoading(boolean visible) {
		displayView(mLlLoading, visible);
		if (visible) {
			displayListEmpty(false);
			displayNetworkError(false);
		}
	}

	void displayNetworkError(boolean visible) {
		displayView(mTvNetworkError, visible);
		if (visible) {
			displayListEmpty(false);
			displayLoading(false);
		}
	}

	/**
	 * Does nothing unless the fragment is resumed, so hint changes requested while paused are
	 * lost. Otherwise the change is posted to the UI thread, which lets callers on worker threads
	 * use it. Hidden views are set to GONE and take no space.
	 */
	void displayView(final View view, final boolean visible) {
		if (isResumed()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (view != null) {
						if (visible) {
							view.setVisibility(View.VISIBLE);
						} else {
							view.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}


	BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	private IntentFilter mFilter = new IntentFilter(ACTION_REFRESH);

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume, so the receiver is only registered while the fragment is resumed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRefreshReceiver,
			mFilter);
	}
}
