/*
 * Shows one user's schedule as a seven-column week grid under a weekday and date header, and
 * switches to a single-day view when a day column is double-tapped. The week is loaded off the UI
 * thread: getWeekAffairs sorts the week's affairs into per-day lists, cutting ones that cross a
 * day start, and initData lays each day out into weeks. A GETWEEK message then makes mainHandler
 * call setViewData, which inflates one block per affair. Taps on empty grid open AddEvent at the
 * tapped hour, taps on a block open EventView, and long presses offer edit, delete, accept or
 * deny, after which the grid is redrawn. Shared fields such as viewDate, viewWeeks, weeks,
 * tmpdatas, curAffair, scalePercent and the isZoom, isOpen and waitDouble flags tie these paths
 * together.
 */
package com.nd.erp.schedule.view.tm.week;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.bz.BzAffairRepeat;
import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.erp.schedule.common.TMMasonry;
import com.nd.erp.schedule.common.TimeViewListener;
import com.nd.erp.schedule.entity.EnAffairLayout;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.erp.schedule.entity.EnComplexAffair;
import com.nd.erp.schedule.view.tm.AddEvent;
import com.nd.erp.schedule.view.tm.DayEventTimeView;
import com.nd.erp.schedule.view.tm.EventView;
import com.nd.erp.schedule.view.tm.TMFrameActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzLoginUser;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.control.NDScollView;
import nd.erp.android.control.NDViewSwitcher;
import nd.erp.android.control.OnSizeChangedListener;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.ui.TMBackgroundView;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * 周日程
 */
public class WeekEventTimeView extends DayEventTimeView {

    /**
     * Corner radius in dp for the top of each affair block; initUIControls converts it to pixels
     * in affairRadius.
     */
    protected static final int AFFAIR_RADIUS = 3;
    /**
     * Request code for AddEvent; onActivityResult releases isOpen when this code or EventViewFlag
     * comes back.
     */
    public static final int AddEventFlag = 10001;
    public static final int EventViewFlag = 10000;
    /**
     * Request code that makes onActivityResult redraw even when the result is not RESULT_OK.
     */
    private static final int CHANGE_TIMELINE = 1736;

    /**
     * Milliseconds a first tap waits for a second one before it counts as a single tap.
     */
    private static final int DOUBLE_CLICK_TIME = 200;
    private static final String TAG = "WeekEventTimeView";
    /**
     * Header names, Monday first, in the same order as viewWeeks.
     */
    public static final String[] week = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Message codes handled by mainHandler; GETWEEK is sent from the background week load so that
     * drawing happens on the UI thread.
     */
    public static final int HIDEMODESELECT = 1537;
    public static final int GETWEEK = 2012001;

    /**
     * Screen width, time-gutter width and one day column's width in pixels, all set in
     * onCreateView; dayWidth is (screenwidth - splitWidth) / 7, so 1080 and 120 give 137.
     */
    public static int screenwidth;
    public static int splitWidth;
    public static int dayWidth;
    /**
     * Set for 400 ms after doubleClick toggles the mode, so a single-tap thread from the same
     * gesture that wakes inside that window does nothing.
     */
    public static boolean doublenottap = false;

    /**
     * Block views in the same order as datas, so setHourViewHeightScale can pair datas.get(k) with
     * datasViews.get(k).
     */
    List<View> datasViews;
    /**
     * Most recent touch event, written by onSingleTapUp and by the block touch listener;
     * doubleClick and singleTapToEvent read its coordinates to pick a day column.
     */
    private MotionEvent last;

    /**
     * 重复日程编辑动作
     */
    private int repeateEditswitchIndex;
    /**
     * Lanes of the day in use: each inner list holds affairs that do not overlap, and lanes are
     * drawn side by side.
     */
    List<List<EnAffairLayout>> tmpdatas;
    LinearLayout headlabel;
    private EnComplexAffair affairInfoTemp;

