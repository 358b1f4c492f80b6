/*
 * Base fragment for to-do list screens: converts to-do entities into date-grouped maps and
 * switches between empty, loading and network-error hint views. Subclasses supply refresh(boolean)
 * and must pass the hint views through setHintView before any display call.
 * convertEntitiesToMapList fills mTodoMapList, a TreeMap keyed by a date group, whose value lists
 * hold one map per item for list rows. A local refresh broadcast receiver is registered only while
 * the fragment is resumed.
 */
package com.erp.android.im.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.android.R;
import com.nd.erp.todo.common.GroupView;
import com.erp.android.im.common.DateComparator;
import com.erp.android.im.entity.EnToDoListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nd.erp.sdk.util.DateHelper;

/**
 * ClassName: MainAbsFragment
 */
public abstract class MainAbsFragment extends Fragment {
    private final static String ACTION_REFRESH = "com.nd.erp.refresh_btn.click";
    private TextView mTvEmptyData;
    private TextView mTvNetworkError;
    private LinearLayout mLlLoading;
    /**
     * Date-grouped rows, ordered by DateComparator; it is replaced for types 1 and 2 and shared
     * with later calls for other types.
     */
    protected TreeMap<String, ArrayList<Map<String, Object>>> mTodoMapList;

    /**
     * Registered through LocalBroadcastManager, so it only gets broadcasts sent inside this app
     * process.
     */
    BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * The receiver is registered with this filter in onResume and unregistered in onPause.
     */
    private IntentFilter mFilter = new IntentFilter(ACTION_REFRESH);

    protected abstract void refresh(boolean isUpdate);

    /**
     * Shortcut for subclasses that calls refresh with isUpdate set to false.
     */
    protected void refresh() {
        refresh(false);
    }

    /**
     * Only items whose type equals the requested type are converted. Types 1 and 2 start a fresh
     * map; any other type adds its rows to the map left by an earlier call, so a type 1 or 2 call
     * must come first. A null item list returns the current map unchanged.
     */
    protected TreeMap<String, ArrayList<Map<String, Object>>> convertEntitiesToMapList(int type, List<EnToDoListItem> items) {
        if (type == 1 || type == 2) {
            mTodoMapList = new TreeMap<String, ArrayList<Map<String, Object>>>(new DateComparator());
        }
        if (items == null) {
            return mTodoMapList;
        }
        for (int i = 0; i < items.size(); i++) {
            int itemType = items.get(i).getType();
            if (itemType == type) {
                String group;

                Map<String, Object> map = new HashMap<String, Object>();
                String userid = items.get(i).getUserID();
                // An empty user id is stored under "head" as the text "null"; "userID" below still
                // keeps the raw value.
                if (userid.equals("")) {
                    userid = "null";
                }
                map.put("head", userid);
                // icon and time-span text depend on the item type
                switch (itemType) {
                    case 1:
                        map.put("class", R.drawable.erp_main_tab_task_focused);
                        map.put("totaltime", "");
                        break;
                    case 2:
                    case 4:
                    case 5:
                        // A Mark of "1" picks the focused icon, and any other value picks the
                        // normal one.
                        if (items.get(i).getMark().equals("1")) {
                            map.put("class", R.drawable.erp_main_tab_sop_focused);
                        } else {
                            map.put("class", R.drawable.erp_main_tab_sop_normal);
                        }
                        map.put("totaltime", "");
                        break;
                    case 3:
                        map.put("class", R.drawable.erp_main_tab_message_pressed);
                        // Only type 3 gets a time span: begin and end times, then the hour
                        // difference followed by the hours suffix.
                        map.put("totaltime", DateHelper.TimeFormat(items.get(i).getBeginTime()) + " - " + DateHelper.TimeFormat(items.get(i).getEndTime()) + " ("
                                + DateHelper.hourDiff(items.get(i).getBeginTime(), items.get(i).getEndTime()) + "小时)");
                        break;
                }

                EnToDoListItem item = items.get(i);
                map.put("extend1", item.getExtend1());
                map.put("extend2", item.getExtend2());
                map.put("extend3", item.getExtend3());
                map.put("Link", item.getLink());
                map.put("Title", item.getTitle());
                map.put("Code", item.getCode());
                map.put("OrderType", item.getOrderType());
                map.put("Mark", item.getMark());
                map.put("State", item.getState());
                map.put("lXMPercent", item.getlXmPercent());
                map.put("Type", item.getType());
                map.put("SOuPersonCode", item.getOuPersonCode());
                map.put("SInPersoncode", item.getInPersonCode());
                map.put("InPersonName", item.getInPersonName());
                map.put("userID", item.getUserID());
                map.put("userName", item.getUserName());
                map.put("DelayTimes", item.getDelayTimes());
                map.put("userDepName", item.getUserDepName());

                Date date = item.getEndTime();
                // With no end time the item is dated one hour from now; Date normalizes the
                // overflow, so 23:30 becomes 00:30 on the next day.
                if (date == null) {
                    date = new Date();
                    date.setHours(date.getHours() + 1);
                }

                map.put("DemDate", date); //指定日期排序
                // Rows with the same group key share one list, created on first use; the TreeMap
                // keeps the groups sorted.
                group = GroupView.getGroupKey(date, null);
                ArrayList<Map<String, Object>> list = mTodoMapList.get(group);
                if (list == null) {
                    list = new ArrayList<Map<String, Object>>();
                    mTodoMapList.put(group, list);
                }
                list.add(map);
            }
        }
        return mTodoMapList;
    }

    /**
     * Showing one hint hides the other two; hiding does not touch the others, so the mutual calls
     * stop after one level.
     */
    void displayListEmpty(boolean show) {
        displayView(mTvEmptyData, show);
        if (show) {
            displayNetworkError(false);
            displayLoading(false);
        }
    }

    void displayLoading(boolean show) {
        displayView(mLlLoading, show);
        if (show) {
            displayListEmpty(false);
            displayNetworkError(false);
        }
    }

    void displayNetworkError(boolean show) {
        displayView(mTvNetworkError, show);
        if (show) {
            displayListEmpty(false);
            displayLoading(false);
        }
    }


    /**
     * UI线程所调用view显示或隐藏
     */
    void displayView(final View view, final boolean display) {
        if (isResumed()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (display) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Paired with the registration in onResume so the receiver is never registered twice or left
     * registered after the fragment pauses.
     */
    @Override public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshReceiver);
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRefreshReceiver, mFilter);
    }

    /**
     * Must be called before any display method; displayView uses these views without a null check.
     */
    public void setHintView(TextView mTvEmptyData, TextView mTvNetworkError, LinearLayout mLlLoading) {
        this.mTvEmptyData = mTvEmptyData;
        this.mTvNetworkError = mTvNetworkError;
        this.mLlLoading = mLlLoading;
    }
}
