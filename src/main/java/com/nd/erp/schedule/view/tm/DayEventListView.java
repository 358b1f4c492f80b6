/*
 * Shows one user's affairs for a single logical day in a swipeable list and lets the viewer add,
 * open, edit, delete, accept or reject them. Affairs are read from local storage on a pool thread
 * into datas, turned into adapter maps on the UI thread, and the list then scrolls to the first
 * affair that has not yet ended. Taps, swipes and long presses reach handleMessage as messages
 * from the gesture listener, which gets mainHandler in initUIControl, so the handler must exist
 * before that call. A logical day starts at the user's configured begin hour, so times before that
 * hour belong to the previous calendar day. Every successful change triggers a server sync and a
 * reload.
 */
package com.nd.erp.schedule.view.tm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.bz.BzAffairRepeat;
import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.erp.schedule.common.ListViewFactory;
import com.nd.erp.schedule.entity.EnAffairLayout;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.erp.schedule.entity.EnComplexAffair;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzLoginUser;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.common.ListViewGestureListener;
import nd.erp.android.control.NDButton;
import nd.erp.android.control.NDListSwitcher;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.sdk.util.ToastHelper;

public class DayEventListView extends BaseFragment implements Handler.Callback, GestureDetector.OnGestureListener {
    /**
     * Message code that handleMessage treats as a no-op apart from the hideModeSelect call made
     * for every message.
     */
    public static final int HIDEMODESELECT = 1537;
    protected Date addDate;
    private EnComplexAffair affairInfoTemp;

    /**
     * When non-null, copied into viewDate before a new event is added, in addEventClick and in the
     * empty-row branch of handleMessage.
     */
    public Date comViewDate;
    /**
     * Two-element range from BzLoginUser.getTimes; getAffairBackground downloads from the server
     * only when viewDate falls outside it or index 0 is null.
     */
    protected Date[] comDates;
    private Thread getAffairThread;
    private int isChoosingViewDate = 0;
    protected Handler mainHandler;
    private TMFrameActivity parentAct;
    /**
     * Day on screen, with its hour set to the day's begin hour; showNextView and showPreviousView
     * change it in place rather than replacing it.
     */
    protected Date viewDate;

    /**
     * Choice from the repeat-delete dialog; onContextItemSelected sets it to 0 when the dialog
     * opens and the dialog's item listener overwrites it.
     */
    private int repeateEditswitchIndex;
    protected NDListSwitcher switcher;
    protected NDButton txtAddRecord;
    protected TextView txtLoadingData;
    protected TextView txtNoRecord;
    protected String userID;
    protected String userName;
    protected ListViewGestureListener listener;
    /**
     * Affairs of the viewed day, replaced by each load on a pool thread and read on the UI thread
     * by the map builder, locationView and getEnAffairByMapData.
     */
    protected List<EnAffairLayout> datas;

    /**
     * Affair chosen by the latest getEnAffairByMapData call; the context menu, its item handler
     * and the repeat dialog all act on it.
     */
    public EnAffairLayout curAffair;