    /**
     * Header cells for the seven columns, filled by setWeekLabel and rewritten by labelChange in
     * day mode.
     */
    WeekTextView[] weeklabels = new WeekTextView[7];
    WeekTextView[] dayslabels = new WeekTextView[7];
    /**
     * Start of each day of the shown week, Monday at index 0, each at the configured begin hour.
     */
    Date[] viewWeeks;
    /**
     * One entry per weekday, each a list of lanes, built by initData and drawn by setViewData.
     */
    List<List<List<EnAffairLayout>>> weeks;
    /**
     * True when no first tap is pending; a tap that finds it false is the second tap of a double
     * tap.
     */
    private boolean waitDouble = true;
    private boolean isExpand = false;
    private int affairRadius = 0;
    /**
     * Used only to compare two dates by calendar day in labelChange.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Clears isAffairEventOnClick; it is posted 500 ms after a block touch ends so the grid's tap
     * handling, which sees the same gesture, ignores it.
     */
    public Runnable handlerCancelActiveFlagTask = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            isAffairEventOnClick = false;
        }
    };

    // 日程块的点击事件，区分单击与双击
    protected View.OnClickListener affairEvent_OnClick = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(final View v) {
            // curAffair is set before the tap is classified, so both single and double tap act on
            // the touched block.
            getEnAffairByMapData(v.getId());
            // Clicks during a pinch or fling are ignored.
            if (!isZooming && !isOnFling) {
                if (waitDouble) {
                    waitDouble = false;
                    // The thread sleeps DOUBLE_CLICK_TIME; if no second click has set waitDouble
                    // back to true in that time, the click counts as a single tap.
                    new Thread() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            try {
                                sleep(DOUBLE_CLICK_TIME);
                                if (!waitDouble) {
                                    waitDouble = true;
                                    if (!doublenottap) {
                                        singleTapToEvent(v);
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    // Second click inside the window: resetting waitDouble makes the sleeping
                    // thread skip its single-tap action.
                    waitDouble = true;
                    doubleClick();
                }
            }
        }
    };

    /**
     * Runs on the UI thread; every message first hides the mode selector and, unless a case
     * returns early, ends by invalidating the scroller.
     */
    protected final Handler mainHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            hideModeSelect();
            switch (msg.what) {
                // 201 pages forward and 202 pages back, by a week or by a day in day mode.
                case 201:
                    showNextView();
                    break;
                case 202:
                    showPreviousView();
                    break;
                case HIDEMODESELECT:
                    hideModeSelect();
                    break;
                case 2007:
                    // 单击空白处新建活动
                    if (!isAffairEventOnClick) {
                        // hour is the fractional hour count from the grid top that
                        // singleTapAddEvent computed.
                        double hour = msg.getData().getDouble("hour");
                        // The minute rounds down to a half hour, and exactly .5 gives 00: 9.7
                        // gives 9:30, 9.5 gives 9:00.
                        String minute = hour - (int) hour > 0.5 ? "30" : "00";
                        Date beginDate;
                        if (!isZoom) {
                            int weekIndex = msg.getData().getInt("week");
                            // week 0 means the tap hit the time gutter; isOpen is released so
                            // later taps still work, and the return skips scroller.invalidate.
                            if (weekIndex <= 0) {
                                isOpen = false;
                                return;
                            }
                            // viewWeeks already starts at the configured begin hour, so adding the
                            // whole hours gives the clock time: begin hour 6 and hour 3.2 give
                            // 09:00.
                            beginDate = (Date) viewWeeks[weekIndex - 1].clone();
                            beginDate.setHours((int) hour + beginDate.getHours());
                        } else {
                            // In day mode the tapped column is ignored and the shown day is used.
                            beginDate = (Date) viewDate.clone();
                            beginDate.setHours((int) hour + beginDate.getHours());
                        }
                        Intent it = new Intent(getSupportActivity(), AddEvent.class);
                        // Only when someone else's schedule is shown is that user passed on to
                        // AddEvent.
                        if (!userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                            it.putExtra("currentName", userName);
                            it.putExtra("currentCode", userID);
                        }
                        it.putExtra("beginTime", DateHelper.format("yyyy-MM-dd HH:" + minute + ":00", beginDate));
                        startActivityForResult(it, AddEventFlag);
                    }
                    break;
                // Drawing after getWeekData's background load happens here, on the UI thread.
                case GETWEEK:
                    setViewData();
                    break;
                default:
                    break;
            }
            scroller.invalidate();
        }
    };

    /**
     * Places the red current-time line: today's weekday is mapped to a Monday-first index, the
     * hours from that day's start in viewWeeks to now are wrapped into 0 to 24, and each hour is
     * 55 dp scaled by scalePercent as a percent.
     */
    private void checkNow() {
        Date systemDate = new Date();
        int day = systemDate.getDay();
        if (day == 0) {
            day = 7;
        }
        day--;
        Date d_this = (Date) viewWeeks[day].clone();

        if (currentTimeView != null) {
            // Now can lie before the day start: with begin hour 6 at 03:00 the difference is -3,
            // which becomes 21 and puts the line near the bottom of the span.
            double diff = DateHelper.hourDiff(d_this, systemDate);
            if (diff < 0) {
                diff += 24;
            } else if (diff > 24) {
                diff -= 24;
            }
            if (diff >= 0 && diff <= 24) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) currentTimeView.getLayoutParams();
                // Top margin in pixels: at 100 percent and 3 px per dp, 2.5 hours is 137.5 dp, or
                // 412 px.
                int newtop = (int) (BaseHelper.dip2px(getSupportActivity(), (float) diff * 55 * scalePercent / 100) * 1f);
                lp.setMargins(0, newtop, 0, 0);
                lp.height = (int) BaseHelper.dip2px(getSupportActivity(), 2);
                currentTimeView.setLayoutParams(lp);
                currentTimeView.setVisibility(View.VISIBLE);
            }
        }
    }

    public WeekEventTimeView() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    List<List<EnAffairLayout>> weeklist;

    /**
     * Returns the weekdays, Monday 1 to Sunday 7, of the affair's begin and end, both moved back
     * by the begin hour, when the affair strictly spans the start of either of those days;
     * otherwise null, and getWeekAffairs files the affair whole.
     */
    private int[] checkNeedCut(EnAffairLayout temp) {
        // Moving back by the begin hour makes a time before that hour count as the previous day:
        // with begin hour 6, Tuesday 03:00 becomes Monday 21:00.
        int hourDiff = viewWeeks[0].getHours();
        Date date = (Date) temp.getShowBeginTime().clone();
        date.setHours(date.getHours() - hourDiff);

        Date date1 = (Date) temp.getShowEndTime().clone();
        date1.setHours(date1.getHours() - hourDiff);

        int d1day = date.getDay(), d2Day = date1.getDay();
        if (d1day == 0) {
            d1day = 7;
        }
        if (d2Day == 0) {
            d2Day = 7;
        }
        // before is strict, so an affair that ends exactly at a day start is not cut.
        if ((temp.getShowBeginTime().before(viewWeeks[d2Day - 1]) && viewWeeks[d2Day - 1].before(temp
                .getShowEndTime()))
                || (temp.getShowBeginTime().before(viewWeeks[d1day - 1]) && viewWeeks[d1day - 1].before(temp
                .getShowEndTime()))) {
            return new int[]{d1day, d2Day};
        }
        return null;
    }

    /**
     * 周日程基础数据获取
     */
    private void getWeekAffairs() {
        // 获得一周的第一天
        Date d_this = (Date) viewWeeks[0].clone();
        // endWeek is one day past the last day, so the query covers all seven day spans.
        Date endWeek = (Date) viewWeeks[6].clone();
        endWeek.setDate(endWeek.getDate() + 1);
        // The week's begin hour; times are moved back by it so each affair lands in the day span
        // it starts in.
        int hourDiff = d_this.getHours();
        List<EnAffairLayout> affairs = BzAffair.getAffairLayoutList(userID, d_this, endWeek);
        // Seven lists are always created before the empty check, so initData sees seven entries
        // after this method.
        weeklist = new ArrayList<List<EnAffairLayout>>();
        for (int i = 0; i < 7; i++) {
            List<EnAffairLayout> temp = new ArrayList<EnAffairLayout>();
            weeklist.add(temp);
        }
        if (affairs.size() == 0) {
            return;
        }
        for (int i = 0; i < affairs.size(); i++) {
            EnAffairLayout affairLayout = affairs.get(i);
            Date date = affairLayout.getShowBeginTime();
            int begin = date.getDay();
            // The begin time is cloned before shifting so the affair itself is not changed.
            if (hourDiff != 0) {
                date = (Date) date.clone();
                date.setHours(date.getHours() - hourDiff);
                begin = date.getDay();
            }
            if (begin == 0) {
                begin = 7;
            }

            // Worked case with begin hour 0: an affair from Monday 22:00 to Wednesday 02:00 gives
            // [1, 3], so the loop below runs three times.
            int[] b = checkNeedCut(affairLayout);

            if (b != null) {
                // 跨天的日程按天拆分
                Date curWeek = (Date) viewWeeks[b[0] - 1].clone();
                int day = b[1] - b[0] + 1;
                int wait = 0;

                // Each pass moves curWeek one day later and, while the affair spans it, files a
                // piece from the current begin to curWeek in the begin's column and moves the
                // affair's begin to curWeek; the first pass with no boundary files the rest and
                // stops. The example yields Monday 22:00 to 24:00, all of Tuesday, and Wednesday
                // 00:00 to 02:00.
                for (int k = 1; k <= day; k++) {
                    // Read again on each pass because the previous pass moved the affair's begin
                    // forward.
                    Date b_begin = (Date) affairLayout.getShowBeginTime().clone();
                    Date b_end = (Date) affairLayout.getShowEndTime().clone();
                    curWeek = (Date) curWeek.clone();
                    curWeek.setDate(curWeek.getDate() + 1);

                    int begin1 = b_begin.getDay();
                    if (hourDiff != 0) {
                        Date shifted = (Date) b_begin.clone();
                        shifted.setHours(shifted.getHours() - hourDiff);
                        begin1 = shifted.getDay();
                    }
                    if (begin1 == 0) {
                        begin1 = 7;
                    }
                    if (b_begin.before(curWeek) && curWeek.before(b_end)) {
                        // Pieces are copies; the original affairLayout is only trimmed and is not
                        // added to a list itself.
                        EnAffairLayout newlayout = new EnAffairLayout(affairLayout);
                        newlayout.setBeginTime(b_begin);
                        newlayout.setShowBeginTime(b_begin);
                        newlayout.setEndTime(curWeek);
                        newlayout.setShowEndTime(curWeek);
                        weeklist.get(begin1 - 1).add(newlayout);
                        affairLayout.setBeginTime(curWeek);
                        affairLayout.setShowBeginTime(curWeek);
                        wait++;
                    } else {
                        // wait counts the pieces filed so far; the remainder is filed only after
                        // at least one cut.
                        if (wait != 0) {
                            EnAffairLayout newlayout = new EnAffairLayout(affairLayout);
                            newlayout.setBeginTime(b_begin);
                            newlayout.setShowBeginTime(b_begin);
                            newlayout.setEndTime(b_end);
                            newlayout.setShowEndTime(b_end);
                            weeklist.get(begin1 - 1).add(newlayout);
                            break;
                        }

                    }
                }

            } else {
                // begin is already Monday 1 to Sunday 7, hence the -1 index.
                weeklist.get(begin - 1).add(affairLayout);
            }
        }
    }

    /**
     * Turns a tap on empty grid into an hour and a day column and sends them to mainHandler as
     * message 2007. isOpen blocks a second open until onActivityResult or the gutter case in
     * mainHandler releases it.
     */
    private void singleTapAddEvent(MotionEvent e) {
        if (!isOnFling) {
            if (!isOpen) {
                isOpen = true;
            } else {
                return;
            }
            double hour;
            int week;
            Bundle bundle = new Bundle();
            Rect rect = new Rect();
            switcher.getGlobalVisibleRect(rect);

            int height = rect.bottom - rect.top;

            // The top of the activity's bottom view minus the switcher's visible height gives the
            // screen offset that turns the raw y into a y inside the switcher.
            float topHeight = ((TMFrameActivity) getSupportActivity()).getTopOfBottomView();

            // 计算两个坐标系的偏移量
            float compensate = topHeight - height;
            float y = e.getRawY() - compensate;
            // The comparison only chooses which log line is written.
            if (y == e.getY()) {
                NDLog.v(TAG, "Android版本不大于2.3.5");
            } else {
                NDLog.v(TAG, "Android版本大于2.3.5");
            }
            int scrollY = scroller.getScrollY();
            float unit = BaseHelper.dip2px(getSupportActivity(), 55);
            // Hours from the grid top: at 3 px per dp and 100 percent one hour is 165 px, so y 300
            // and scrollY 1350 give hour 10.0.
            hour = (y + scrollY) / (scalePercent * unit / 100);
            // Column from x: with splitWidth 120 and dayWidth 137, x 400 gives 280 / 137 = 2, plus
            // 1, so 3 for Wednesday; a tap in the gutter gives 0.
            if (e.getX() - splitWidth >= 0) {
                week = (int) ((e.getX() - splitWidth) / dayWidth) + 1;
            } else {
                week = 0;
            }
            Message newmessage = mainHandler.obtainMessage(2007);
            bundle.putDouble("hour", hour);
            bundle.putInt("week", week);
            newmessage.setData(bundle);
            mainHandler.sendMessage(newmessage);
        }

    }

    // 点击事件打开detial
    private void singleTapToEvent(View v) {
        // Opens EventView for the tapped block once per launch; the day column is the raw x of
        // last divided by 40 dp, and a 1-based column outside 1 to 7 only releases isOpen.
        if (!isOnFling) {
            if (!isOpen) {
                isOpen = true;
            } else {
                return;
            }
            // curView is the block that the accept case of onContextItemSelected restyles.
            curView = (LinearLayout) v;

            getEnAffairByMapData(v.getId());
            if (curAffair == null) {
                NDLog.v(TAG, "curAffair is null");
                isOpen = false;
                return;
            }

            // At 3 px per dp, 40 dp is 120 px, so a raw x of 300 gives column 2 and viewDate
            // becomes viewWeeks[1].
            int col = (int) (last.getRawX() / Math.round(BaseHelper.dip2px(getSupportActivity(), 40)));

            if (viewWeeks != null && col - 1 >= 0 && col - 1 < viewWeeks.length) {

                // viewDate now holds the tapped day, which EventView receives as its viewDate
                // extra.
                viewDate = (Date) viewWeeks[col - 1].clone();

                Intent it = new Intent(getSupportActivity(), EventView.class);
                it.putExtra("affairCode", curAffair.getAffairCode());
                it.putExtra("viewDate", DateHelper.DateFormat(viewDate));
                it.putExtra("currentCode", userID);
                startActivityForResult(it, EventViewFlag);
            } else {
                isOpen = false;
            }

        }
    }

    // 点双击放大的事件
    private void doubleClick() {
        // Toggles between the week grid and a one-day view of the tapped column; a tap in the time
        // gutter, during a fling or with no recorded touch does nothing.
        if (last != null && !(last.getX() - splitWidth <= 0)) {
            if (isOnFling) {
                return;
            }
            if (isExpand) {

                // doublenottap stays set for 400 ms so a single-tap thread still sleeping from
                // this gesture cannot fire.
                doublenottap = true;
                // isZoom must be false before setWeekViewWideScale, because zoomOut reloads
                // through getAffairData, which picks the week path from isZoom.
                isZoom = false;
                factory.getLinesView().showLines();
                isExpand = false;
                labelRecover();
                setWeekViewWideScale((float) 1.0, true);
                new Thread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {

                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        doublenottap = false;
                    }
                }).start();

            } else {
                doublenottap = true;
                isZoom = true;
                int col = (int) (last.getRawX() / Math.round(BaseHelper.dip2px(getSupportActivity(), 40)));
                if (col - 1 >= 0 && col - 1 < weeklabels.length) {
                    factory.getLinesView().hideLines();
                    isExpand = true;
                    // exindex is the 1-based column; setWeekViewWideScale keeps that day's blocks
                    // and hides the rest.
                    exindex = col;
                    labelChange(col);
                    setWeekViewWideScale((float) 2.0, true);
                    // checkNow places the time line for today; viewDate becomes the expanded day
                    // so paging and reloads use it.
                    checkNow();
                    viewDate = (Date) viewWeeks[col - 1].clone();

                    new Thread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(400);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            doublenottap = false;
                        }
                    }).start();
                } else {
                    // Column out of range: the flag is released at once and the scroller is not
                    // invalidated.
                    doublenottap = false;
                    return;
                }
            }
            scroller.invalidate();
        }
    }

    /**
     * Builds side-by-side lanes for viewDate in tmpdatas, lets the base class draw, then scrolls
     * the current hour to the middle. It appends to whatever tmpdatas already holds.
     */
    private void getDayData() {

        List<EnAffairLayout> affairs = BzAffair.getAffairLayoutList(userID, viewDate);

        if (affairs != null) {

            for (int i = 0; i < affairs.size(); i++) {
                EnAffairLayout affairLayout = affairs.get(i);
                int[] coordinate = getCoordinate(affairLayout.getShowBeginTime(), affairLayout.getShowEndTime());
                affairLayout.setCoordinate(coordinate[1], coordinate[0], coordinate[2], coordinate[3]);
                boolean isone = true;
                int k = 0;
                // Each affair goes into the first lane whose last affair ends at or before its
                // begin, or starts a new lane. For A 9:00-10:00, B 9:30-11:00 and C 10:00-12:00 in
                // that order: A lane 0, B new lane 1, C lane 0.
                for (int size = tmpdatas.size(); k < size; k++) {
                    List<EnAffairLayout> ella = tmpdatas.get(k);
                    if (affairLayout.getShowBeginTime().getTime() >= ella.get(ella.size() - 1).getShowEndTime()
                            .getTime()) {
                        ella.add(affairLayout);
                        isone = false;
                        break;
                    }
                }
                // After the loop k is the lane the affair joined, or the lane count if it joined
                // none, so it is linked to the last affair of the lane before; in the example B
                // gets A.
                if (k > 0) {
                    affairLayout.setHorizontalPreAffair(tmpdatas.get(k - 1).get(tmpdatas.get(k - 1).size() - 1));
                }
                if (isone) {
                    List<EnAffairLayout> ella = new ArrayList<EnAffairLayout>();
                    ella.add(affairLayout);
                    tmpdatas.add(ella);
                }

            }
            int size = tmpdatas.size();
            // Every affair in lane j is added as a horizontal next of each overlapping affair in
            // lane j-1; in the example B is added to both A and C.
            for (int j = 1; j < size; j++) {
                for (int k = 0; k < tmpdatas.get(j).size(); k++) {
                    EnAffairLayout curAffairLayout = tmpdatas.get(j).get(k);
                    List<EnAffairLayout> ella = tmpdatas.get(j - 1);
                    int size2 = ella.size();
                    for (int l = 0; l < size2; l++) {
                        if (curAffairLayout.getShowBeginTime().before(ella.get(l).getShowEndTime())
                                && curAffairLayout.getShowEndTime().after(ella.get(l).getShowBeginTime())) {
                            tmpdatas.get(j - 1).get(l).addHorizontalNextAffair(curAffairLayout);

                        }
                    }
                }
            }

        }

        super.setViewData();

        // 滚动到当前时间
        NDApp.threadPool.submit(new AsyncRunner(null) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        // switcher.post runs the scroll on a later turn of the UI loop, after the
                        // views just added.
                        switcher.post(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                ScrollView scrollView = (ScrollView) switcher.getView().findViewById(
                                        R.id.tmDayTimeView_scroll);

                                // Whole hours since midnight: 14:40 gives 14.
                                int hh = (int) DateHelper.hourDiff(DateHelper.getDate(new Date()), new Date());

                                EnUserKeyPairConfig userKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig
                                        .getInstance().getUserCode(), "beginHour");
                                String beginHour = userKeyPairConfig != null ? userKeyPairConfig.getValue().trim()
                                        : "0";
                                int beginH = Integer.valueOf(beginHour);

                                float density = WeekEventTimeView.this.getResources().getDisplayMetrics().density;
                                // Puts the current hour in the middle: at 3 px per dp, hour 14,
                                // begin hour 6 and a 1600 px tall view, 8 x 165 - 800 = 520.
                                scrollView.scrollTo(0, (int) (hh * (density * 55) - beginH * (density * 55) - scrollView
                                        .getHeight() / 2));
                            }
                        });
                    }
                });
            }
        });
    }
    /**
     * Loads and lays out the week on the thread pool, then hands drawing to the UI thread with a
     * GETWEEK message; getWeekAffairs must run before initData, which reads weeklist.
     */
    private void getWeekData() {// 周日程
        // 耗时，新增线程池
        NDApp.threadPool.submit(new AsyncRunner(null) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {

                getWeekAffairs();
                initData();
                Message newmessage = new Message();
                newmessage.what = GETWEEK;
                mainHandler.sendMessage(newmessage);
            }
        });

    }

    /**
     * Rebuilds weeks with one entry per day column; each day's affairs get coordinates from that
     * day's start, and the list TMMasonry returns becomes the day's only lane.
     */
    private void initData() {// 初始化周视图下的数据

        int i = DateHelper.dayOfWeek(viewDate);
        int temp;
        if (viewDate.getDay() == 0) {
            temp = viewDate.getDate() - 6;
        } else {
            temp = viewDate.getDate() - i + 1;
        }
        // weeks is replaced before the empty check, so an empty weeklist leaves nothing to draw.
        weeks = new ArrayList<List<List<EnAffairLayout>>>();
        if (weeklist.size() == 0) {
            return;
        }
        for (int k = 0; k < 7; k++) {
            Date d = (Date) viewDate.clone();
            d.setDate(temp + k);

            tmpdatas = new ArrayList<List<EnAffairLayout>>();
            List<EnAffairLayout> affairs = weeklist.get(k);
            if (affairs != null) {

                for (int j = 0; j < affairs.size(); j++) {
                    EnAffairLayout affairLayout = affairs.get(j);
                    // k is the day column, so the top is measured from viewWeeks[k].
                    int[] coordinate = getCoordinate(affairLayout.getShowBeginTime(), affairLayout.getShowEndTime(), k);
                    affairLayout.setCoordinate(coordinate[1], coordinate[0], coordinate[2], coordinate[3]);
                }
            }
            // 布局
            TMMasonry tmMasonry = new TMMasonry(viewWeeks[k], dayWidth, 0, affairs);
            List<EnAffairLayout> list = tmMasonry.layout();

            tmpdatas.add(list);

            weeks.add(tmpdatas);
        }
    }

    
    /**
     * Rebuilds the header for viewDate; with isZoom already false it shows all seven columns
     * again.
     */
    private void labelRecover() {
        // 周视图复原
        setHeadLabel(viewDate);
    }

    /**
     * Handles the items added by affairContextMenu_OnCreate for curAffair: 0 edit, 1 delete, 2
     * accept, 3 deny.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {// 弹出菜单
        switch (item.getItemId()) {
            case 0:// 编辑
                Intent it = new Intent(getSupportActivity(), AddEvent.class);
                // isModel is 0 when the stored begin and end equal the shown ones and 1 when
                // either differs.
                if (curAffair.getBeginTime().getTime() == curAffair.getShowBeginTime().getTime()
                        && curAffair.getEndTime().getTime() == curAffair.getShowEndTime().getTime()) {
                    it.putExtra("isModel", 0);
                } else {
                    it.putExtra("isModel", 1);
                }
                it.putExtra("EnAffair", JSONHelper.serialize(curAffair));
                it.putExtra("viewDate", DateHelper.DateFormat(viewDate));

                startActivityForResult(it, 0);
                break;
            case 1:// 删除
                // A repeating affair with parent code 0 asks how much of the series to delete;
                // RepeatEditConfirm_onclick reads the choice from repeateEditswitchIndex, reset to
                // 0 to match the preselected item.
                if (curAffair.getIsRepeat() == 1 && curAffair.getParentCode() == 0) {
                    Resources res = getResources();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getSupportActivity());
                    String[] EditRepeatAffairs = res.getStringArray(R.array.delete_repeat_affair_list);
                    dialog.setTitle("删除重复事件" + "(" + DateHelper.DateFormat(viewDate) + ")");
                    dialog.setPositiveButton("确定", RepeatEditConfirm_onclick);
                    dialog.setNegativeButton("取消", null);
                    repeateEditswitchIndex = 0;
                    dialog.setSingleChoiceItems(EditRepeatAffairs, 0, new DialogInterface.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            repeateEditswitchIndex = which;
                        }
                    });
                    dialog.create().show();
                } else {
                    EnComplexAffair affairInfo = new EnComplexAffair();
                    affairInfo.setAffair(curAffair);
                    // On success the block is found by its view id, which is the affair code, and
                    // removed, then a sync to the server starts.
                    boolean state = BzAffair.deleteAffair(affairInfo);
                    if (state) {
                        RelativeLayout rl = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_scroll)
                                .findViewById(R.id.tmDayTimeView_layout);
                        final View removeView = rl.findViewById(curAffair.getAffairCode());
                        rl.removeView(removeView);

                        SyncBiz.AsyncSyncToServer();

                    } else {
                        ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
                    }
                }

                // This redraw runs after both delete branches, including right after the repeat
                // dialog is shown.
                if (isZoom) {
                    setWeekViewWideScale(2, true);

                } else {
                    setHeadLabel(viewDate);
                    getAffairData();
                }

                break;
            case 2:// 接受预约
                if (BzAffair.acceptBespeak(curAffair)) {
                    ToastHelper.displayToastShort(context, "已接受预预约");
                    if (curAffair != null) {
                        curAffair.setIsMemoAvailability(1);
                    }
                    curView.findViewById(R.id.time_booking_dunno_icon).setVisibility(View.GONE);
                    // Alpha 255 undoes the 100 and 50 fading given to type 6 or 13 blocks that are
                    // not yet accepted.
                    curView.getChildAt(0).getBackground().setAlpha(255);
                    curView.getChildAt(1).getBackground().setAlpha(255);
                    curView.invalidate();
                } else {
                    ToastHelper.displayToastShort(context, "预约接受失败");
                }

                break;
            case 3:// 拒绝预约
                if (BzAffair.denyBespeak(curAffair)) {
                    ToastHelper.displayToastShort(context, "已拒绝预约");

                    RelativeLayout rl = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_scroll)
                            .findViewById(R.id.tmDayTimeView_layout);
                    final View removeView = rl.findViewById(curAffair.getAffairCode());
                    rl.removeView(removeView);

                } else {
                    ToastHelper.displayToastShort(context, "预约拒绝失败");
                }
        }
        return true;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    /**
     * Builds the switcher pages; its lines view is hidden in day mode and shown again in week
     * mode.
     */
    WeekViewFactory factory;

    /**
     * isOpen is set while an AddEvent or EventView launch is pending so a second tap cannot open
     * another; isRoll gates the scroll to the current hour in setViewData; isZoom means day mode;
     * exindex is the expanded 1-based column, -1 before any expand.
     */
    boolean isOpen = false;
    boolean isRoll = true;
    boolean isZoom = false;
    int exindex = -1;

    /**
     * Computes screen metrics and column widths, picks the user and the starting date, creates the
     * gesture listener, then finds and sets up the controls, which loads the first week.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        DisplayMetrics dm = new DisplayMetrics();
        getSupportActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
        splitWidth = Math.round(getResources().getDimension(R.dimen.timescale_timewidth));
        // Integer division can leave up to six pixels unused at the right edge.
        dayWidth = (screenwidth - splitWidth) / 7;

        mRootView = inflater.inflate(R.layout.erp_tm_activity_weekeventtimeview, null);

        // 判断当前用户是否是登陆者
        Bundle bundleActivity = getArguments();
        // Arguments select another user's schedule; without them the logged-in user is shown.
        if (bundleActivity != null) {
            userID = bundleActivity.getString("userID");
            userName = bundleActivity.getString("userName");
        } else {
            userID = ErpUserConfig.getInstance().getUserCode();
            userName = ErpUserConfig.getInstance().getUserName();
        }

        // 获取视图展示的首日
        EnUserKeyPairConfig userKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance()
                .getUserCode(), "beginHour");
        // beginHour is the hour each day starts at, read from the logged-in user's settings with 0
        // when unset; it must parse as an integer.
        String paramValue = userKeyPairConfig != null ? userKeyPairConfig.getValue().trim() : "0";

        if (bundleActivity != null && bundleActivity.getString("viewDate") != null) {
            viewDate = DateHelper.buildDate(bundleActivity.getString("viewDate"));
            viewDate.setHours(Integer.valueOf(paramValue));
        } else {
            viewDate = DateHelper.getDate(new Date());
            viewDate.setHours(Integer.valueOf(paramValue));
        }
        viewDate.setDate(viewDate.getDate());
        // 设置工具条上的日期
        TMFrameActivity TMF = (TMFrameActivity) getSupportActivity();
        viewWeeks = DateHelper.getCurWeekDays(viewDate);
        // Maps getDay, where Sunday is 0, to a Monday-first index: Sunday 6, Monday 0, Wednesday
        // 2.
        int curDay = (viewDate.getDay() - 1 + 7) % 7;
        TMF.setWeekText((Date) viewWeeks[curDay].clone());

        // Grid listener: keeps fling and pinch flags that are cleared 500 ms after the gesture,
        // and tells single from double taps on empty grid.
        listener = new TimeViewListener(getSupportActivity(), mainHandler) {
            private Runnable handlerCancelZoomFlagTask = new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    isZooming = false;
                }
            };

            private Runnable handlerCancelFlingTask = new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    isOnFling = false;
                }
            };

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Resetting waitDouble first makes a sleeping single-tap thread skip its action.
                waitDouble = true;
                doubleClick();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                isOnFling = true;
                try {
                    // Each fling pushes the reset back, so isOnFling stays set until 500 ms after
                    // the last one.
                    mainHandler.removeCallbacks(handlerCancelFlingTask);
                    mainHandler.postDelayed(handlerCancelFlingTask, 500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                NDLog.d(TAG, "TimeViewListener onSingleTapConfirmed");
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                // Stored for doubleClick, which reads the tap's x.
                last = e;
                boolean result = false;
                // Taps during a pinch, or ones that began on a block, are consumed without action;
                // block taps go through affairEvent_OnClick.
                if (isZooming) {
                    result = true;
                } else if (isAffairEventOnClick) {
                    result = true;
                } else {
                    if (waitDouble) {
                        waitDouble = false;

                        // 等待双击间隔后仍未出现第二次点击，则视为单击
                        new Thread() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                try {
                                    sleep(DOUBLE_CLICK_TIME);
                                    if (!waitDouble) {
                                        waitDouble = true;
                                        if (!doublenottap) {
                                            // 记录鼠标的点击
                                            singleTapAddEvent(e);
                                        }
                                    }

                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }.start();

                    } else {
                        waitDouble = true;
                        doubleClick();
                    }
                }
                return result;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:
                        // Schedules clearing the block-tap flag 500 ms after the finger lifts.
                        if (isAffairEventOnClick) {
                            try {
                                mainHandler.removeCallbacks(handlerCancelActiveFlagTask);
                                mainHandler.postDelayed(handlerCancelActiveFlagTask, 500);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }

                NDLog.v(TAG, Boolean.toString(isAffairEventOnClick));
                return super.onTouch(v, event);
            }

            @Override
            public boolean onTouchScale(MotionEvent event, float oldDist, float newDist) {
                isZooming = true;
                return super.onTouchScale(event, oldDist, newDist);
            }

            @Override
            public boolean onTouchScaled(MotionEvent event, float oldDist, float newDist) {
                // 刷新视图
                NDLog.d(TAG, "start scaled:" + new Date().toString());

                // Fingers moving together pass true to the base class's height scaling.
                boolean changeHeight = oldDist > newDist;
                setHourViewHeightScale(changeHeight);
                try {
                    // isZooming clears 500 ms after the last scale step.
                    mainHandler.removeCallbacks(handlerCancelZoomFlagTask);
                    mainHandler.postDelayed(handlerCancelZoomFlagTask, 500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return false;

            }

        };

        findUIControls();
        initUIControls();
        return mRootView;
    }

    /**
     * headlabel holds the weekday and date header; switcher holds the paged grid.
     */
    @Override
    protected void findUIControls() {
        headlabel = (LinearLayout) findViewById(R.id.weekmode);

        switcher = (NDViewSwitcher) findViewById(R.id.tmWeekTimeView_switcher);
    }

    /**
     * Builds the header, converts the corner radius to pixels, sets up the switcher pages with
     * slide animations, then loads data for the current mode.
     */
    @Override
    protected void initUIControls() {
        setHeadLabel(viewDate);
        affairRadius = (int) BaseHelper.dip2px(getSupportActivity(), AFFAIR_RADIUS);
        factory = new WeekViewFactory(getSupportActivity(), listener);
        switcher.initSwitcher(factory, new int[]{R.anim.erp_main_push_left_in, R.anim.erp_main_push_left_out,
                R.anim.erp_main_push_right_in, R.anim.erp_main_push_right_out});
        getAffairData();
    }

    /**
     * In day mode the full header is built and then collapsed by labelChange onto the day's
     * column, with Sunday mapped to 7.
     */
    private void setHeadLabel(Date d) {
        if (isZoom) {
            int currentDay = d.getDay();
            currentDay = (currentDay == 0 ? 7 : currentDay);
            setWeekLabel(d);
            labelChange(currentDay);
        } else {
            setWeekLabel(d);
        }
    }
    /**
     * Rebuilds the header as a blank cell the width of the time gutter, then a row of weekday
     * names and a row of day numbers. viewWeeks is recomputed here from the field viewDate, so
     * callers see the new week after this call.
     */
    private void setWeekLabel(Date d) {
        viewWeeks = DateHelper.getCurWeekDays(viewDate);

        headlabel.removeAllViews();

        int timewidth = Math.round(getResources().getDimension(R.dimen.timescale_timewidth));
        //最左边空白的View（目的是为了让出左侧纵向的时间刻度）
        WeekTextView tag = new WeekTextView(getSupportActivity());
        tag.setRightLine(true);
        tag.setBottomLine(true);
        tag.setMaxWidth(timewidth + 1);

        tag.setBackgroundColor(getResources().getColor(R.color.timescale_timebg));
        LinearLayout.LayoutParams ctp = new LinearLayout.LayoutParams(timewidth + 1, LinearLayout.LayoutParams.MATCH_PARENT);
        tag.setLayoutParams(ctp);
        headlabel.addView(tag);

        //计算出今天在周几，并将其突显颜色
        //todayIndex得到是周的索引，值为0~6
        int todayIndex = -1;

        //设置7天内对应的两行：星期名称、日期
        LinearLayout linearlayout = new LinearLayout(getSupportActivity());
        linearlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearlayout.setOrientation(LinearLayout.VERTICAL);

        //设置周一到周日的名称
        LinearLayout weekNameLayout = new LinearLayout(getSupportActivity());
        weekNameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 7; i++) {
            WeekTextView textLabel = new WeekTextView(getSupportActivity());
            // tmpday is that week's Monday as a day of the month: for Wednesday the 15th, 15 - 3 +
            // 1 = 13, so column i is today when today's date is 13 + i.
            int curDay = DateHelper.dayOfWeek(viewWeeks[i]);
            if (curDay == 0) {
                curDay = 7;
            }
            int tmpday = viewWeeks[i].getDate() - curDay + 1;
            //判断日期为：今天
            Date cd = new Date();
            if (viewWeeks[i].getYear() == cd.getYear() && viewWeeks[i].getMonth() == cd.getMonth()
                    && cd.getDate() == tmpday + i) {
                textLabel.setTextColor(Color.BLUE);
                todayIndex = i;
            }
            // Saturday and Sunday are red unless they are today, which stays blue.
            if (i != todayIndex && (i == 5 || i == 6)) {
                textLabel.setTextColor(getResources().getColor(R.color.calender_red));
            }

            textLabel.setTextSize(10);
            textLabel.setText(week[i]);
            textLabel.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            p.weight = 1;
            textLabel.setLayoutParams(p);
            textLabel.setBottomLine(false);

            weekNameLayout.addView(textLabel);
            weeklabels[i] = textLabel;
        }
        linearlayout.addView(weekNameLayout);

        //设置日期
        LinearLayout dateLayout = new LinearLayout(getSupportActivity());
        dateLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 7; i++) {
            WeekTextView textLabel2 = new WeekTextView(getSupportActivity());
            if (todayIndex != -1 && i == todayIndex) {
                textLabel2.setTextColor(Color.BLUE);
            }

            if (i != todayIndex && (i == 5 || i == 6)) {
                textLabel2.setTextColor(getResources().getColor(R.color.calender_red));
            }
            textLabel2.setTextSize(15);
            textLabel2.setText(viewWeeks[i].getDate() + "");
            textLabel2.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            p2.weight = 1;
            textLabel2.setLayoutParams(p2);
            textLabel2.setBottomLine(true);
            //将日期View添加到日期Layout
            dateLayout.addView(textLabel2);
            dayslabels[i] = textLabel2;
        }
        linearlayout.addView(dateLayout);
        headlabel.addView(linearlayout);

    }

    /**
     * Collapses the header onto one day: the texts of 1-based column col are copied into the
     * fourth cell, the middle of seven, and every other cell is cleared. The middle cell is blue
     * for today, red for a Saturday or Sunday that is not today, otherwise black; col 6 on another
     * date gives red.
     */
    private void labelChange(int col) {
        String temp = weeklabels[col - 1].getText().toString();
        String temp2 = dayslabels[col - 1].getText().toString();
        Date d = new Date();
        if (viewWeeks[col - 1].getYear() == d.getYear() && viewWeeks[col - 1].getMonth() == d.getMonth()
                && viewWeeks[col - 1].getDate() == d.getDate()) {
            weeklabels[3].setTextColor(Color.BLUE);
            dayslabels[3].setTextColor(Color.BLUE);
        } else if (!sdf.format(d).equals(sdf.format(viewWeeks[col - 1]))
                && (col == 6 || col == 7)) {
            weeklabels[3].setTextColor(getResources().getColor(
                    R.color.calender_red));
            dayslabels[3].setTextColor(getResources().getColor(
                    R.color.calender_red));
        } else {
            weeklabels[3].setTextColor(Color.BLACK);
            dayslabels[3].setTextColor(Color.BLACK);
        }
        weeklabels[3].setText(temp);
        dayslabels[3].setText(temp2);

        for (int i = 0; i < 7; i++) {
            if (i == 3) {
                continue;
            } else {
                weeklabels[i].setText("");
                dayslabels[i].setText("");
            }
        }
    }


    /**
     * Moves forward seven days, or one in day mode. For one's own schedule with the new date
     * outside the range from BzLoginUser.getTimes and a network present, the page is shown at once
     * and data is fetched in the background before getAffairData redraws; in all other cases the
     * page is drawn from local data.
     */
    @Override
    public void showNextView() {
        TMFrameActivity TMF = (TMFrameActivity) getSupportActivity();
        final String cacheUserId = ErpUserConfig.getInstance().getUserCode();
        comViewDate = (Date) viewDate.clone();

        int a = 7;
        if (isZoom) {
            a = 1;
        }

        // setDate rolls over month ends: day 29 plus 7 in a 30-day month becomes day 6 of the next
        // month.
        comViewDate.setDate(a + comViewDate.getDate());
        comDates = BzLoginUser.getTimes(cacheUserId);
        viewDate = (Date) comViewDate.clone();

        if (userID.equals(cacheUserId)
                && (comViewDate.compareTo(comDates[0]) < 0 || comViewDate.compareTo(comDates[1]) > 0)) {

            if (BaseHelper.hasInternet(getSupportActivity())) {
                // The last argument is true when the new date is past the end of the range and
                // false when it is before the start; the returned range replaces comDates.
                if (comViewDate.compareTo(comDates[1]) > 0) {

                    switcher.showNextScreen();
                    viewDate = (Date) comViewDate.clone();
                    setHeadLabel(viewDate);
                    TMF.setWeekText(viewWeeks[7]);
                    NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()) {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {

                            comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig.getInstance().getUserCode(),
                                    comViewDate, true);

                            runOnUiThread(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    getAffairData();
                                }
                            });

                        }
                    });
                } else {
                    switcher.showNextScreen();
                    viewDate = (Date) comViewDate.clone();
                    setHeadLabel(viewDate);
                    TMF.setWeekText(viewWeeks[7]);
                    NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()) {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {

                            comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig.getInstance().getUserCode(),
                                    comViewDate, false);

                            runOnUiThread(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    getAffairData();
                                }
                            });

                        }
                    });
                }
            } else {
                switcher.showNextScreen();
                viewDate = (Date) comViewDate.clone();
                setHeadLabel(viewDate);
                getAffairData();
                TMF.setWeekText(viewWeeks[7]);
            }
        } else {
            switcher.showNextScreen();
            viewDate = (Date) comViewDate.clone();
            setHeadLabel(viewDate);
            getAffairData();
            TMF.setWeekText(viewWeeks[7]);
        }
        TMFrameActivity.weekDate = (Date) viewDate.clone();

    }

    /**
     * Same as showNextView but stepping back seven days, or one in day mode, with the same range
     * check and background fetch.
     */
    @Override
    public void showPreviousView() {
        TMFrameActivity TMF = (TMFrameActivity) getSupportActivity();
        comViewDate = (Date) viewDate.clone();
        final String cacheUserId = ErpUserConfig.getInstance().getUserCode();

        int b = 7;
        if (isZoom) {
            b = 1;
        }
        comViewDate.setDate(comViewDate.getDate() - b);
        comDates = BzLoginUser.getTimes(cacheUserId);
        viewDate = (Date) comViewDate.clone();

        if (userID.equals(cacheUserId)
                && (comViewDate.compareTo(comDates[0]) < 0 || comViewDate.compareTo(comDates[1]) > 0)) {

            if (BaseHelper.hasInternet(getSupportActivity())) {
                if (comViewDate.compareTo(comDates[1]) > 0) {

                    switcher.showPreviousScreen();
                    viewDate = (Date) comViewDate.clone();
                    setHeadLabel(viewDate);
                    TMF.setWeekText(viewWeeks[7]);
                    NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()) {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {

                            comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig.getInstance().getUserCode(),
                                    comViewDate, true);

                            runOnUiThread(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    getAffairData();
                                }
                            });

                        }
                    });
                } else {
                    switcher.showPreviousScreen();
                    viewDate = (Date) comViewDate.clone();
                    setHeadLabel(viewDate);
                    TMF.setWeekText(viewWeeks[7]);
                    NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()) {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {

                            comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig.getInstance().getUserCode(),
                                    comViewDate, false);

                            runOnUiThread(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    getAffairData();
                                }
                            });

                        }
                    });
                }
            } else {
                switcher.showPreviousScreen();
                viewDate = (Date) comViewDate.clone();
                setHeadLabel(viewDate);
                getAffairData();
                TMF.setWeekText(viewWeeks[7]);
            }
        } else {
            switcher.showPreviousScreen();
            viewDate = (Date) comViewDate.clone();
            setHeadLabel(viewDate);
            getAffairData();
            TMF.setWeekText(viewWeeks[7]);
        }
        TMFrameActivity.weekDate = (Date) viewDate.clone();

    }

    /**
     * Returns to the first switcher page and to today at the configured begin hour, then reloads.
     */
    @Override
    public void showTodayView() {
        switcher.showScreenByIndex(0);
        EnUserKeyPairConfig userKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance()
                .getUserCode(), "beginHour");
        String paramValue = userKeyPairConfig != null ? userKeyPairConfig.getValue().trim() : "0";

        viewDate = DateHelper.getDate(new Date());
        viewDate.setHours(Integer.valueOf(paramValue));

        setHeadLabel(viewDate);
        getAffairData();

        ((TMFrameActivity) getSupportActivity()).setWeekText(viewWeeks[7]);
        TMFrameActivity.weekDate = (Date) viewDate.clone();
    }

    /**
     * Switches between the whole week, temp 1, and the single day in column exindex, any other
     * value. Every other day's blocks are found by affair code in currentLayout and hidden or
     * shown; then zoomIn draws the reloaded day wide, or zoomOut redraws the week. exindex must
     * hold a 1-based column when weeks is not empty.
     */
    public void setWeekViewWideScale(float temp, boolean isUpdate) {
        scroller = (NDScollView) switcher.getView().findViewById(R.id.tmDayTimeView_scroll);
        // The percent is capped at 800, the same as the seek bar maximum.
        if (scalePercent > 800) {
            scalePercent = 800;
        }
        for (int k = 0, size = weeks.size(); k < size; k++) {
            if (k != exindex - 1) {
                tmpdatas = weeks.get(k);
                if (tmpdatas == null) {
                    tmpdatas = new ArrayList<List<EnAffairLayout>>();
                }
                for (int i = 0; i < tmpdatas.size(); i++) {
                    List<EnAffairLayout> ella = tmpdatas.get(i);
                    if (ella != null) {
                        for (int j = 0; j < ella.size(); j++) {
                            EnAffairLayout model = ella.get(j);
                            View removeView = currentLayout.findViewById(model.getAffairCode());
                            if (removeView != null && temp != 1) {
                                removeView.setVisibility(View.INVISIBLE);
                            } else if (removeView != null && temp == 1) {
                                removeView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }

        if (weeks.size() > 0) {
            // Points tmpdatas at the kept day's lanes; in the zoom-in branch dataReload then
            // rebuilds them from storage.
            tmpdatas = weeks.get(exindex - 1);
        }

        if (temp != 1) {

            viewDate = (Date) viewWeeks[exindex - 1].clone();
            dataReload(viewDate);
            zoomIn();

        } else {
            zoomOut();
        }
    }

    /**
     * Passes on to the hosting TMFrameActivity, which owns the mode selector.
     */
    @Override
    public void hideModeSelect() {
        ((TMFrameActivity) getSupportActivity()).hideModeSelect();

    }

    /**
     * 日程删除的日期对话框的选项监听（0:仅当前Date的;1:开始及之后;2:该活动所有数据）
     */
    private android.content.DialogInterface.OnClickListener RepeatEditConfirm_onclick = new DialogInterface.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Applies the chosen delete scope to curAffair, then redraws: in week mode the layer is
        // cleared except the background and the week reloaded, in day mode the day is rebuilt
        // through setWeekViewWideScale.
        @Override
        public void onClick(DialogInterface di, int which) {

            // 获取当前设置日开始时刻（默认是半夜12:00 ）
            EnUserKeyPairConfig userKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance()
                    .getUserCode(), "beginHour");
            String paramValue = userKeyPairConfig != null ? userKeyPairConfig.getValue().trim() : "0";

            EnComplexAffair newaffairInfo = new EnComplexAffair();

            switch (repeateEditswitchIndex) {

                case 0:

                    Date tmpDate = DateHelper.getDate((Date) viewDate.clone());
                    // A day starts at the begin hour, so an occurrence before that hour falls on
                    // the next calendar date: begin hour 6 and an affair at 03:00 viewed on Monday
                    // delete Tuesday's occurrence.
                    if (curAffair.getBeginTime().getHours() < Integer.parseInt(paramValue)) {
                        int date = tmpDate.getDate();
                        tmpDate.setDate(date + 1);
                    }
                    newaffairInfo.setMeeting(BzAffair.checkIsType(curAffair.getTypeCode(), 12));
                    newaffairInfo.setAffair(curAffair);

                    boolean b = BzAffair.delRepeatAffairOneDay(newaffairInfo, tmpDate);
                    if (b) {
                        if (!isZoom) {
                            RelativeLayout rl = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_scroll)
                                    .findViewById(R.id.tmDayTimeView_layout);
                            // Removal runs from the last child down so the indices still to visit
                            // stay valid; the child tagged bg is kept and stored in curBGView.
                            for (int k = rl.getChildCount() - 1; k >= 0; k--) {
                                View childView = rl.getChildAt(k);
                                if (childView.getTag() != null && childView.getTag().equals("bg")) {
                                    curBGView = (TMBackgroundView) childView;

                                } else {
                                    rl.removeView(childView);
                                }
                            }
                            setHeadLabel(viewDate);
                            getAffairData();
                        } else {
                            setWeekViewWideScale(2, true);
                        }
                        SyncBiz.AsyncSyncToServer();
                    }

                    break;

                case 1:

                    EnComplexAffair affairInfo = new EnComplexAffair();
                    EnAffairRepeat repeat = BzAffairRepeat.getRepeatInfo(ErpUserConfig.getInstance().getUserCode(),
                            curAffair.getAffairCode());
                    affairInfo.setAffair(curAffair);
                    Date newdate = (Date) viewDate.clone();
                    // Ends the series before the viewed occurrence: an affair at or after the
                    // begin hour ends the day before viewDate, one before it, which falls on the
                    // next date, ends on viewDate.
                    if (curAffair.getBeginTime().getHours() >= Integer.parseInt(paramValue)) {
                        newdate.setDate(newdate.getDate() - 1);
                    }
                    repeat.setEndDate(newdate);
                    affairInfo.setRepeat(repeat);
                    boolean state = BzAffair.updateAffairRepeatEndTime(affairInfo);
                    if (state) {
                        if (!isZoom) {
                            RelativeLayout rl = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_scroll)
                                    .findViewById(R.id.tmDayTimeView_layout);
                            for (int k = rl.getChildCount() - 1; k >= 0; k--) {
                                View childView = rl.getChildAt(k);
                                if (childView.getTag() != null && childView.getTag().equals("bg")) {
                                    curBGView = (TMBackgroundView) childView;

                                } else {
                                    rl.removeView(childView);
                                }
                            }
                            setHeadLabel(viewDate);
                            getAffairData();
                        } else {
                            setWeekViewWideScale(2, true);
                        }
                        SyncBiz.AsyncSyncToServer();
                    } else {
                        ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
                    }

                    break;

                case 2:

                    newaffairInfo.setAffair(curAffair);
                    if (BzAffair.deleteAffair(newaffairInfo)) {
                        if (!isZoom) {
                            RelativeLayout rl = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_scroll)
                                    .findViewById(R.id.tmDayTimeView_layout);
                            for (int k = rl.getChildCount() - 1; k >= 0; k--) {
                                View childView = rl.getChildAt(k);
                                if (childView.getTag() != null && childView.getTag().equals("bg")) {
                                    curBGView = (TMBackgroundView) childView;

                                } else {
                                    rl.removeView(childView);
                                }
                            }
                            setHeadLabel(viewDate);
                            getAffairData();
                        } else {
                            setWeekViewWideScale(2, true);
                        }

                    } else {
                        ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
                    }
                    break;
            }

            di.dismiss();
        }
    };

    /**
     * Builds the long-press menu for a block, only while not pinching; item ids 0 to 3 are the
     * cases of onContextItemSelected.
     */
    protected View.OnCreateContextMenuListener affairContextMenu_OnCreate = new View.OnCreateContextMenuListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (!isZooming) {
                curView = (LinearLayout) v;
                getEnAffairByMapData(v.getId());

                Rect rect = new Rect();
                curView.getGlobalVisibleRect(rect);
                // The column is the block's left edge in screen pixels divided by 40 dp; a valid
                // column sets viewDate, which the delete dialog title and the edit intent use.
                int col = (int) (rect.left / Math.round(BaseHelper.dip2px(getSupportActivity(), 40)));

                if (col - 1 >= 0 && col - 1 < viewWeeks.length) {
                    viewDate = (Date) viewWeeks[col - 1].clone();
                }


                menu.setHeaderTitle("操作");
                String typeCode = curAffair.getTypeCode();
                // The type code is checked as text: null, empty, or containing any of the
                // substrings 0, 5, 6, 12 or 13 allows a menu.
                if (typeCode == null || typeCode.equals("") || typeCode.contains("0") || typeCode.contains("5")
                        || typeCode.contains("6") || typeCode.contains("12") || typeCode.contains("13")) {
                    // Type 6 or 13 from another user: accept and deny while not accepted, only
                    // deny afterwards.
                    if (!curAffair.getUserID().equals(curAffair.getMemoUserID())
                            && (BzAffair.checkIsType(curAffair.getTypeCode(), 6) || BzAffair
                            .checkIsType(curAffair.getTypeCode(), 13))) {
                        if (curAffair.getIsMemoAvailability() == 0) {
                            menu.add(0, 2, 0, "接受预约");
                            menu.add(0, 3, 0, "拒绝预约");
                        } else {
                            menu.add(0, 3, 0, "拒绝预约");
                        }
                    } else if (curAffair.getUserID().equals(curAffair.getMemoUserID())
                            || (!BzAffair.checkIsType(curAffair.getTypeCode(), 2)
                            && !BzAffair.checkIsType(curAffair.getTypeCode(), 4)
                            && !BzAffair.checkIsType(curAffair.getTypeCode(), 8))) {
                        // Own affairs, or ones not of type 2, 4 or 8, can be edited and deleted.
                        menu.add(0, 0, 0, "编辑活动");
                        menu.add(0, 1, 0, "删除活动");
                    }
                }
            }
        }
    };

    /**
     * Releases isOpen for the two launches that set it, redraws after a successful result or a
     * CHANGE_TIMELINE request, and always repositions the time line.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ((requestCode == EventViewFlag) || (requestCode == AddEventFlag)) {
            isOpen = false;
        }
        if (resultCode == Activity.RESULT_OK || requestCode == CHANGE_TIMELINE) {
            if (!isZoom) {
                RelativeLayout rl = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_scroll)
                        .findViewById(R.id.tmDayTimeView_layout);
                for (int k = rl.getChildCount() - 1; k >= 0; k--) {
                    View childView = rl.getChildAt(k);
                    if (childView.getTag() != null && childView.getTag().equals("bg")) {
                        curBGView = (TMBackgroundView) childView;

                    } else {
                        rl.removeView(childView);
                    }
                }
                setHeadLabel(viewDate);
                getAffairData();
            } else {
                setWeekViewWideScale(2, true);
            }

        }
        checkNow();
    }

    /**
     * Fetches the shown week's affairs, from viewWeeks[0] onward, into local storage; nothing is
     * redrawn here.
     */
    @Override
    public void onRefresh() {

        BzAffair.addERPAffairs(userID, viewWeeks[0], DateHelper.Add(viewWeeks[0], 5, 7));
    }

    // 清空当前层的内容（保留背景）
    private void clearAgo() {
        // Keeps only the child tagged bg, walking from the last child down so removals do not skip
        // views.
        RelativeLayout rl = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_scroll)
                .findViewById(R.id.tmDayTimeView_layout);
        for (int k = rl.getChildCount() - 1; k >= 0; k--) {
            View childView = rl.getChildAt(k);
            if (childView.getTag() != null && childView.getTag().equals("bg")) {
                curBGView = (TMBackgroundView) childView;

            } else {
                rl.removeView(childView);
            }
        }
    }

    // 重新加载某一天的日程，并计算横向排列关系
    private void dataReload(Date date) {
        // Same lane building as getDayData, with the links traced there, but it starts from an
        // empty tmpdatas and does not draw.
        tmpdatas = new ArrayList<List<EnAffairLayout>>();
        List<EnAffairLayout> affairs = BzAffair.getAffairLayoutList(userID, date);
        if (affairs != null && affairs.size() > 0) {
            for (int i = 0; i < affairs.size(); i++) {
                EnAffairLayout affairLayout = affairs.get(i);
                int[] coordinate = getCoordinate(affairLayout.getShowBeginTime(), affairLayout.getShowEndTime());
                affairLayout.setCoordinate(coordinate[1], coordinate[0], coordinate[2], coordinate[3]);
                boolean isone = true;
                int k = 0;
                for (int size = tmpdatas.size(); k < size; k++) {
                    List<EnAffairLayout> ella = tmpdatas.get(k);
                    if (affairLayout.getShowBeginTime().getTime() >= ella.get(ella.size() - 1).getShowEndTime()
                            .getTime()) {
                        ella.add(affairLayout);
                        isone = false;
                        break;
                    }
                }
                if (k > 0) {
                    affairLayout.setHorizontalPreAffair(tmpdatas.get(k - 1).get(tmpdatas.get(k - 1).size() - 1));
                }
                if (isone) {
                    List<EnAffairLayout> ella = new ArrayList<EnAffairLayout>();
                    ella.add(affairLayout);
                    tmpdatas.add(ella);
                }
            }
            for (int j = 1; j < tmpdatas.size(); j++) {
                for (int k = 0; k < tmpdatas.get(j).size(); k++) {
                    EnAffairLayout curAffairLayout = tmpdatas.get(j).get(k);
                    List<EnAffairLayout> ella = tmpdatas.get(j - 1);
                    for (int l = 0; l < ella.size(); l++) {
                        if (curAffairLayout.getShowBeginTime().before(ella.get(l).getShowEndTime())
                                && curAffairLayout.getShowEndTime().after(ella.get(l).getShowBeginTime())) {
                            tmpdatas.get(j - 1).get(l).addHorizontalNextAffair(curAffairLayout);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the lanes in tmpdatas as one wide day: each block's width and left edge come from its
     * lane and horizontal links, a block is inflated and styled per affair, and the red time line
     * is added last so it draws above the blocks.
     */
    private void zoomIn() {
        // 获取滚动视图
        View scrollView = switcher.getView().findViewById(R.id.tmDayTimeView_scroll);
        RelativeLayout rl = (RelativeLayout) scrollView.findViewById(R.id.tmDayTimeView_layout);
        // 当前显示的层
        currentLayout = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_layout);
        // 获取Seekbar
        scaleSeekBar = (SeekBar) switcher.getView().findViewById(R.id.scaleSeekBar);
        // Max 800 matches the percent cap; values below 100 are pushed back to 100.
        scaleSeekBar.setMax(800);
        // 设置Seekbar触发事件

        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 标准值
                if (seekBar.getProgress() < 100) {
                    seekBar.setProgress(100);
                }
                setHourViewHeightScale((float) seekBar.getProgress() / 100, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (progress < 100) {
                        seekBar.setProgress(100);
                    }

                    // Only steps of more than 50 from the last applied position rescale while
                    // dragging; the final value is applied on release.
                    if (Math.abs(progress - oldSeekPos) > 50) {
                        oldSeekPos = progress;

                        setHourViewHeightScale((float) progress / 100, true);
                    }
                }

            }
        });

        // 设置视图触发事件
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainHandler.sendEmptyMessage(HIDEMODESELECT);
                listener.onTouch(v, event);
                // Returning isZooming lets a pinch consume the touch so the scroll view does not
                // scroll, while other touches reach it.
                return isZooming;
            }
        });

        // 清空当前层的内容
        for (int k = rl.getChildCount() - 1; k >= 0; k--) {
            View childView = rl.getChildAt(k);
            if (childView.getTag() != null && childView.getTag().equals("bg")) {
                curBGView = (TMBackgroundView) childView;

            } else {

                rl.removeView(childView);
            }
        }

        for (int k = 0, size = tmpdatas.size(); k < size; k++) {
            List<EnAffairLayout> ella = tmpdatas.get(k);
            for (int i = 0, size2 = ella.size(); i < size2; i++) {
                EnAffairLayout model = ella.get(i);
                // dis is the affair plus its largest count of overlapping next affairs; j counts
                // its predecessors and TopMargin sums their widths, used as a left offset.
                int dis = model.getMaxNextAffair() + 1;
                EnAffairLayout nextk = model.getHorizontalPreAffair();
                int j = 0;
                int TopMargin = 0;
                while (nextk != null) {
                    TopMargin += nextk.getWidth();
                    nextk = nextk.getHorizontalPreAffair();
                    j++;
                }
                int w = getSupportActivity().getWindowManager().getDefaultDisplay().getWidth();

                if (dis > 1) {
                    // The width after the 40 dp gutter is split among dis + j blocks: 1080 px, a
                    // 120 px gutter, dis 2 and j 0 give 480 px. A width already set, such as one
                    // given by a predecessor's pass, is kept, and every next affair gets the same
                    // width.
                    int d = (int) ((w - BaseHelper.dip2px(getSupportActivity(), 40)) / (dis + j));
                    int width = model.getWidth();
                    if (width == 0) {
                        width = d;
                    }
                    model.setWidth(width);
                    // left is the lane index times the width after the gutter: lane 1 in that
                    // example starts at 120 + 480 = 600.
                    model.setLeft(k * width + (int) BaseHelper.dip2px(getSupportActivity(), 40));
                    List<EnAffairLayout> ellz = model.getHorizontalNextAffair();
                    for (int i2 = 0; i2 < ellz.size(); i2++) {
                        ellz.get(i2).setWidth(width);
                    }
                } else {

                    // A block with no overlap fills what is left after the gutter and its
                    // predecessors' widths.
                    model.setWidth((int) (w - BaseHelper.dip2px(getSupportActivity(), 40) - TopMargin));
                    model.setLeft((int) BaseHelper.dip2px(getSupportActivity(), 40) + TopMargin);
                }

                Date timeBegin = model.getBeginTime();
                Date timeEND = model.getEndTime();
                int isRemind = model.getIsRemind();
                LinearLayout curLayout = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.erp_tm_item_dayeventtimeview, null);
                GradientDrawable vgbg = new GradientDrawable();
                LinearLayout topView = (LinearLayout) curLayout.findViewById(R.id.affair_view_top);

                ColorDrawable bgDrawble1 = new ColorDrawable();

                LinearLayout bottomView = (LinearLayout) curLayout.findViewById(R.id.affair_view_bottom);
                choseColorByColorCode(getSupportActivity(), vgbg, bgDrawble1, model.getColorType());
                // Only the first four radii, the top-left and top-right corners, are rounded.
                vgbg.setCornerRadii(new float[]{affairRadius, affairRadius, affairRadius, affairRadius, 0, 0, 0, 0});
                bottomView.setBackgroundDrawable(bgDrawble1);
                topView.setBackgroundDrawable(vgbg);

                TextView tv1 = (TextView) curLayout.findViewById(R.id.time);
                TextView titl2 = (TextView) curLayout.findViewById(R.id.title);
                TextView cont3 = (TextView) curLayout.findViewById(R.id.content);

                curLayout.setOnTouchListener(new View.OnTouchListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mainHandler.sendEmptyMessage(HIDEMODESELECT);
                        return listener.onTouch(v, event);
                    }

                });

                if ((BzAffair.checkIsType(model.getTypeCode(), 6) || BzAffair.checkIsType(model.getTypeCode(), 13))
                        && model.getIsMemoAvailability() == 0) {

                    // Type 6 or 13 blocks not yet accepted are faded: top part alpha 100, bottom
                    // part 50.
                    curLayout.getChildAt(0).getBackground().setAlpha(100);
                    curLayout.getChildAt(1).getBackground().setAlpha(50);
                    curLayout.invalidate();
                }

                // Begin and end on different calendar dates show full dates, otherwise H:mm.
                if (DateHelper.getDate(timeEND).after(DateHelper.getDate(timeBegin))) {
                    tv1.setText(DateHelper.format("yyyy-MM-dd HH:mm", timeBegin) + "-"
                            + DateHelper.format("yyyy-MM-dd HH:mm", timeEND));
                } else {
                    tv1.setText(DateHelper.format("H:mm", timeBegin) + "-" + DateHelper.format("H:mm", timeEND));
                }

                if (BzAffair.checkIsType(model.getTypeCode(), 6) || BzAffair.checkIsType(model.getTypeCode(), 13)) {

                    if (model.getIsMemoAvailability() == 0) {
                        curLayout.findViewById(R.id.time_booking_dunno_icon).setVisibility(View.VISIBLE);
                    }
                    curLayout.findViewById(R.id.time_booking_confirmed_icon).setVisibility(View.VISIBLE);
                }
                if (isRemind == 1) {
                    curLayout.findViewById(R.id.time_clock_icon).setVisibility(View.VISIBLE);
                }
                if (model.getsAffairCode() == 0 && userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                    curLayout.findViewById(R.id.time_booking_local_icon).setVisibility(View.VISIBLE);
                }
                String typeCode = model.getTypeCode();
                if (BzAffair.checkIsType(typeCode, 2)
                        || BzAffair.checkIsType(typeCode, 4)
                        || BzAffair.checkIsType(typeCode, 3)
                        || BzAffair.checkIsType(typeCode, 1)) {
                    if (!model.getUserID().equals(model.getMemoUserID())) {
                        curLayout.findViewById(R.id.time_incept_deadline_local_icon).setVisibility(View.VISIBLE);
                    } else {
                        curLayout.findViewById(R.id.time_send_deadline_local_icon).setVisibility(View.VISIBLE);
                    }
                }

                // Blocks under 0.75 h on one date show the title instead of the time below 200
                // percent: 10:00 to 10:30 gives 0.5 and switches.
                if ((timeEND.getHours() + timeEND.getMinutes() / 60d - timeBegin.getHours() - timeBegin.getMinutes()
                        / 60d) < 0.75 && timeEND.getDate() - timeBegin.getDate() < 1 && scalePercent < 200) {
                    tv1.setVisibility(View.GONE);
                    titl2.setVisibility(View.VISIBLE);
                }

                titl2.setText(model.getTitle());
                cont3.setText(model.getTitle());
                // Clicks go through affairEvent_OnClick, which separates single and double clicks.
                curLayout.setOnClickListener(affairEvent_OnClick);
                curLayout.setOnTouchListener(new View.OnTouchListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mainHandler.sendEmptyMessage(HIDEMODESELECT);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                NDLog.d(TAG, "onTouch time_tag_layout down");
                                // Marks the touch as a block touch so the grid listener, which
                                // this handler also calls, ignores the tap.
                                isAffairEventOnClick = true;
                                break;
                            case MotionEvent.ACTION_POINTER_UP:

                            case MotionEvent.ACTION_UP:
                                NDLog.d(TAG, "onTouch time_tag_layout up");
                                try {

                                    mainHandler.removeCallbacks(handlerCancelActiveFlagTask);
                                    mainHandler.postDelayed(handlerCancelActiveFlagTask, 500);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                break;
                            default:
                                break;
                        }
                        return listener.onTouch(v, event);
                    }
                });

                // The long-press menu is offered only on the logged-in user's own schedule.
                if (userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                    curLayout.setOnCreateContextMenuListener(affairContextMenu_OnCreate);
                }

                // The view id is the affair code, which the later findViewById calls and
                // getEnAffairByMapData rely on.
                curLayout.setId(model.getAffairCode());
                rl.addView(curLayout);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) curLayout.getLayoutParams();

                // The layout params come from addView; changing them in place takes effect on the
                // next layout, with a 20 px right margin.
                lp.setMargins(model.getLeft(), model.getTop(), 20, 0);
                lp.width = model.getWidth();
                lp.height = model.getHeight();
            }
        }
        // 绘制当前时间线
        currentTimeView = new View(context) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
            }

        };
        currentTimeView.setMinimumHeight((int) BaseHelper.dip2px(getSupportActivity(), 2));
        currentTimeView.setBackgroundColor(Color.RED);
        rl.addView(currentTimeView);
        // Reapplies the current zoom; the field is a percent and the method takes a factor.
        setHourViewHeightScale(scalePercent / 100, true);
    }

    /**
     * Clears the layer, restores the full header and reloads the week; isRoll is false only while
     * getAffairData runs.
     */
    private void zoomOut() {
        // 清空当前层的内容
        RelativeLayout rl = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_scroll)
                .findViewById(R.id.tmDayTimeView_layout);
        for (int k = rl.getChildCount() - 1; k >= 0; k--) {
            View childView = rl.getChildAt(k);
            if (childView.getTag() != null && childView.getTag().equals("bg")) {
                curBGView = (TMBackgroundView) childView;

            } else {
                rl.removeView(childView);
            }
        }

        setHeadLabel(viewDate);
        isRoll = false;
        getAffairData();
        isRoll = true;
    }

    // 绘制周视图中所有日程块
    @Override
    protected void setViewData() {
        // Draws every day in weeks into the current page: clears the layer except the background,
        // inflates one block per affair with colours, icons and listeners, offsets each block by
        // its day column, records datas and datasViews for rescaling, adds the time line, and
        // scrolls to the current hour when isRoll is set.
        View scrollView = switcher.getView().findViewById(R.id.tmDayTimeView_scroll);
        RelativeLayout rl = (RelativeLayout) scrollView.findViewById(R.id.tmDayTimeView_layout);
        // 当前显示的层
        currentLayout = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_layout);
        scaleSeekBar = (SeekBar) switcher.getView().findViewById(R.id.scaleSeekBar);
        scaleSeekBar.setMax(800);
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (progress < 100) {
                        seekBar.setProgress(100);
                    }

                    if (Math.abs(progress - oldSeekPos) > 50) {
                        oldSeekPos = progress;

                        setHourViewHeightScale((float) progress / 100, true);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < 100) {
                    seekBar.setProgress(100);
                }
                setHourViewHeightScale((float) seekBar.getProgress() / 100, true);
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainHandler.sendEmptyMessage(HIDEMODESELECT);
                listener.onTouch(v, event);
                return isZooming;
            }
        });

        // 清空当前层的内容
        for (int k = rl.getChildCount() - 1; k >= 0; k--) {
            View childView = rl.getChildAt(k);
            if (childView.getTag() != null && childView.getTag().equals("bg")) {
                curBGView = (TMBackgroundView) childView;

            } else {
                rl.removeView(childView);
            }
        }

        // datas and datasViews are filled in step; setHourViewHeightScale relies on matching
        // indices.
        datas = new ArrayList<EnAffairLayout>();
        datasViews = new ArrayList<View>();
        int dayIndex = 0;
        // dayIndex runs from 1 for Monday to 7 for Sunday, following the order of weeks.
        for (List<List<EnAffairLayout>> dayDatas : weeks) {
            dayIndex++;
            for (int k = 0, size = dayDatas.size(); k < size; k++) {
                List<EnAffairLayout> ella = dayDatas.get(k);
                for (int i = 0, size2 = ella.size(); i < size2; i++) {
                    EnAffairLayout model = ella.get(i);
                    datas.add(model);

                    Date timeBegin = model.getBeginTime();
                    Date timeEND = model.getEndTime();
                    int isRemind = model.getIsRemind();
                    LinearLayout curLayout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.erp_tm_item_dayeventtimeview, null);
                    GradientDrawable vgbg = new GradientDrawable();
                    LinearLayout topView = (LinearLayout) curLayout.findViewById(R.id.affair_view_top);

                    ColorDrawable bgDrawble1 = new ColorDrawable();

                    LinearLayout bottomView = (LinearLayout) curLayout.findViewById(R.id.affair_view_bottom);
                    choseColorByColorCode(getSupportActivity(), vgbg, bgDrawble1, model.getColorType());
                    vgbg.setCornerRadii(new float[]{affairRadius, affairRadius, affairRadius, affairRadius, 0, 0, 0, 0});
                    bottomView.setBackgroundDrawable(bgDrawble1);
                    topView.setBackgroundDrawable(vgbg);

                    TextView tv1 = (TextView) curLayout.findViewById(R.id.time);
                    TextView titl2 = (TextView) curLayout.findViewById(R.id.title);
                    TextView cont3 = (TextView) curLayout.findViewById(R.id.content);

                    // Same fading as in zoomIn for type 6 or 13 blocks not yet accepted.
                    if ((BzAffair.checkIsType(model.getTypeCode(), 6) || BzAffair.checkIsType(model.getTypeCode(), 13))
                            && model.getIsMemoAvailability() == 0) {
                        curLayout.getChildAt(0).getBackground().setAlpha(100);
                        curLayout.getChildAt(1).getBackground().setAlpha(50);
                        curLayout.invalidate();
                    }

                    // The full date is shown when the end falls on a later calendar day; otherwise
                    // only H:mm is shown.
                    if (DateHelper.getDate(timeEND).after(DateHelper.getDate(timeBegin))) {
                        tv1.setText(DateHelper.format("yyyy-MM-dd HH:mm", timeBegin) + "-"
                                + DateHelper.format("yyyy-MM-dd HH:mm", timeEND));
                    } else {
                        tv1.setText(DateHelper.format("H:mm", timeBegin) + "-" + DateHelper.format("H:mm", timeEND));
                    }

                    if (BzAffair.checkIsType(model.getTypeCode(), 6) || BzAffair.checkIsType(model.getTypeCode(), 13)) {
                        if (model.getIsMemoAvailability() == 0) {
                            curLayout.findViewById(R.id.time_booking_dunno_icon).setVisibility(View.VISIBLE);
                        }
                        curLayout.findViewById(R.id.time_booking_confirmed_icon).setVisibility(View.VISIBLE);
                    }
                    if (isRemind == 1) {
                        curLayout.findViewById(R.id.time_clock_icon).setVisibility(View.VISIBLE);
                    }
                    // A zero sAffairCode on one's own schedule shows the local icon;
                    // refreshSyncState hides it once the stored copy has a nonzero code.
                    if (model.getsAffairCode() == 0 && userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                        curLayout.findViewById(R.id.time_booking_local_icon).setVisibility(View.VISIBLE);
                    }
                    String typeCode = model.getTypeCode();
                    if (BzAffair.checkIsType(typeCode, 2)
                            || BzAffair.checkIsType(typeCode, 4)
                            || BzAffair.checkIsType(typeCode, 3)
                            || BzAffair.checkIsType(typeCode, 1)) {
                        if (!model.getUserID().equals(model.getMemoUserID())) {
                            curLayout.findViewById(R.id.time_incept_deadline_local_icon).setVisibility(View.VISIBLE);
                        } else {
                            curLayout.findViewById(R.id.time_send_deadline_local_icon).setVisibility(View.VISIBLE);
                        }
                    }

                    // Same rule as in zoomIn; setHourViewHeightScale applies it again at the new
                    // percent.
                    if ((timeEND.getHours() + timeEND.getMinutes() / 60d - timeBegin.getHours() - timeBegin.getMinutes()
                            / 60d) < 0.75 && timeEND.getDate() - timeBegin.getDate() < 1 && scalePercent < 200) {
                        tv1.setVisibility(View.GONE);
                        titl2.setVisibility(View.VISIBLE);
                    }

                    titl2.setText(model.getTitle());
                    cont3.setText(model.getTitle());
                    curLayout.setOnClickListener(affairEvent_OnClick);
                    curLayout.setOnTouchListener(new View.OnTouchListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Kept for singleTapToEvent and doubleClick, which read its raw x.
                            last = event;
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_DOWN:
                                    NDLog.d(TAG, "onTouch time_tag_layout down");
                                    isAffairEventOnClick = true;
                                    break;
                                case MotionEvent.ACTION_POINTER_UP:

                                case MotionEvent.ACTION_UP:
                                    NDLog.d(TAG, "onTouch time_tag_layout up");
                                    try {
                                        mainHandler.removeCallbacks(handlerCancelActiveFlagTask);
                                        mainHandler.postDelayed(handlerCancelActiveFlagTask, 500);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            NDLog.v(TAG, Boolean.toString(isAffairEventOnClick));
                            // Returning false leaves the event to the click and long-press
                            // handling.
                            return false;
                        }
                    });

                    if (userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                        curLayout.setOnCreateContextMenuListener(affairContextMenu_OnCreate);
                    }

                    curLayout.setId(model.getAffairCode());
                    datasViews.add(curLayout);
                    rl.addView(curLayout);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) curLayout.getLayoutParams();
                    // Left edge is the model's left plus the day's column offset plus a 40 dp
                    // gutter; the fourth column adds 3 x dayWidth.
                    lp.setMargins(model.getLeft() + (dayIndex - 1) * dayWidth
                            + (int) BaseHelper.dip2px(getSupportActivity(), 40), model.getTop(), 20, 0);
                    lp.width = model.getWidth();
                    lp.height = model.getHeight();
                }
            }
        }
        // 绘制当前时间线
        currentTimeView = new View(context) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
            }
        };
        currentTimeView.setMinimumHeight((int) BaseHelper.dip2px(getSupportActivity(), 2));
        currentTimeView.setBackgroundColor(Color.RED);
        rl.addView(currentTimeView);
        setHourViewHeightScale(scalePercent / 100, true);
        // The time line is placed for today's column once it exists.
        checkNow();
        if (isRoll) {
            // 滚动到当前时间
            NDApp.threadPool.submit(new AsyncRunner(null) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            switcher.post(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    ScrollView scroll = (ScrollView) switcher.getView().findViewById(
                                            R.id.tmDayTimeView_scroll);

                                    int hh = (int) DateHelper.hourDiff(DateHelper.getDate(new Date()), new Date());

                                    EnUserKeyPairConfig userKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig
                                            .getInstance().getUserCode(), "beginHour");
                                    String beginHour = userKeyPairConfig != null ? userKeyPairConfig.getValue().trim()
                                            : "0";
                                    int beginH = Integer.valueOf(beginHour);

                                    // Pixels per hour at the current zoom: 3 px per dp and 100
                                    // percent give 165.
                                    int heightPerHour = (int) (switcher.getResources().getDisplayMetrics().density
                                            * 55 * scalePercent / 100);
                                    // A negative offset wraps by a day: hour 2 with begin hour 6
                                    // gives 20, so the target is 20 x 165 minus half the view
                                    // height.
                                    int hourOffset = hh - beginH;
                                    if (hourOffset < 0) {
                                        hourOffset += 24;
                                    } else if (hh > 24) {
                                        hourOffset -= 24;
                                    }
                                    scroll.scrollTo(0, hourOffset * heightPerHour - scroll.getHeight() / 2);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads for the current mode: one day, drawn at once, in day mode; otherwise the week, drawn
     * later through GETWEEK.
     */
    @Override
    protected void getAffairData() {
        if (isZoom) {
            getDayData();
        } else {
            getWeekData();
        }
    }

    // 获取位置
    protected int[] getCoordinate(Date beginTime, Date endTime, int k) {// k表示星期几
        // Returns {top, left, width, height} in pixels for an affair in day column k: top is hours
        // since viewWeeks[k], taken mod 24 above 24, times 55 dp; left is the begin's weekday
        // column after the gutter; width is one column; height is the length times 55 dp. At 3 px
        // per dp, 1080 px width and a 120 px gutter, Wednesday 09:30 to 11:00 from a 00:00 start
        // gives 1568, 394, 137, 248.
        int[] result = {0, 0, 0, 0};
        Date timeBegin = (Date) viewWeeks[k].clone();
        double dc = DateHelper.hourDiff(timeBegin, beginTime);
        if (dc > 24) {
            dc = dc % 24;
        }

        result[0] = (int) Math.round(dc * BaseHelper.dip2px(getSupportActivity(), 55));
        // The column follows the begin's own weekday, not k, with Sunday mapped to 7.
        int weekDay = DateHelper.dayOfWeek(beginTime);
        weekDay = (weekDay == 0 ? 7 : weekDay);
        int workHour = (screenwidth - splitWidth) / 7;
        result[1] = (weekDay - 1) * workHour + splitWidth;
        result[2] = workHour;
        dc = DateHelper.hourDiff(beginTime, endTime);
        result[3] = (int) Math.round(dc * BaseHelper.dip2px(getSupportActivity(), 55));

        return result;

    }

    // 根据id获取日程
    @Override
    public EnAffairLayout getEnAffairByMapData(int i) {
        // Finds the affair whose code equals a view id by scanning every lane of every day in
        // weeks; the first match becomes curAffair. With no match it returns null and curAffair
        // keeps its old value.
        if (weeks != null) {
            for (List<List<EnAffairLayout>> tmpdatas : weeks) {
                for (int l = 0; l < tmpdatas.size(); l++) {

                    List<EnAffairLayout> ella = tmpdatas.get(l);
                    for (int k = 0; k < ella.size(); k++) {
                        int affairCode = ella.get(k).getAffairCode();
                        if (affairCode == i) {
                            curAffair = ella.get(k);
                            return curAffair;
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * Sets the vertical zoom. The parameter scalePercent is a factor and hides the field
     * this.scalePercent, which keeps the result as a percent. The background is 1320 dp at factor
     * 1, 24 hours of 55 dp; blocks are scaled but never below their unscaled size, short blocks
     * switch between time and title, the time line moves, and the scroll keeps the same point
     * centred.
     */
    @Override
    public void setHourViewHeightScale(float scalePercent, boolean isUpdate) {

        scroller = (NDScollView) switcher.getView().findViewById(R.id.tmDayTimeView_scroll);

        float oldScalePercent = this.scalePercent;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) curBGView.getLayoutParams();
        if (isUpdate) {
            // With isUpdate the height comes from the factor alone; otherwise the factor
            // multiplies the current height.
            lp.height = (int) (BaseHelper.dip2px(getSupportActivity(), 1320) * scalePercent);
        } else {
            lp.height = (int) (lp.height * scalePercent);
        }

        float layoutHeight = lp.height;
        // Factor 2.0 gives 2640 dp and so 200 percent.
        this.scalePercent = lp.height * 100 / (BaseHelper.dip2px(getSupportActivity(), 1320));

        // Capped at 800 percent, 10560 dp; the next check keeps at least 1320 dp.
        if (this.scalePercent > 800) {
            this.scalePercent = 800;
            lp.height = (int) (BaseHelper.dip2px(getSupportActivity(), 1320) * this.scalePercent / 100);
        }

        if (lp.height < BaseHelper.dip2px(getSupportActivity(), 1320)) {
            lp.height = (int) BaseHelper.dip2px(getSupportActivity(), 1320);
        }
        curBGView.setLayoutParams(lp);

        List<EnAffairLayout> datas;
        if (this.datas != null) {
            datas = this.datas;
        } else {
            datas = new ArrayList<EnAffairLayout>();
        }
        for (int k = 0, size = datas.size(); k < size; k++) {
            EnAffairLayout model = datas.get(k);
            View mView = datasViews.get(k);
            if (mView != null) {
                RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) mView.getLayoutParams();
                // Scaled by the factor parameter, not by the percent field.
                mlp.height = (int) (model.getHeight() * scalePercent);
                mlp.topMargin = (int) (model.getTop() * scalePercent);

                if (mlp.height < model.getHeight()) {
                    mlp.height = model.getHeight();
                    mlp.topMargin = model.getTop();
                }
                mView.setLayoutParams(mlp);

                // 是否显示时间
                TextView tv1 = (TextView) mView.findViewById(R.id.time);
                TextView titl2 = (TextView) mView.findViewById(R.id.title);
                TextView cont3 = (TextView) mView.findViewById(R.id.content);
                if ((model.getEndTime().getHours() + model.getEndTime().getMinutes() / 60d
                        - model.getBeginTime().getHours() - model.getBeginTime().getMinutes() / 60d) < 0.75
                        && model.getEndTime().getDate() - model.getBeginTime().getDate() < 1
                        && this.scalePercent < 200) {
                    tv1.setVisibility(View.GONE);
                    titl2.setVisibility(View.VISIBLE);
                } else {
                    tv1.setVisibility(View.VISIBLE);
                    titl2.setVisibility(View.GONE);
                }

            }
        }

        if (currentTimeView != null) {

            // Hours from viewDate to now; outside 0 to 24 the line is hidden.
            double diff = DateHelper.hourDiff(viewDate, new Date());
            if (diff >= 0 && diff <= 24) {
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) currentTimeView.getLayoutParams();
                int newMarginTop = (int) (BaseHelper.dip2px(getSupportActivity(), (float) diff * 55) * scalePercent);
                lp2.setMargins(0, newMarginTop, 0, 0);
                lp2.height = (int) BaseHelper.dip2px(getSupportActivity(), 2);
                currentTimeView.setLayoutParams(lp2);
                currentTimeView.setVisibility(View.VISIBLE);
            } else {
                currentTimeView.setVisibility(View.GONE);
            }
        }
        int scrollHeight = scroller.getHeight();
        NDLog.d(TAG, "layoutHeight:" + layoutHeight);
        NDLog.d(TAG, "scrollHeight" + scrollHeight);
        NDLog.d(TAG, "ScrollY" + scroller.getScrollY());

        NDLog.d(TAG, "scrollPosOld" + scroller.getScrollY());

        if (oldScalePercent != this.scalePercent) {
            // Keeps the centre point fixed: scrollY 500, height 1000 and 100 to 200 percent give
            // (500 + 500) x 2 - 500 = 1500.
            scrollPos = (int) ((scroller.getScrollY() + scrollHeight / (float) 2) * this.scalePercent / oldScalePercent - scrollHeight
                    / (float) 2);
        }
        NDLog.d(TAG, "set scrollPos" + scrollPos);
        // The stored position is applied when the background reports its new size, after the
        // height change is laid out; a scrollPos of -1 skips it.
        curBGView.setOnSizeChangedListener(new OnSizeChangedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void OnSizeChanged(int w, int h, int oldw, int oldh) {
                if (scroller != null && scrollPos != -1) {
                    scroller.scrollTo(0, scrollPos);
                }
                NDLog.d(TAG, "end scrollPos" + scrollPos);
            }
        });
    }

    /**
     * Hides the local icon on blocks whose stored affair has since received a server code: codes
     * of shown affairs with sAffairCode 0 are collected, the week is read again from storage, and
     * each affair now with a nonzero sAffairCode whose code was collected loses its local icon.
     */
    @Override
    protected void refreshSyncState() {
        // 所有组件
        List<Integer> codes = new ArrayList<Integer>();
        if (weeks != null) {
            for (List<List<EnAffairLayout>> tmpdatas : weeks) {
                for (int l = 0; l < tmpdatas.size(); l++) {

                    List<EnAffairLayout> ella = tmpdatas.get(l);
                    for (int k = 0; k < ella.size(); k++) {
                        EnAffairLayout enAffair = ella.get(k);

                        if (enAffair.getsAffairCode() == 0) {
                            codes.add(enAffair.getAffairCode());
                        }

                    }
                }

            }
            if (codes.size() > 0) {
                RelativeLayout rl = (RelativeLayout) scroller.findViewById(R.id.tmDayTimeView_layout);
                // Same range as getWeekAffairs: the first day up to one day after the last.
                Date d = (Date) viewWeeks[0].clone();
                Date endWeek = (Date) viewWeeks[6].clone();
                endWeek.setDate(endWeek.getDate() + 1);
                List<EnAffairLayout> affairs = BzAffair.getAffairLayoutList(userID, d, endWeek);
                for (int i = 0; i < affairs.size(); i++) {
                    EnAffairLayout affair = affairs.get(i);
                    View re = rl.findViewById(affair.getAffairCode());
                    if (affairs.get(i).getsAffairCode() != 0) {
                        if (codes.contains(affair.getAffairCode())) {
                            re.findViewById(R.id.time_booking_local_icon).setVisibility(View.GONE);
                            re.invalidate();
                        }
                    }

                }
            }
        }
    }

}
