/*
 * Shows one view day of schedule entries in a swipeable list, with buttons, swipes and gesture
 * messages that move the day forward or back. refreshTmList fixes viewDate from the configured
 * begin hour. getAffairData then runs loadAffair on NDApp.threadPool, which queries BzAffair. Back
 * on the UI thread, AffairList2MapList turns tmlist into row maps for the switcher, and
 * locationView scrolls to the entry in progress. tmlist, viewDate and curAffair are shared:
 * getEnAffairByMapData must set curAffair before the context menu, the delete dialog or message
 * 200 use it. A TM_UPDATE broadcast sets mNeedReLoad, and postReload reloads only while the
 * fragment is resumed.
 */
package com.nd.erp.schedule.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.bz.BzAffairRepeat;
import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.erp.schedule.common.ListViewFactory;
import com.nd.erp.schedule.common.NDListSwitcher;
import com.nd.erp.schedule.entity.EnAffairLayout;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.erp.schedule.entity.EnComplexAffair;
import com.nd.erp.schedule.view.tm.AddEvent;
import com.nd.erp.schedule.view.tm.EventView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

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
import nd.erp.sdk.util.MathHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * 首页 日程 列表
 */
public class MainTimeFragment extends MainAbsFragment implements Handler.Callback{
    /**
     * Key under which every row map stores "1" or "0" to say whether loadAffair asked for network
     * data; handleMessage parses it back into the isIM extra for EventView.
     */
    public static final String TM_DATA_FROM_NETWORK = "fromNetwork";
    /**
     * Local broadcast action that mTmUpdateReceiver listens for; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    public static final String TM_UPDATE = "com.nd.erp.tm.UPDATE";

    /**
     * Holds the day list views; setViewData swaps the rows and showNextScreen/showPreviousScreen
     * animate between days.
     */
    protected NDListSwitcher switcher;

    private ImageView btnNext;
    private ImageView btnPre;
    private TextView txtTimeTitle;
    /**
     * Entries of the current view day as BzAffair returned them. AffairList2MapList builds rows in
     * this same order, so list positions and tmlist indexes line up for getEnAffairByMapData and
     * locationView.
     */
    private List<EnAffairLayout> tmlist = new ArrayList<>();
    /**
     * Holds the start of the view day at the configured begin hour, not at midnight. showNextView
     * and showPreviousView replace it with a moved copy.
     */
    private Date viewDate;
    /**
     * Set once in initView and passed to BzAffair.getAffairLayoutList by loadAffair.
     */
    private String userID;
    /**
     * Extras of the hosting activity's intent; when they carry "viewDate", getViewDate starts from
     * that day instead of today.
     */
    private Bundle extras = null;
    protected ListViewGestureListener listener;
    /**
     * Entry picked last by getEnAffairByMapData; the context menu, onContextItemSelected and
     * RepeatEditConfirm_onclick all act on it.
     */
    public EnAffairLayout curAffair;
    private View mRootView;
    /**
     * Option chosen in the repeat-delete dialog: 0 deletes this day only, 1 deletes this and later
     * occurrences, 2 deletes the whole series.
     */
    private int mRepeatEditSwitchIndex;
    /**
     * Measured row height cached by locationView; 0 means it has not been measured yet.
     */
    private int mItemHeight;
    /**
     * Remembers whether the last load produced no rows, so onResume can restore the empty display.
     */
    private boolean mListDataEmpty;
    /**
     * 收到日程更新广播后置为true，resume时重新加载数据
     */
    private boolean mNeedReLoad = false;

    /** 首次加载后，之后的每次刷新强制获取网络数据 */
    private AtomicBoolean mForceNetwork = new AtomicBoolean(false);