    /**
     * Builds the long-press menu. Item ids 0 to 3 are the ones onContextItemSelected switches on.
     */
    protected View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Position of the pressed row as recorded by the gesture listener; -1 means no row,
            // and then no items are added.
            int selctedIndex = listener.getPosition();
            if (-1 != selctedIndex) {
                Map<String, Object> map = (Map<String, Object>) switcher.getView().getAdapter()
                    .getItem(selctedIndex);
                if (null != map && !map.isEmpty()) {
                    Integer affairCode = (Integer) map.get("affairCode");
                    // Week-tag rows (-1), rows coded -2, and the trailing empty map get no menu,
                    // which also keeps getEnAffairByMapData from unboxing a missing code.
                    if (null == affairCode || affairCode == -1 || affairCode == -2) {
                        return;
                    }
                } else {
                    return;
                }
                getEnAffairByMapData(map);
                menu.setHeaderTitle("操作");
                String typeCodes = curAffair.getTypeCode();
                // These are substring tests on the type-code string; only affairs with no type
                // code, or one containing one of these fragments, can get menu items.
                if (typeCodes == null || typeCodes.equals("") || typeCodes.contains("0")
                    || typeCodes.contains("5") || typeCodes.contains("6") || typeCodes.contains("12")
                    || typeCodes.contains("13")) {
                    if (BzAffair.checkIsType(curAffair.getTypeCode(), 8)) {

                        return;
                    } else {
                        // The affair's own author, or any affair that is not type 6 or 13, gets
                        // edit or delete; an appointment of type 6 or 13 made by another user gets
                        // accept or reject instead.
                        if (curAffair.getUserID().equals(curAffair.getMemoUserID())
                            || (!BzAffair.checkIsType(curAffair.getTypeCode(), 6) && !BzAffair.checkIsType(
                            curAffair.getTypeCode(), 13))) {

                            if (BzAffair.checkIsType(curAffair.getTypeCode(), 2)
                                || BzAffair.checkIsType(curAffair.getTypeCode(), 4)
                                || BzAffair.checkIsType(curAffair.getTypeCode(), 8)) {
                                return;
                            }

                            // Edit is offered only when the affair allows it; delete is offered
                            // whenever this branch is reached.
                            if (curAffair.getIsCanEdit() != 0) {
                                menu.add(0, 0, 0, "编辑活动");
                            }

                            menu.add(0, 1, 0, "删除活动");
                        } else {
                            // Accept appears only while the appointment is unconfirmed, which is
                            // the same zero value AffairList2MapList marks in the title; reject is
                            // always offered.
                            if (curAffair.getIsMemoAvailability() == 0) {
                                menu.add(0, 2, 0, "接受预约");
                                menu.add(0, 3, 0, "拒绝预约");
                            } else {
                                menu.add(0, 3, 0, "拒绝预约");
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Positive button of the repeat-delete dialog. It runs the chosen deletion, then syncs and
     * reloads on success.
     */
    private android.content.DialogInterface.OnClickListener RepeatEditConfirm_onclick = new android.content.DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The begin hour falls back to "0" when no config exists, so calendar days and logical
            // days coincide.
            String hourStart = "0";
            EnUserKeyPairConfig beginhour = BzUserKeyPairConfig.getUserKeyPairConfig(
                ErpUserConfig.getInstance().getUserCode(), "beginHour");
            if (beginhour != null) {
                hourStart = beginhour.getValue().trim();
            }
            EnComplexAffair comAffair = new EnComplexAffair();
            // 0 removes only the viewed occurrence, 1 cuts the series off before it, and 2 deletes
            // the whole affair. The value comes from the single-choice list: reset to 0 when the
            // list opens, written when an item is tapped.
            switch (repeateEditswitchIndex) {
                case 0:
                    Date repeatDate = (Date) viewDate.clone();
                    // An occurrence that starts before the begin hour lies on the next calendar
                    // day. Example: begin hour 6, viewDate day D at 06:00, affair at 02:00, so the
                    // occurrence removed is on D+1.
                    if (curAffair.getBeginTime().getHours() < Integer.parseInt(hourStart)) {
                        repeatDate.setDate(repeatDate.getDate() + 1);
                    }
                    comAffair.setMeeting(BzAffair.checkIsType(curAffair.getTypeCode(), 12));
                    comAffair.setAffair(curAffair);
                    if (BzAffair.delRepeatAffairOneDay(comAffair, repeatDate)) {
                        SyncBiz.AsyncSyncToServer();
                        getAffairData();
                    }
                    break;
                case 1:
                    EnComplexAffair newComAffair = new EnComplexAffair();
                    EnAffairRepeat repeat = BzAffairRepeat.getRepeatInfo(ErpUserConfig.getInstance()
                        .getUserCode(), curAffair.getAffairCode());
                    newComAffair.setAffair(curAffair);
                    boolean updateSuccess = false;
                    Date finalRepeatDate = (Date) viewDate.clone();
                    // The series must end before the viewed occurrence. With begin hour 6 and an
                    // affair at 09:00 on day D, the end date becomes D-1; for an affair at 02:00,
                    // which falls on D+1, the end date stays D.
                    if (curAffair.getBeginTime().getHours() >= Integer.parseInt(hourStart)) {
                        finalRepeatDate.setDate(finalRepeatDate.getDate() - 1);
                    }
                    repeat.setEndDate(finalRepeatDate);
                    newComAffair.setRepeat(repeat);
                    updateSuccess = BzAffair.updateAffairRepeatEndTime(newComAffair);
                    if (updateSuccess) {
                        SyncBiz.AsyncSyncToServer();
                        getAffairData();
                    } else {
                        ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
                    }
                    break;
                case 2:
                    EnComplexAffair affairDelete = new EnComplexAffair();
                    affairDelete.setAffair(curAffair);
                    if (BzAffair.deleteAffair(affairDelete)) {
                        SyncBiz.AsyncSyncToServer();
                        getAffairData();
                    } else {
                        ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
                    }
                    break;
            }
            dialog.dismiss();
        }
    };

    /**
     * Add button handler that opens AddEvent with a proposed start time on the viewed day, using
     * request code 1.
     */
    private View.OnClickListener addEventClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (comViewDate != null) {
                viewDate = (Date) comViewDate.clone();
            }
            String hourMinute;
            // 取得时间段
            Date date = new Date();
            // Rounds up to the next half-hour slot: 14:10 gives 14:30:00 and 14:45 gives 15:00:00.
            // At 23:45 the date rolls over, but only the hour is formatted, so the result is
            // 00:00:00 on viewDate's day.
            if (date.getMinutes() < 30) {
                hourMinute = DateHelper.format("HH:30:00", date);
            } else {
                date.setHours(date.getHours() + 1);
                hourMinute = DateHelper.format("HH:00:00", date);
            }
            Intent intent = new Intent(getSupportActivity(), AddEvent.class);
            if (userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                if (viewDate != null) {
                    intent.putExtra("beginTime", DateHelper.DateFormat(viewDate) + " " + hourMinute);
                }
            } else {
                // When viewing another user's calendar, that user's name and code also go to
                // AddEvent so the new event is created for them.
                if (viewDate != null) {
                    intent.putExtra("beginTime", DateHelper.DateFormat(viewDate) + " " + hourMinute);
                }
                intent.putExtra("currentName", userName);
                intent.putExtra("currentCode", userID);
            }
            startActivityForResult(intent, 1);
        }

    };

    /**
     * Handles a tap on a week-tag row (code -1) by opening AddEvent at the next half-hour slot on
     * the tag's date.
     */
    private void clickWeekTagToAddEvent(Map<String, Object> data) {
        Date _date = (Date) data.get("date");
        String minute;
        Date date = new Date();
        if (date.getMinutes() < 30) {
            minute = DateHelper.format("HH:30:00", date);
        } else {
            date.setHours(date.getHours() + 1);
            minute = DateHelper.format("HH:00:00", date);
        }

        String _viewDate = DateHelper.daysdf.format(_date);
        String hourStart = "0";
        int _daybeginhour = 0;
        EnUserKeyPairConfig beginhour = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance()
            .getUserCode(), "beginHour");
        if (beginhour != null) {
            hourStart = beginhour.getValue().trim();
            // Integer.valueOf throws NumberFormatException if the stored begin hour is not a
            // number.
            _daybeginhour = Integer.valueOf(hourStart);
        }

        Intent intent = new Intent(getSupportActivity(), AddEvent.class);
        // The hour is checked after rounding, so the slot is judged. With begin hour 6 and a
        // current time of 03:40, the slot is 04:00, which lies before the day starts and is
        // therefore placed on the next calendar date.
        if (date.getHours() >= _daybeginhour) {
            intent.putExtra("beginTime", _viewDate + " " + minute);
        } else {
            Date nextDate = DateHelper.buildDate(_viewDate);
            nextDate.setDate(nextDate.getDate() + 1);
            intent.putExtra("beginTime", DateHelper.DateFormat(nextDate) + " " + minute);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * Must run before initUIControl, which uses switcher and txtAddRecord.
     */
    private void findUIControl() {
        switcher = (NDListSwitcher) findViewById(R.id.switcher);
        txtNoRecord = (TextView) findViewById(R.id.tmListView_norecord);
        txtAddRecord = (NDButton) findViewById(R.id.tmListView_addRecord);
        parentAct = (TMFrameActivity) getSupportActivity();
        txtLoadingData = (TextView) findViewById(R.id.tmListView_loadingData);
    }

    /**
     * 后台获取数据
     */
    @SuppressLint("HandlerLeak")
    private void getAffairBackground() {
        // Runs on a pool thread, started by showNextView and showPreviousView. It downloads from
        // the server only when needed, then reads the local list and publishes it on the UI
        // thread.
        comDates = BzLoginUser.getTimes(ErpUserConfig.getInstance().getUserCode());

        boolean isShouldAdd = false;
        // A download is considered only for the signed-in user's own calendar while online.
        if (userID.equals(ErpUserConfig.getInstance().getUserCode()) && BaseHelper.hasInternet(getSupportActivity())) {
            if (comDates[0] == null || (!userID.equals(ErpUserConfig.getInstance().getUserCode()))
                || viewDate.before(comDates[0]) || viewDate.after(comDates[1])) {
                isShouldAdd = true;
            }
        }
        if (!BaseHelper.hasInternet(getSupportActivity())) {
            // Code 901 has no case in handleMessage, so when offline this message only triggers
            // hideModeSelect.
            Message message = mainHandler.obtainMessage(901);
            mainHandler.sendMessage(message);
        }

        if (isShouldAdd && BaseHelper.hasInternet(getSupportActivity())) {
            // The download returns the new covered range, which replaces comDates for later
            // checks.
            comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig.getInstance().getUserCode(), viewDate, false);
        }

        datas = BzAffair.getAffairLayoutList(userID, viewDate);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Map<String, Object>> dataList = AffairList2MapList(viewDate);
                txtLoadingData.setVisibility(View.GONE);
                // 首先判断dataList是不是为0
                if (dataList.size() != 0) {
                    // dataList长度不为0的情况下，在列表后面添加一个空Map
                    dataList.add(new HashMap<String, Object>());
                }
                switcher.setViewData(dataList);
                // 设置空数据显示内容
                if (dataList == null || dataList.size() == 0) {
                    txtNoRecord.setVisibility(View.VISIBLE);
                    txtAddRecord.setVisibility(View.VISIBLE);
                }
                locationView();
            }
        });
    }

    /**
     * Scrolls the list to the first affair that has not ended, but only when the viewed day is the
     * logical today. The config is read on a pool thread and the list is positioned on the UI
     * thread.
     */
    private void locationView() {
        AsyncRunner runner = new AsyncRunner(null) {
            @Override
            public void run() {
                final EnUserKeyPairConfig enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(
                    ErpUserConfig.getInstance().getUserCode(), "beginHour");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Date currentDate = new Date();
                        int _daybeginhour = 0;
                        if (enUserKeyPairConfig != null) {
                            String hourStart = enUserKeyPairConfig.getValue().trim();
                            _daybeginhour = Integer.parseInt(hourStart);
                            // Moving now back by the begin hour maps early hours onto the previous
                            // logical day. For example, with begin hour 6, 03:00 becomes 21:00 of
                            // the day before, so the previous day counts as today.
                            currentDate.setHours(currentDate.getHours() - _daybeginhour);
                        }
                        int dateDiff = DateHelper.dateDiff(viewDate, currentDate);
                        if (dateDiff == 0) {
                            Date _currentDate = new Date();
                            int i = 0;
                            // Uses the first affair whose show end time is at or after now. If
                            // every affair has ended, i equals datas.size(), which points at the
                            // trailing empty row.
                            for (i = 0; i < datas.size(); ++i) {
                                EnAffairLayout e = datas.get(i);
                                if (e.getShowEndTime().compareTo(_currentDate) >= 0) {
                                    break;
                                }
                            }
                            switcher.getView().setSelection(i);
                        }
                    }
                });
            }
        };

        NDApp.threadPool.submit(runner);

    }

    /**
     * Converts datas into the adapter maps bound in initUIControl. Dates are judged against
     * viewDate; the selectDate argument is not read.
     */
    protected List<Map<String, Object>> AffairList2MapList(Date selectDate) {
        Date now = new Date();
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < datas.size(); i++) {
            EnAffairLayout item = datas.get(i);
            String isAccept = "";
            if (BzAffair.checkIsType(item.getTypeCode(), 6)) {
                if (item.getIsMemoAvailability() == 0) {
                    isAccept = "[未确认]";
                }
            }
            // Affairs with sAffairCode 0 on the user's own calendar get the "[未同步]" prefix, after
            // any "[未确认]" prefix set for unconfirmed type-6 affairs.
            if (item.getsAffairCode() == 0 && userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                isAccept = isAccept + "[未同步]";
            }

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("affairCode", item.getAffairCode());
            map.put("title", isAccept + item.getTitle());
            map.put("isRepeat", item.getIsRepeat());
            map.put("isAffairType", item.getIsAffairType());
            map.put("typeCode", item.getTypeCode());
            map.put("isMemoAvailability", item.getIsMemoAvailability());
            Date _beginDate = DateHelper.getDate(item.getBeginTime());
            Date _endDate = DateHelper.getDate(item.getEndTime());
            Date selectDateDay = DateHelper.getDate(viewDate);
            String time = "";
            // The begin time shows month and day only when it falls on another day. Example:
            // viewing day D, an affair from D-1 22:00 to D 02:00 renders as "MM-dd 22:00 - 02:00"
            // followed by the hour count.
            if (_beginDate.compareTo(selectDateDay) != 0) {
                time += DateHelper.format("MM-dd HH:mm", item.getBeginTime());
            } else {
                time += DateHelper.format("HH:mm", item.getBeginTime());
            }
            time += " - ";
            // The end time shows month and day only when its date differs from both the viewed day
            // and the begin date. For example, D 22:00 to D+1 01:00 renders as "22:00 - MM-dd
            // 01:00".
            if (_endDate.compareTo(selectDateDay) != 0 && _beginDate.compareTo(_endDate) != 0) {
                time += DateHelper.format("MM-dd HH:mm", item.getEndTime());
            } else {
                time += DateHelper.format("HH:mm", item.getEndTime());
            }
            time += " (" + DateHelper.hourDiff(item.getBeginTime(), item.getEndTime()) + "小时)";

            map.put("time", time);

            // Red marks an affair in progress, green one that has not started, and gray one that
            // has ended. If the begin or end time equals now exactly, none of these tests passes
            // and no img key is put.
            if (item.getBeginTime().before(now) && item.getEndTime().after(now)) {
                map.put("img", R.drawable.erp_tm_state_red);
            } else if (item.getBeginTime().after(now)) {
                map.put("img", R.drawable.erp_tm_state_green);
            } else if (item.getEndTime().before(now)) {
                map.put("img", R.drawable.erp_tm_state_gray);
            }
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * Reloads the viewed day from local storage on a pool thread, then rebinds the list on the UI
     * thread, switches the empty-state views in both directions, and repositions the list.
     */
    protected void getAffairData() {
        AsyncRunner runner = new AsyncRunner(null) {
            @Override
            public void run() {
                datas = BzAffair.getAffairLayoutList(userID, viewDate);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Map<String, Object>> dataList = AffairList2MapList(viewDate);
                        // 首先判断dataList是不是为0
                        if (dataList.size() != 0) {
                            // dataList长度不为0的情况下，在列表后面添加一个空Map
                            dataList.add(new HashMap<String, Object>());
                        }
                        switcher.setViewData(dataList);
                        // 设置空数据显示内容
                        if (dataList == null || dataList.size() == 0) {
                            txtNoRecord.setVisibility(View.VISIBLE);
                            txtAddRecord.setVisibility(View.VISIBLE);
                        } else {
                            txtNoRecord.setVisibility(View.GONE);
                            txtAddRecord.setVisibility(View.GONE);
                        }
                        locationView();
                    }
                });
            }
        };
        NDApp.threadPool.submit(runner);
    }

    /**
     * Linear search by affairCode. If nothing matches, curAffair keeps its earlier value and that
     * value is returned.
     */
    public EnAffairLayout getEnAffairByMapData(Map<String, Object> map) {
        int affairCode = (Integer) map.get("affairCode");
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getAffairCode() == affairCode) {
                curAffair = datas.get(i);
                break;
            }
        }
        return curAffair;
    }

    @Override
    public Date getViewDate() {
        return viewDate;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages that arrive after the fragment has detached are consumed without action.
        if (getActivity() == null) {
            return true;
        }

        hideModeSelect();

        switch (message.what) {
            case 200: {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) message.getData().getSerializable("data");
                // An empty map is the trailing add row, so the tap opens AddEvent with the same
                // next-half-hour start time as the add button.
                if (map.size() == 0) {
                    if (null != comViewDate) {
                        viewDate = (Date) comViewDate.clone();
                    }

                    Intent intent = new Intent(getSupportActivity(), AddEvent.class);
                    String hourMinute;
                    // 取得时间段
                    Date date = new Date();
                    if (date.getMinutes() < 30) {
                        hourMinute = DateHelper.format("HH:30:00", date);
                    } else {
                        date.setHours(date.getHours() + 1);
                        hourMinute = DateHelper.format("HH:00:00", date);
                    }
                    if (userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                        if (null != viewDate) {
                            intent.putExtra("beginTime", DateHelper.DateFormat(viewDate) + " " + hourMinute);
                        }
                    } else {
                        if (null != viewDate) {
                            intent.putExtra("beginTime", DateHelper.DateFormat(viewDate) + " " + hourMinute);
                        }
                        intent.putExtra("currentName", userName);
                        intent.putExtra("currentCode", userID);
                    }
                    startActivityForResult(intent, 1);
                    break;
                }
                int affairCode = (Integer) map.get("affairCode");
                // A real affair opens EventView for that affair on the viewed day; week tags (-1)
                // open AddEvent on the tag's date; -2 rows do nothing.
                if (affairCode != -1 && affairCode != -2) {
                    EnAffairLayout item = getEnAffairByMapData(map);
                    if (null != item) {
                        Intent intent = new Intent(getSupportActivity(), EventView.class);
                        intent.putExtra("affairCode", curAffair.getAffairCode());
                        intent.putExtra("viewDate", DateHelper.DateFormat(viewDate));
                        intent.putExtra("currentCode", userID);
                        startActivityForResult(intent, 0);
                    }
                } else if (affairCode == -1) {
                    // 如果是-1则是周标
                    clickWeekTagToAddEvent(map);
                }
                break;
            }
            case DayEventListView.HIDEMODESELECT: {
                break;
            }
            case 201: {
                showNextView();
                break;

            }
            case 202:
                showPreviousView();
                break;
            // A long press opens the context menu only on the user's own calendar. Otherwise the
            // case falls through to default and nothing happens.
            case 207: {
                // 如果不是当前用户则不可以删除或者编辑活动
                if (userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                    switcher.getView().showContextMenu();
                    return true;
                }
            }
            default:
                break;
        }
        return true;
    }

    public void hideModeSelect() {
        parentAct.hideModeSelect();
    }

    /**
     * Styles the add button, creates the gesture listener that posts to mainHandler, and sets up
     * the switcher. Each bound key maps to the view id at the same index, and the four animations
     * cover pushing left and right.
     */
    protected void initUIControl() {
        txtAddRecord.setIconResID(R.drawable.erp_tm_add_event);
        txtAddRecord.setTextColor(0xff777777);
        txtAddRecord.setGap(17);
        txtAddRecord.setTextSize(15);
        txtAddRecord.setText("添加活动");
        datas = new ArrayList<EnAffairLayout>();
        listener = new ListViewGestureListener(getSupportActivity(), mainHandler);
        txtAddRecord.setOnClickListener(addEventClick);

        ListViewFactory factory = new ListViewFactory(getSupportActivity(),
            R.layout.erp_tm_activity_dayeventlist, listener);
        factory.setOnCreateContextMenuListener(contextMenuListener);
        switcher.initSwitcher(factory, R.layout.erp_tm_item_eventlist, new String[] { "title", "time", "img",
            "rytParent", "addButton" }, new int[] { R.id.lblTitle, R.id.lblTime, R.id.imgState,
            R.id.ryt_affair_view, R.id.txv_add_affair }, new int[] { R.anim.erp_main_push_left_in_250,
            R.anim.erp_main_push_left_out_250, R.anim.erp_main_push_right_in_250,
            R.anim.erp_main_push_right_out_250 }, new ArrayList<Map<String, Object>>());

        // locationView runs here before the load finishes; getAffairData calls it again once the
        // data has been bound.
        getAffairData();
        locationView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any request code reloads the list.
        if (resultCode == -1) {
            getAffairData();
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The fragment itself handles the handler's messages through handleMessage.
        mainHandler = new Handler(this);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        switch (item.getItemId()) {
            case 0:
                Intent intent = new Intent(getSupportActivity(), AddEvent.class);
                intent.putExtra("EnAffair", JSONHelper.serialize(curAffair));
                intent.putExtra("viewDate", DateHelper.DateFormat(viewDate));
                startActivityForResult(intent, 0);
                break;
            case 1:
                // Only the parent of a repeating series asks how much to delete; every other
                // affair is deleted outright.
                if (curAffair.getIsRepeat() == 1 && curAffair.getParentCode() == 0) {
                    // 重复活动删除确认
                    AlertDialog.Builder builder = new AlertDialog.Builder(getSupportActivity());
                    builder.setTitle("删除重复事件");
                    builder.setPositiveButton("确定", RepeatEditConfirm_onclick);
                    builder.setNegativeButton("取消", null);
                    repeateEditswitchIndex = 0;
                    builder.setSingleChoiceItems(getResources().getStringArray(R.array.delete_repeat_affair_list),
                        0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                repeateEditswitchIndex = which;
                            }
                        });
                    // The choice list opens with item 0 checked, which matches the reset of
                    // repeateEditswitchIndex above.
                    builder.create().show();
                } else {
                    EnComplexAffair comAffair = new EnComplexAffair();
                    comAffair.setAffair(curAffair);
                    if (BzAffair.deleteAffair(comAffair)) {
                        SyncBiz.AsyncSyncToServer();
                        getAffairData();
                    } else {
                        ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
                    }
                }
                break;
            case 2:
                if (BzAffair.acceptBespeak(curAffair)) {
                    SyncBiz.AsyncSyncToServer();
                    getAffairData();
                } else {
                    ToastHelper.displayToastShort(getSupportActivity(), "预约接受失败");
                }
                break;
            case 3:
                if (BzAffair.denyBespeak(curAffair)) {
                    SyncBiz.AsyncSyncToServer();
                    getAffairData();
                } else {
                    ToastHelper.displayToastShort(getSupportActivity(), "预约拒绝失败");
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        TMFrameActivity act = (TMFrameActivity) getSupportActivity();
        // Reads the target user from the arguments, falling back to the signed-in user, then sets
        // viewDate before building the UI.
        mRootView = inflater.inflate(R.layout.erp_tm_activity_dayeventlistview, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userID = bundle.getString("userID");
            userName = bundle.getString("userName");
        } else {
            userID = ErpUserConfig.getInstance().getUserCode();
            userName = ErpUserConfig.getInstance().getUserName();
        }

        String _daybeginhour = BzAffair.getStartHourOfDay(ErpUserConfig.getInstance().getUserCode());
        if (null != bundle && bundle.getString("viewDate") != null) {
            viewDate = DateHelper.buildDate(bundle.getString("viewDate"));
            // The start hour here comes from BzAffair.getStartHourOfDay, whereas the other methods
            // read the "beginHour" config directly.
            viewDate.setHours(Integer.valueOf(_daybeginhour));
        } else {
            viewDate = DateHelper.getDate(new Date());
            viewDate.setHours(Integer.valueOf(_daybeginhour));
            // Before today's begin hour, the logical day is still yesterday. For example, with
            // begin hour 6 at 03:00, viewDate becomes yesterday at 06:00.
            if (new Date().getTime() < viewDate.getTime()) {
                viewDate.setDate(viewDate.getDate() - 1);
            }
        }
        act.setTitleBarText(viewDate);
        findUIControl();
        initUIControl();
        return mRootView;
    }

    /**
     * These detector callbacks only return fixed values; day swipes arrive instead as messages 201
     * and 202 from the ListViewGestureListener.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Fetches server affairs from viewDate up to DateHelper.Add(viewDate, 5, 1); it does not
     * reload the list afterwards.
     */
    public void onRefresh() {
        Date endDate = DateHelper.Add(viewDate, 5, 1);
        BzAffair.addERPAffairs(userID, viewDate, endDate);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onSyncFinished() {
        String _daybeginhour = "0";
        EnUserKeyPairConfig beginhour = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance()
            .getUserCode(), "beginHour");
        if (beginhour != null) {
            _daybeginhour = beginhour.getValue().trim();
        }
        // Re-applies the begin hour to viewDate after a sync, then reloads the list and refreshes
        // the title.
        viewDate.setHours(Integer.valueOf(_daybeginhour));
        if (DateHelper.getDate(viewDate).getTime() < viewDate.getTime()) {
            viewDate.setDate(viewDate.getDate());
        }
        getAffairData();
        ((TMFrameActivity) getSupportActivity()).setTitleBarText(viewDate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the list gesture listener, whose detector turns them into handler
        // messages.
        return listener.getDetector().onTouchEvent(event);
    }

    /**
     * Called after a Wi-Fi sync; it reloads the viewed day from local storage.
     */
    public void onWifiSyncFinished() {
        NDLog.v("DayEventListView", "onWifiSyncFinished----wifi情况下更新数据加载完毕");
        getAffairData();
    }

    /**
     * Advances the viewed day by one, with Date.setDate rolling over month ends, and clears and
     * animates the list before loading on a pool thread. If the load throws, only the loading text
     * is hidden.
     */
    public void showNextView() {
        viewDate.setDate(viewDate.getDate() + 1);
        parentAct.setTitleBarText(viewDate);
        switcher.setViewData(null);
        switcher.showNextScreen();
        txtLoadingData.setVisibility(View.VISIBLE);
        txtNoRecord.setVisibility(View.GONE);
        txtAddRecord.setVisibility(View.GONE);
        AsyncRunner runner = new AsyncRunner(null) {
            @Override
            public void run() {
                try {
                    getAffairBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtLoadingData.setVisibility(View.GONE);
                        }
                    });
                }
            }
        };
        NDApp.threadPool.submit(runner);
    }

    /**
     * Mirror of showNextView for the previous day.
     */
    public void showPreviousView() {
        viewDate.setDate(viewDate.getDate() - 1);
        parentAct.setTitleBarText(viewDate);
        switcher.setViewData(null);
        switcher.showPreviousScreen();
        txtLoadingData.setVisibility(View.VISIBLE);
        txtNoRecord.setVisibility(View.GONE);
        txtAddRecord.setVisibility(View.GONE);
        AsyncRunner runner = new AsyncRunner(null) {
            @Override
            public void run() {
                try {
                    getAffairBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtLoadingData.setVisibility(View.GONE);
                        }
                    });
                }
            }
        };
        NDApp.threadPool.submit(runner);
    }

    /**
     * Returns to the first switcher screen and recomputes the logical today in the same way as
     * onCreateView, then reloads.
     */
    public void showTodayView() {
        txtNoRecord.setVisibility(View.GONE);
        txtAddRecord.setVisibility(View.GONE);
        txtLoadingData.setVisibility(View.GONE);
        switcher.showScreenByIndex(0);
        String _daybeginhour = "0";
        EnUserKeyPairConfig beginhour = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance()
            .getUserCode(), "beginHour");
        if (beginhour != null) {
            _daybeginhour = beginhour.getValue().trim();
        }

        viewDate = DateHelper.getDate(new Date());
        viewDate.setHours(Integer.valueOf(_daybeginhour));
        if (new Date().getTime() < viewDate.getTime()) {
            viewDate.setDate(viewDate.getDate() - 1);
        }
        parentAct.setTitleBarText(viewDate);
        getAffairData();
    }

}