    /** 接收日程更新 */
    private BroadcastReceiver mTmUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is set before postReload runs. If the fragment is not resumed, the flag
            // stays true and the postReload call in onResume does the load later.
            mNeedReLoad = true;
            postReload();
        }
    };

    /**
     * 下一天
     */
    private View.OnClickListener btnNext_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showNextView();
        }
    };

    /**
     * 前一天
     */
    private View.OnClickListener btnPre_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPreviousView();
        }
    };

    /**
     * 添加试图手势
     */
    View.OnTouchListener TmListonTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Feeds root-view touches to the gesture detector, which reports swipes, taps and long
            // presses back through handleMessage.
            return listener.getDetector().onTouchEvent(event);
        }
    };

    /**
     * 添加试图菜单
     */
    protected View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The item at the position recorded by the gesture listener is a row map built by
            // AffairList2MapList.
            @SuppressWarnings("unchecked")
            Map<String, Object> dataMap = (Map<String, Object>) switcher.getView()
                    .getAdapter().getItem(listener.getPosition());
            if (dataMap != null) {
                int affairCode = (Integer) dataMap.get("affairCode");
                // Rows whose affairCode is -1 or -2 get no menu at all.
                if (affairCode == -1 || affairCode == -2) {
                    return;
                }
                // Sets curAffair, which every check below and onContextItemSelected depend on.
                getEnAffairByMapData(dataMap);

                menu.setHeaderTitle(getString(R.string.erp_time_operational));
                String typeCode = curAffair.getTypeCode();
                // contains is a substring test, so a code such as "16" also passes through the "6"
                // check; an empty or null code also gets a menu.
                if (typeCode == null || typeCode.equals("") || typeCode.contains("0") || typeCode.contains("5")
                        || typeCode.contains("6") || typeCode.contains("12") || typeCode.contains("13")) {
                    // Entries of type 8 get no menu items.
                    if (BzAffair.checkIsType(curAffair.getTypeCode(), 8)) {
                        return;
                    }

                    // Another user's entry of type 6 or 13 only offers reservation answers, never
                    // modify or delete.
                    if (!curAffair.getUserID().equals(curAffair.getMemoUserID())
                            && (BzAffair.checkIsType(curAffair.getTypeCode(), 6) || BzAffair
                            .checkIsType(curAffair.getTypeCode(), 13))) { // 预订事件
                        // 别人
                        // 预定的资源
                        if (curAffair.getIsMemoAvailability() == 0) { // 接受和拒绝按钮
                            menu.add(0, 2, 0, getString(R.string.erp_time_accept_reservation));
                            menu.add(0, 3, 0, getString(R.string.erp_time_refuse_reservation));
                        } else {
                            menu.add(0, 3, 0, getString(R.string.erp_time_refuse_reservation));
                        }
                    } else if (!BzAffair.checkIsType(curAffair.getTypeCode(), 2)
							&& !BzAffair.checkIsType(curAffair.getTypeCode(), 4)
                            && !BzAffair.checkIsType(curAffair.getTypeCode(), 8)) {

                        // Delete is always offered for these entries, while modify needs a nonzero
                        // edit flag. Item ids 0 to 3 match the cases in onContextItemSelected.
                        if (curAffair.getIsCanEdit() != 0) {
                            menu.add(0, 0, 0, getString(R.string.erp_time_modify_activity));
                        }
                        menu.add(0, 1, 0, getString(R.string.erp_time_delete_activity));
                    }
                }
            }
        }
    };

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);

        // Each successful write below calls SyncBiz.AsyncSyncToServer to push the change, then
        // getAffairData to reload the list from the stored data.
        switch (item.getItemId()) {
            case 0: // 更新
                // The editor gets the whole entry as JSON plus the view day, under request code 0.
                Intent intent = new Intent(getActivity(), AddEvent.class);
                intent.putExtra("EnAffair", JSONHelper.serialize(curAffair));
                intent.putExtra("viewDate", DateHelper.DateFormat(viewDate));
                startActivityForResult(intent, 0);
                break;
            case 1: // 删除
                // A repeating parent entry (isRepeat 1, parentCode 0) asks which occurrences to
                // delete. Any other entry is deleted at once.
                if (curAffair.getIsRepeat() == 1 && curAffair.getParentCode() == 0) {// 此事件为重复事件
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.erp_immain_timedlg_title);
                    builder.setPositiveButton(R.string.erp_library_confirm, RepeatEditConfirm_onclick);
                    builder.setNegativeButton(R.string.erp_library_cancel, null);
                    String[] arrays = getResources().getStringArray(R.array.delete_repeat_affair_list);
                    // Reset to match the initially checked item 0, because the choice listener
                    // only fires when the user taps an item.
                    mRepeatEditSwitchIndex = 0;
                    builder.setSingleChoiceItems(arrays, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mRepeatEditSwitchIndex = which;
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    EnComplexAffair complexAffair = new EnComplexAffair();
                    complexAffair.setAffair(curAffair);
                    // A false result from deleteAffair leaves the list unchanged and only shows a
                    // failure toast.
                    if (BzAffair.deleteAffair(complexAffair)) {
                        SyncBiz.AsyncSyncToServer();
                        getAffairData();
                    } else {
                        ToastHelper.displayToastLong(getActivity(), getString(R.string.erp_immain_timedlg_del_fail));
                    }
                }
                break;
            case 2: // 接收预定
                if (BzAffair.acceptBespeak(curAffair)) {
                    SyncBiz.AsyncSyncToServer();
                    getAffairData();
                } else {
                    ToastHelper.displayToastShort(getActivity(), getString(R.string.erp_immain_timedlg_accept_fail));
                }
                break;
            case 3: // 拒绝预定
                if (BzAffair.denyBespeak(curAffair)) {
                    SyncBiz.AsyncSyncToServer();
                    getAffairData();
                } else {
                    ToastHelper.displayToastShort(getActivity(), getString(R.string.erp_immain_timedlg_deny_fail));
                }
                break;
        }
        // Every menu id is reported as handled, including ids not matched above.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so updates that arrive while the view
        // is torn down still set mNeedReLoad.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mTmUpdateReceiver,
                new IntentFilter(TM_UPDATE));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a new FrameLayout as root attaches the layout to it and returns that
        // FrameLayout. The wrapper is kept across view recreation, and a kept one is first removed
        // from container before it is returned again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.erp_tm_fragment_time_list, new FrameLayout(inflater.getContext()));
            // findView must run before initView, because initView sets click listeners on the
            // buttons found there.
            findView();
            initView();
            refreshTmList();
        } else {
            container.removeView(mRootView);
        }
        //可见时刷新数据
        refreshTmList();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the local broadcast manager drops its reference
        // to the receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mTmUpdateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the empty display from the last load, then applies any update broadcast that
        // arrived while the fragment was paused.
        displayListEmpty(mListDataEmpty);
        postReload();
    }

    //刷新日程列表;
    void postReload(){
        // The flag is cleared only after a load is submitted; while the fragment is paused it
        // stays set for onResume.
        if(mNeedReLoad && isResumed()){
            getAffairData();
            mNeedReLoad = false;
        }
    }

    /**
     * 提供外部刷新
     */
    @Override
    protected void refresh(boolean userCallRefresh) {
        // Requests made while the fragment is not resumed are dropped, and the userCallRefresh
        // flag is not consulted.
        if(isResumed()){
            refreshTmList();
        }
    }
    void findView() {
        View rootView = mRootView;
        btnNext = (ImageView) rootView.findViewById(R.id.im_TitleBar_nextBtn);
        btnPre = (ImageView) rootView.findViewById(R.id.im_TitleBar_preBtn);
        switcher = (NDListSwitcher) rootView.findViewById(R.id.im_switcher);
        txtTimeTitle = (TextView) rootView.findViewById(R.id.im_TitleBar_text);

        // Handler(this) uses the Looper of the calling thread, the main thread here, so gesture
        // messages reach handleMessage on the UI thread.
        listener = new ListViewGestureListener(getActivity(), new Handler(this));
        ListViewFactory ListviewFactory = new ListViewFactory(getActivity(), R.layout.erp_main_tm_eventlist, listener);
        ListviewFactory.setOnCreateContextMenuListener(null);
        // Four slide animations are used for the screen changes, and the switcher starts with an
        // empty row list.
        switcher.initSwitcher(ListviewFactory,
                new int[]{
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                },
                new ArrayList<Map<String, Object>>());

        // The switcher has no size until it is laid out. This listener waits for the first nonzero
        // height, passes width and height to the factory, then removes itself; returning true lets
        // the frame draw.
        switcher.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (switcher.getHeight() != 0) {
                    ((ListViewFactory) ListviewFactory).setListViewSize(switcher.getWidth(), switcher.getHeight());
                    switcher.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    private void initView() {
        userID = ErpUserConfig.getInstance().getUserCode();
        listener = new ListViewGestureListener(getActivity(), new Handler(this));
        // Read only here; getViewDate checks these extras on every refreshTmList.
        extras = getActivity().getIntent().getExtras();
        btnNext.setOnClickListener(btnNext_OnClick);
        btnPre.setOnClickListener(btnPre_OnClick);
        mRootView.setOnTouchListener(TmListonTouch);
    }

    /**
     * 刷新日程列表
     */
    public void refreshTmList() {
        // The begin hour comes back as text, and getViewDate parses it with Integer.valueOf, so it
        // must be an integer string.
        String beginHour = BzAffair.getStartHourOfDay(ErpUserConfig.getInstance().getUserCode());
        getViewDate(beginHour);
        setTitleBarText(viewDate);
        getAffairData();
    }

    //需要外部在非UI线程中执行
    void loadAffair() {
        displayLoading(true);
        final Date ToDate = DateHelper.Add(viewDate, 5, 1);
        /* 读取标志后置为true，之后的加载强制从网络获取 */
        final boolean fromNetwork = mForceNetwork.getAndSet(true);
        final List<EnAffairLayout> list = BzAffair.getAffairLayoutList(userID, viewDate, ToDate, fromNetwork);
        final Activity act = getActivity();
        // Without an activity the fragment is detached; the result is thrown away and only the
        // loading state is cleared.
        if (act == null) {
            displayLoading(false);
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results that arrive after the fragment stops being resumed are dropped without
                // touching tmlist or the rows.
                if (!isResumed()) {
                    displayLoading(false);
                    return;
                }
                // A null list means the fetch failed; the previous tmlist and rows stay on screen.
                if (list == null) {
                    displayLoading(false);
                    ToastHelper.displayToastLong(act, "从网络获取数据失败，请重试");
                } else {
                    // tmlist must be replaced before the conversion, because AffairList2MapList
                    // reads the field, not the local list.
                    tmlist = list;
                    List<Map<String, Object>> tmplist = AffairList2MapList(fromNetwork, viewDate);
                    displayLoading(false);
                    switcher.setViewData(tmplist);
                    if (tmplist == null || tmplist.size() == 0) {
                        displayListEmpty(true);
                        mListDataEmpty = true;
                    } else {
                        displayListEmpty(false);
                        mListDataEmpty = false;
                    }
                    // Scrolling is done only after the new rows are set, because the position
                    // comes from the new tmlist.
                    locationView();
                }
            }
        });
    }


    private void locationView() {
        // Reads the begin-hour setting on a pool thread, then scrolls on the UI thread so the
        // entry in progress sits in the middle of the switcher.
        NDApp.threadPool.submit(new AsyncRunner(null) {

            @Override
            public void run() {
                /* 跳转至当前时间位置（查询每天开始时间配置） */
                final EnUserKeyPairConfig enUserKeyPairConfig =
                        BzUserKeyPairConfig.getUserKeyPairConfig(
                                ErpUserConfig.getInstance().getUserCode(),
                                "beginHour");
                Activity act = getActivity();
                if (act != null) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Date date = new Date();
                            if (enUserKeyPairConfig != null) {
                                String beginHour = enUserKeyPairConfig.getValue().trim();
                                // Moving now back by the begin hour makes early-morning time count
                                // toward the previous view day, as in getViewDate. With begin hour
                                // 8, 07:30 becomes 23:30 of the day before.
                                date.setHours(date.getHours() - Integer.parseInt(beginHour));
                            }

                            //应该使用日历比较,但一般不用,如果界面切换超过1天,则不跳转,这样就解决了日常的使用问题;
                            if (DateHelper.dateDiff(viewDate, date) == 0) {
                                Date now = new Date();
                                int position = 0;
                                // Picks the first entry, in tmlist order, whose shown end time is
                                // now or later.
                                for (int index = 0; index < tmlist.size(); index++) {
                                    Date endDate = tmlist.get(index).getShowEndTime();
                                    if (endDate.compareTo(now) >= 0) {
                                        position = index;
                                        break;
                                    }
                                }
                                // Position 0, when the first entry is current or none ends later
                                // than now, leaves the list where it is.
                                if (position == 0) {
                                    return;
                                }

                                // Measures one row inflated on its own, with the switcher width as
                                // exact width and a 0 spec (unspecified) for height, and caches
                                // the result.
                                if (mItemHeight == 0) {
                                    //测量列表项高度
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.erp_main_item_tm_eventlist, null);
                                    view.measure(
                                            View.MeasureSpec.makeMeasureSpec(switcher.getWidth(),
                                                    View.MeasureSpec.EXACTLY),
                                            0);
                                    mItemHeight = view.getMeasuredHeight();
                                }
                                // Centres the chosen row. For example, a switcher 1000 px tall
                                // with 100 px rows gives an offset of 450.
                                int offset = (switcher.getHeight() - mItemHeight) / 2;
                                switcher.getView().setSelectionFromTop(position, offset);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置developView Title的值
     * @param date
     */
    public void setTitleBarText(Date date) {
        String s;
        //当前日期
        if (DateHelper.DateFormat(date).equals(DateHelper.DateFormat(new Date()))) {
            s = DateHelper.format(getString(R.string.erp_time_format_dotay), date);
        } else {
            s = DateHelper.format(getString(R.string.erp_time_format_not_dotay), date);
        }
        txtTimeTitle.setText(s);
    }

    /**
     * 获取当天时间视图
     * @param hour 当天的开始时间(小时)
     */
    private void getViewDate(String hour) {
        // Without a "viewDate" extra, the view day is today at the begin hour. If now is earlier,
        // it steps back a day: with begin hour 6 at 03:00, the previous day at 06:00 is shown.
        if (extras == null || extras.getString("viewDate") == null) {
            viewDate = DateHelper.getDate(new Date());
            viewDate.setHours(Integer.valueOf(hour));
            if (new Date().getTime() < viewDate.getTime()) {
                viewDate.setDate(viewDate.getDate() - 1);
            }

        } else {
            // A supplied day is used at the begin hour with no step back, even when now is earlier
            // than that hour.
            viewDate = DateHelper.buildDate(extras.getString("viewDate"));
            viewDate.setHours(Integer.valueOf(hour));
        }
    }

    /**
     * 显示下一天信息
     */
    public void showNextView() {
        // viewDate is null until refreshTmList first runs, and navigating before then does
        // nothing.
        if (viewDate != null) {
            // Clears the offline notice; getAffairBackground shows it again if there is still no
            // connection.
            displayNetworkError(false);
            // newday is a copy of viewDate that replaces it once moved. Date.setDate
            // rolls over month ends: day 31 plus 1 becomes the 1st of the next month.
            Date newday = (Date) viewDate.clone();
            newday.setDate(newday.getDate() + 1);
            viewDate = newday;
            setTitleBarText(newday);
            // Rows are cleared before the animation, so the old day's entries never show under the
            // new title.
            switcher.setViewData(null);
            switcher.showNextScreen();
            displayListEmpty(false);
            // Loading runs on the pool, and the finally block hides the loading display even if
            // getAffairBackground throws.
            NDApp.threadPool.submit(new AsyncRunner(null) {
                @Override
                public void run() {
                    //display时进行同步
                    try {
                        displayLoading(true);
                        getAffairBackground();
                    } finally {
                        displayLoading(false);
                    }
                }
            });
        }
    }

    /**
     * 显示前一天信息
     */
    public void showPreviousView() {
        // Mirrors showNextView one day back; setDate(1 - 1) rolls over to the last day of the
        // previous month.
        if (viewDate != null) {
            displayNetworkError(false);
            Date newday = (Date) viewDate.clone();
            newday.setDate(newday.getDate() - 1);
            viewDate = newday;
            setTitleBarText(newday);
            switcher.setViewData(null);
            switcher.showPreviousScreen();
            displayListEmpty(false);
            NDApp.threadPool.submit(new AsyncRunner(null) {
                @Override
                public void run() {
                    //display时进行同步
                    displayLoading(true);
                    getAffairBackground();
                    displayLoading(false);
                }
            });
        }
    }

    /**
     * 显示当天信息
     */
    public void showTodayView() {
        // Returns to screen 0 and rebuilds viewDate from the begin-hour setting (0 when none is
        // stored) with the same step-back rule as getViewDate, but ignores the intent extras.
        if (viewDate != null) {
            displayListEmpty(false);
            switcher.showScreenByIndex(0);
            EnUserKeyPairConfig enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig
                            .getInstance().getUserCode(),
                    "beginHour");
            setTitleBarText(viewDate);
            String beginHour = "0";
            if (enUserKeyPairConfig != null) {
                beginHour = enUserKeyPairConfig.getValue().trim();
            }
            viewDate = DateHelper.getDate(new Date());
            viewDate.setHours(Integer.valueOf(beginHour));
            // 当前时间早于当天的开始时间时，
            // 应该显示上一天的数据
            if (new Date().getTime() < viewDate.getTime()) {
                // newday is the same object as viewDate, so setDate moves viewDate in place.
                Date newday = viewDate;
                newday.setDate(viewDate.getDate() - 1);
                viewDate = newday;
            }
            setTitleBarText(viewDate);
            getAffairData();
        }
    }

    @Override
    public boolean handleMessage(Message arg0) {
        // Messages that arrive while the fragment is not resumed are consumed and ignored.
        if (!isResumed()) {
            return true;
        }
        int code = arg0.what;
        switch (code) {
            case 200:
                // Code 200 carries the tapped row map under the key "data"; it opens EventView for
                // that entry.
                Bundle intentData = arg0.getData();
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) intentData.getSerializable("data");
                if (map != null) {
                    getEnAffairByMapData(map);
                    Intent ltiintent = new Intent(getActivity(), EventView.class);
                    int affairCode = 0;
                    if (curAffair != null) {
                        affairCode = curAffair.getAffairCode();
                    }
                    ltiintent.putExtra("affairCode", affairCode);

                    int isIM;
                    try {
                        // Rows store "1" or "0" as text; a missing or unparsable value falls back
                        // to 1.
                        isIM = Integer.valueOf((String) map.get(TM_DATA_FROM_NETWORK));
                    } catch (Exception e) {
                        e.printStackTrace();
                        isIM = 1;
                    }

                    ltiintent.putExtra("isIM", isIM);
                    ltiintent.putExtra("viewDate", DateHelper.DateFormat(viewDate));
                    ltiintent.putExtra("currentCode", ErpUserConfig.getInstance().getUserCode());
                    startActivity(ltiintent);
                }
                break;

            case 202: // 前一天
                showPreviousView();
                break;
            case 201: // 下一天
                showNextView();
                break;
            case 207:// 長按事件
                if (ErpUserConfig.getInstance().getUserCode().equals(ErpUserConfig.getInstance().getUserCode())) {
                    switcher.getView().showContextMenu();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs when the repeat-delete dialog is confirmed, using curAffair and mRepeatEditSwitchIndex.
     * The begin hour defaults to "0" when no setting is stored.
     */
    private DialogInterface.OnClickListener RepeatEditConfirm_onclick = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String beginHour = "0";
            EnUserKeyPairConfig config = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance()
                    .getUserCode(), "beginHour");
            if (config != null) {
                beginHour = config.getValue().trim();
            }
            EnComplexAffair complexAffair = new EnComplexAffair();
            switch (mRepeatEditSwitchIndex) {
                case 0: // 只删除此事件
                    // The view day starts at the begin hour, so an entry that begins earlier than
                    // that hour falls on the next calendar day. For example, with begin hour 6, an
                    // entry at 02:00 in view day 10 is deleted for day 11.
                    Date delTime = (Date) viewDate.clone();
                    if (curAffair.getBeginTime().getHours() < Integer.parseInt(beginHour))
                        delTime.setDate(delTime.getDate() + 1);
                    // Entries of type 12 are flagged as meetings for the one-day delete.
                    complexAffair.setMeeting(BzAffair.checkIsType(curAffair.getTypeCode(), 12));
                    complexAffair.setAffair(curAffair);
                    if (BzAffair.delRepeatAffairOneDay(complexAffair, delTime)) {
                        SyncBiz.AsyncSyncToServer();
                        getAffairData();
                    }
                    break;

                case 1: // 删除此事件及后面所有事务
                    // Ends the series before this occurrence by moving its repeat end date. With
                    // begin hour 6 and view day 10, an entry at 09:00 ends on day 9, while one at
                    // 02:00 (calendar day 11) ends on day 10.
                    EnComplexAffair complex = new EnComplexAffair();
                    EnAffairRepeat repeat = BzAffairRepeat.getRepeatInfo(ErpUserConfig.getInstance()
                            .getUserCode(), curAffair.getAffairCode());
                    complex.setAffair(curAffair);
                    Date endDate = (Date) viewDate.clone();
                    if (curAffair.getBeginTime().getHours() >= Integer.parseInt(beginHour))
                        endDate.setDate(endDate.getDate() - 1);
                    repeat.setEndDate(endDate);
                    complex.setRepeat(repeat);
                    if (BzAffair.updateAffairRepeatEndTime(complex)) {
                        SyncBiz.AsyncSyncToServer();
                        getAffairData();
                    } else {
                        ToastHelper.displayToastLong(getActivity(), getString(R.string.erp_immain_timedlg_del_fail));
                    }
                    break;
                // Removes the whole series, the same way a non-repeating entry is deleted.
                case 2: // 删除所有
                    complexAffair = new EnComplexAffair();
                    complexAffair.setAffair(curAffair);
                    if (BzAffair.deleteAffair(complexAffair)) {
                        SyncBiz.AsyncSyncToServer();
                        getAffairData();
                    } else {
                        ToastHelper.displayToastLong(getActivity(), getString(R.string.erp_immain_timedlg_del_fail));
                    }
                    break;
                default:
                    break;
            }
            // The dialog is dismissed whichever option was chosen and whether or not the write
            // succeeded.
            dialog.dismiss();
        }
    };

    /**
     * Searches tmlist linearly for the first entry with the row's affairCode. If none matches,
     * curAffair keeps its previous value and that value is returned. A missing affairCode throws
     * on unboxing.
     */
    public EnAffairLayout getEnAffairByMapData(Map<String, Object> map) {
        int affaiCode = (Integer) map.get("affairCode");
        for (int i = 0; i < tmlist.size(); i++) {
            if (tmlist.get(i).getAffairCode() == affaiCode) {
                curAffair = tmlist.get(i);
                break;
            }
        }
        return curAffair;
    }

    /**
     * Runs loadAffair on NDApp.threadPool so callers on the UI thread never block on the query.
     */
    protected void getAffairData() {
        //display时进行同步
        NDApp.threadPool.submit(new AsyncRunner(null) {
            @Override
            public void run() {
                loadAffair();
            }
        });
    }

    /**
     * 切换日期后加载日程，必要时先从网络获取
     */
    private void getAffairBackground() {
        // Runs on a pool thread. time[0] and time[1] bound the loaded range; a null time[0] shows
        // an empty list without querying.
        Date[] time = BzLoginUser.getTimes(ErpUserConfig.getInstance().getUserCode());
        if (time[0] != null) {
            boolean isHaveInternet = BaseHelper.hasInternet(getActivity());
            // 联网状态下日程需要重新网络加载数据
            // 请求条件为当前日期不在time[0]到time[1]之间
            if (isHaveInternet && (viewDate.before(time[0]) || viewDate.after(time[1]))) {
                BzAffair.addERPTwoWeekAffairs(ErpUserConfig.getInstance().getUserCode(), viewDate, false);
            }
            // When offline, the notice is shown but local data is still loaded below.
            if (!isHaveInternet) {
                displayNetworkError(true);
            }
            // Called directly because this method already runs off the UI thread.
            loadAffair();
        } else {
            displayLoading(false);
            displayListEmpty(true);
        }

    }

    /**
     * Builds one row map per tmlist entry, in the same order, with the keys the row layout binds.
     * It returns an empty list when the fragment is not added, because getResources and getString
     * need an attached fragment.
     */
    protected List<Map<String, Object>> AffairList2MapList(boolean fromNetwork, Date viewDate) {
        List<Map<String, Object>> tmplist = new ArrayList<Map<String, Object>>();
        Date nowDate = new Date();
        if (!isAdded()) {
            return tmplist;
        }

        for (int i = 0; i < tmlist.size(); i++) {
            EnAffairLayout EnAffairLayout = tmlist.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            // Prefix for the title: the not-confirmed text for type 6 entries with availability 0,
            // then the not-synced text when sAffairCode is 0. Both can appear together.
            String mark = "";
            // 类型6且未确认时
            // 标记为待确认
            if (BzAffair.checkIsType(EnAffairLayout.getTypeCode(), 6)
                    && EnAffairLayout.getIsMemoAvailability() == 0) {
                mark = getResources().getString(R.string.erp_not_confirm);
            }

            // 未上传至服务器的事件
            // 标记为未同步
            if (EnAffairLayout.getsAffairCode() == 0) {
                mark += getResources().getString(R.string.erp_not_sync);
            }

            map.put("affairCode", EnAffairLayout.getAffairCode());
            String title = mark + EnAffairLayout.getTitle();
            map.put("title", title);
            // 用于判断是否是重复事件
            map.put("isRepeat", EnAffairLayout.getIsRepeat());
            map.put("isAffairType", EnAffairLayout.getIsAffairType());
            map.put("typeCode", EnAffairLayout.getTypeCode());
            map.put("isMemoAvailability", EnAffairLayout.getIsMemoAvailability());
            map.put(TM_DATA_FROM_NETWORK, fromNetwork ? "1" : "0");
            // imgtype is 1 for an entry in progress, 2 for a future one and 0 for a past one. An
            // entry that begins or ends exactly at now gets no imgtype key.
            if (EnAffairLayout.getBeginTime().before(nowDate) && EnAffairLayout.getEndTime().after(nowDate)) {
                map.put("imgtype", "1");
            } else if (EnAffairLayout.getBeginTime().after(nowDate)) {
                map.put("imgtype", "2");
            }
            // 过去式的事件
            else if (EnAffairLayout.getEndTime().before(nowDate)) {
                map.put("imgtype", "0");
            }
            boolean isBookingAffair = false;
            // 判断事件类型
            if ("6".equals(tmlist.get(i).getTypeCode())) {
                isBookingAffair = true;
            }
            String userID = tmlist.get(i).getUserID();
            // An empty user ID is stored as the text "null" under "head".
            if (TextUtils.isEmpty(userID)) {
                userID = "null";

            }
            map.put("head", userID);

            if (isBookingAffair) {
                map.put("head_bg", "1");// 确保头像为白色框+预订浅色底浅灰色边线
                map.put("class", R.drawable.erp_main_tm_type_booking);
            } else {
                map.put("head_bg", "0");// 确保头像为白色框+心形颜色底
                map.put("class", R.drawable.erp_main_tm_type_normal);
            }

            String startTime = new SimpleDateFormat("HH:mm").format(tmlist.get(i).getBeginTime());
            String endTime = new SimpleDateFormat("HH:mm").format(tmlist.get(i).getEndTime());
            // The duration is rounded half up to one decimal; for example, 1.666 hours becomes
            // 1.7.
            double times = DateHelper.hourDiff(tmlist.get(i).getBeginTime(), tmlist.get(i).getEndTime());
            if (String.valueOf(times).replace(".", "").length() >= 3) {
                times = MathHelper.round(times, 1, BigDecimal.ROUND_HALF_UP);
            } else {
                times = MathHelper.round(times, 1, BigDecimal.ROUND_HALF_UP);
            }
            // Produces text such as "09:00 - 10:30 (1.5" followed by the hour string resource.
            map.put("totaltime", startTime + " - " + endTime + " (" + (times) + getString(R.string.erp_immain_hour));
            map.put("title", title);
            map.put("affairCode", tmlist.get(i).getAffairCode());
            map.put("beginTime", startTime);
            map.put("endTime", endTime + getString(R.string.erp_immain_end));
            // Passes the rounded duration through MathHelper.subZeroAndDot, then adds an "h"
            // suffix for the compact hour label.
            map.put("hour", MathHelper.subZeroAndDot(String.valueOf(times)) + "h");
            tmplist.add(map);
        }
        return tmplist;
    }
}
