/*
 * Shows one user's affairs for a single day as positioned blocks on a scrollable hour grid, and
 * turns touches on that grid into new, moved, resized, deleted, accepted or refused affairs.
 * Loading goes through getAffairData and its variants: they fetch EnAffairLayout rows from
 * BzAffair, give each one unscaled pixel coordinates with getCoordinate, and post SETVIEWDATA so
 * that setViewData rebuilds the child views through mainHandler. A long press on empty grid drags
 * a Rectangle whose quarter-hour bounds become the begin and end passed to AddEvent. A long press
 * on an owned affair lays tempAffaireLayout over it; its body and drag handles update
 * shour/smin/ehour/emin until checkIsAffairMove saves the change or longPressCancle restores the
 * block. The day starts at viewDate, whose hour is the user's "beginHour" setting, so grid rows,
 * hours past 23 and the date of repeat instances are all offset by that hour.
 */
package com.nd.erp.schedule.view.tm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.bz.BzAffairRepeat;
import com.nd.erp.schedule.bz.BzCalendar;
import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.erp.schedule.common.NDViewFactory;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.common.TMMasonry;
import com.nd.erp.schedule.common.TimeViewListener;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairLayout;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.erp.schedule.entity.EnAlarmClock;
import com.nd.erp.schedule.entity.EnComplexAffair;
import com.nd.erp.schedule.entity.EnTodoEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
import nd.erp.android.entity.EnUserConfig;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.ui.TMBackgroundView;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * Implements GestureDetector.OnGestureListener only through the fixed-return stubs further down;
 * the gestures that matter (taps, long press, pinch, fling) are handled by the TimeViewListener
 * built in onCreateView and fed from the touch listeners set up in setViewData.
 */
public class DayEventTimeView extends BaseFragment implements
        GestureDetector.OnGestureListener {
    private static final String TAG = "DayEventTimeView";

    /**
     * Static, so every instance shares it. It is assigned in setHourViewHeightScale from the
     * current switcher page, and setViewData calls that method, so it is set once the first page
     * has been rendered. insertAffairIntoTM, refreshSyncState, checkIsAffairMove, longPressCancle
     * and imgYPosListener all read it.
     */
    public static NDScollView scroller;

    /**
     * Two-element date range used by showNextView and showPreviousView. It comes from
     * BzLoginUser.getTimes for the logged-in user and is replaced by whatever
     * BzAffair.addERPTwoWeekAffairs returns; a target day outside [0]..[1] triggers a server
     * fetch.
     */
    public Date[] comDates;
    protected RelativeLayout currentLayout;
    private ImageView topDragPoint, bottomDragPoint;
    /**
     * Height in pixels of the current page's tmDayTimeView_layout, read in setViewData each time
     * the views are rebuilt.
     */
    protected int currentLayoutHigh = 0;
    public EnAffairLayout curAffair = null;// 当前长按的对象，或者说当前点击的日程对象
    /**
     * Top of the long-pressed affair view, saved before the view is collapsed to height 0 so that
     * longPressCancle can put it back.
     */
    public int curAffairTop = 0;
    /**
     * Height of the long-pressed affair view, saved for the same restore in longPressCancle.
     */
    public int curAffairHeight = 0;
    protected TMBackgroundView curBGView;
    private LayoutInflater inflater;
    int deviceWidth;
    /**
     * Message code that makes mainHandler call setViewData. Background threads send it instead of
     * touching views, so the rebuild runs on the looper thread of the handler.
     */
    public static final int SETVIEWDATA = 1544;
    /**
     * Left inset in dp shared by every affair block, by the Rectangle start x and by the drag
     * overlay's left margin; getCoordinate returns it as the left coordinate.
     */
    public static final int INITLEFT = 40;
    /**
     * Height in dp of one hour at scalePercent 100. A quarter-hour cell is dip2px(HOURHEIGHT *
     * scalePercent / 100) / 4; if that dip2px value is 110 px the cell is 27.5 px, and at scale
     * 200 it is 55 px.
     */
    public static final int HOURHEIGHT = 55;
    /**
     * Upper bound for scalePercent, enforced in setHourViewHeightScale and used as the seek bar
     * maximum, so the hour grid can grow to at most eight times its default height.
     */
    public static final int MAXSCALEPERCENT = 800;
    public static final int HIDEMODESELECT = 1537;
    /**
     * Current zoom as a percentage of the default hour height. setHourViewHeightScale keeps it
     * between 100 and MAXSCALEPERCENT, and every pixel-to-time conversion in this class divides by
     * the scaled hour height it implies.
     */
    public float scalePercent = SysContext.getDefaultScalePercent();
    /**
     * Static touch-mode switch. It is true during normal scrolling; onLongPress sets it false so
     * that dispatchTouchEvent sends MOVE and UP events to the selection Rectangle, and the UP or
     * CANCEL that ends the drag sets it back to true.
     */
    public static boolean mIsScroll = true;
    /**
     * True while a pinch is in progress. The scaled callback clears it through a 500 ms delayed
     * task. While it is set, taps do not open AddEvent, affair clicks are ignored, and the scroll
     * view's touch listener returns true, so the ScrollView does not scroll during the pinch.
     */
    public boolean isZooming = false;
    /**
     * Item picked in the delete-repeat dialog; RepeatEditConfirm_onclick treats 0, 1 and 2 as the
     * three delete scopes of its switch.
     */
    private int repeateEditswitchIndex;
    private EnUserConfig userConfig;
    EnComplexAffair affairInfo;
    private LinearLayout lytAffairOperation;
    private LinearLayout tmAffairDel;
    private LinearLayout tmAffairEdit;
    private LinearLayout tmAffairCancel;
    private LinearLayout lytOrderAffairOperation;
    private LinearLayout tmAffairAccess;
    private LinearLayout tmAffairRefuse;
    /**
     * Affair code, which is also the view id, of the affair currently shown under the drag
     * overlay; 0 when nothing is being moved. It is set on long click and cleared by
     * getAffairDataNoScroll, longPressCancle and onActivityResult.
     */
    private int currentMoveAffairID;
    private EnComplexAffair affairInfoTemp;
    /**
     * Comma-separated list of millisecond offsets between the long-pressed affair's begin time and
     * each of its alarms, built in timeTagLayoutClick. checkIsAffairMove uses it to move every
     * alarm by the same amount as the affair.
     */
    private String strClockCurAffair;
    public LinearLayout curView;
    /**
     * Set on an affair long click and reset by a pool thread two seconds later; while it is set,
     * onLongPress does not start a new selection rectangle.
     */
    private boolean isLongPressAffair = false;
    /**
     * Selection rectangle in the first affariRectLyt found, tagged 1 in initUIControls;
     * dispatchTouchEvent drives it when tagOfLayout is 1.
     */
    private Rectangle mRectangleView = null;
    /**
     * Second selection rectangle, created in setViewData the first time an affariRectLyt with no
     * children is found, and tagged 2; it is used whenever tagOfLayout is not 1.
     */
    private Rectangle mRectangleViewAnother = null;
    private LinearLayout affairRectLyt = null;
    private LinearLayout affairRectLytAnother = null;
    /**
     * Tag read from the current page's affariRectLyt on ACTION_DOWN, which picks which Rectangle
     * the gesture draws into. If the lookup or the cast fails, it stays 1.
     */
    private int tagOfLayout = 0;
    /**
     * While this is true, most entry points (taps, clicks, paging, setViewData) call
     * checkIsAffairMove to commit the overlay instead of doing their usual work.
     */
    public boolean mScrollAddLayout = false; // 长按添加event时计虑
    /**
     * Any of these three flags being true sends dispatchTouchEvent into the overlay branch, which
     * moves or resizes tempAffaireLayout instead of dispatching to child views.
     */
    private boolean isTempLayoutOnTouch = false;
    private boolean isBottomDragPointOnTouch = false; // 安排底部拖动图标的状态
    private boolean isTopDragPointOnTouch = false; // 安排头部拖动图标的状态
    /**
     * Distance from the finger to the overlay's top at the start of a body drag, so the block
     * keeps its grab point instead of jumping its top to the finger; 0 means it still has to be
     * measured.
     */
    private int eventYTOTopMargin = 0;

    /**
     * View id given to tempAffaireLayout so dispatchTouchEvent and setHourViewHeightScale can find
     * the overlay through switcher.getView().
     */
    private static final int TEMPAFFARILAYOUT = 1848;
    /**
     * Last seek bar progress that was applied while dragging; progress changes of 50 or less from
     * it are ignored until the thumb is released.
     */
    public int oldSeekPos = 100;
    TextView timeTextView;
    /**
     * Begin hour of the affair being moved, counted from the calendar day of viewDate, so it can
     * exceed 23. With beginHour 6, an affair at 02:00 the next day gives 26, and Date.setHours(26)
     * later rolls into that next day.
     */
    private int shour = 0;
    private int smin = 0;
    private int ehour = 0;
    private int emin = 0;
    /**
     * Screen y of the scroll view's top edge, measured once in setViewData, so that
     * imgYPosListener can compare raw screen positions with the scroll view bounds.
     */
    private int wholeViewToDeviceTop = 0;
    private RelativeLayout tempAffaireLayout;
    /**
     * Affair code of the last affair moved or cancelled. A long click on the same affair keeps the
     * alarm offsets already in strClockCurAffair instead of reloading them.
     */
    private int lastMoveAffairID = -1;
    /**
     * Set by getAffairData before it starts loading and cleared at the end of setViewData.
     * onLongPress ignores presses while it is set, and scrollToCurrentTime polls it before
     * scrolling.
     */
    private boolean isLoadingTmData = false;
    /**
     * Per-user "beginHour" setting; its trimmed value is parsed as the hour at which the displayed
     * day starts. Every reader falls back to 0 when it is null.
     */
    EnUserKeyPairConfig enUserKeyPairConfig;
    private int minTopMargin; // 滑动时最小的top的Margin
    /**
     * Period in milliseconds (10 s) of the loop that hides the local-only icon on affairs that
     * have since synced.
     */
    protected static final int REFRESH_TIME = 10 * 1000;
    private int affairRadius = 0;
    /**
     * Holds the day pages; every lookup of the scroll view, grid layout, seek bar or overlay goes
     * through switcher.getView(), so it always targets the page currently shown.
     */
    protected NDViewSwitcher switcher;
    /**
     * Start of the displayed day: the calendar date at beginHour. Affair positions are measured in
     * hours from this instant, and all new begin and end times are built by cloning it.
     */
    protected Date viewDate;

    protected String userID;
    protected String userName;
    protected View currentTimeView;
    protected Date comViewDate;
    protected SeekBar scaleSeekBar;

    /**
     * Affairs of the displayed day. Pool threads assign it with fresh BzAffair lists, setViewData
     * replaces it with the TMMasonry layout result, and moves, deletes and refusals edit it in
     * place before a rebuild.
     */
    protected List<EnAffairLayout> datas;

    protected Context context;
    /**
     * Height in dp of a full day at scale 100, equal to 24 * HOURHEIGHT (24 * 55 = 1320); the
     * background view is never made shorter than this.
     */
    protected static final int DEFAULT_LAYOUT_HEIGHT = 1320;
    protected static final int AFFAIR_RADIUS = 3;

    /**
     * Gesture listener created in onCreateView; the scroll view and every affair view forward
     * their touches to it, and NDViewFactory receives it for the pages it creates.
     */
    protected TimeViewListener listener;

    protected Handler refreshSyncStateHandler = new Handler();
    /**
     * Calls refreshSyncState every REFRESH_TIME. The finally block reposts even after an
     * exception, so one failed pass does not stop the loop; only removeCall stops it, both from
     * working and from reposting.
     */
    protected Runnable refreshSyncStateCallback = new Runnable() {
        @Override
        public void run() {
            try {
                if (!removeCall) {
                    refreshSyncState();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (!removeCall){
                    refreshSyncStateHandler.postDelayed(refreshSyncStateCallback, REFRESH_TIME);
                }
            }
        }
    };

    /**
     * Clears isAffairEventOnClick. It is posted 500 ms after a finger lifts from an affair so that
     * the same tap, also reaching the grid listener, does not open AddEvent through TIMETAG.
     */
    public Runnable handlerCancelActiveFlagTask = new Runnable() {
        @Override
        public void run() {
            isAffairEventOnClick = false;
        }
    };

    /**
     * Message code for "add an affair at the tapped hour", sent by onSingleTapUp with the hour
     * offset in the "hour" extra.
     */
    private static final int TIMETAG = 2007;
    /**
     * Debounce for TIMETAG: set while an AddEvent launch is in flight and reset one second later,
     * so a second tap in that window starts no second activity.
     */
    private boolean isAddClicking = false;
    /**
     * Each message first hides the mode selector through hideModeSelect, whatever its code; codes
     * 201 and 202 page forward and back.
     */
    protected final Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideModeSelect();
            switch (msg.what) {
                case 201:
                    showNextView();
                    break;
                case 202:
                    showPreviousView();
                    break;
                case HIDEMODESELECT:
                    hideModeSelect();
                    break;
                case SETVIEWDATA:
                    setViewData();
                    break;
                // The "hour" extra is a fractional offset from viewDate. The whole part is added
                // to viewDate's hour, and a fraction above 0.5 gives minute 30, otherwise 00. With
                // beginHour 6 and hour 9.6, the begin time is 15:30; with 9.4 it is 15:00. The
                // minute text is spliced into the date pattern as literal digits.
                case TIMETAG:
                    if (!isAffairEventOnClick && !isAddClicking) {
                        isAddClicking = true;
                        Bundle data = msg.getData();
                        double hour = data.getDouble("hour");
                        String min = "00";
                        if (hour - (int) hour > 0.5) {
                            min = "30";
                        }
                        Date addTime = (Date) viewDate.clone();
                        addTime.setHours((int) hour + addTime.getHours());
                        Intent addInet = new Intent(getSupportActivity(), AddEvent.class);
                        addInet.putExtra("beginTime", DateHelper.format("yyyy-MM-dd HH:" + min + ":00", addTime));
                        // When viewing another user's calendar, that user's name and code go with
                        // the intent; for the user's own calendar they are left out.
                        if (!userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                            addInet.putExtra("currentName", userName);
                            addInet.putExtra("currentCode", userID);
                        }
                        startActivityForResult(addInet, 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isAddClicking = false;
                            }
                        }, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public boolean isOnFling = false;
    public boolean isAffairEventOnClick = false;

    /**
     * Commits the drag overlay. If the affair view still exists and shour/smin/ehour/emin differ
     * from its stored times, the new times are saved on a pool thread: a repeating parent gets a
     * new affair for this day with one alarm 10 minutes before its start, while any other affair
     * has each alarm moved to keep its old offset. In every case, except the zero-length return,
     * it then clears the drag flags, removes the overlay, gives the original view the overlay's
     * position and calls getAffairDataNoScroll.
     */
    private void checkIsAffairMove() {
        LinearLayout moveAffair = (LinearLayout) switcher.getView().findViewById(currentMoveAffairID);
        // The accept button is made visible and both operation bars are hidden before anything is
        // saved, so the bars are gone even when nothing changed.
        tmAffairAccess.setVisibility(View.VISIBLE);
        lytAffairOperation.setVisibility(View.GONE);
        lytOrderAffairOperation.setVisibility(View.GONE);
        if (moveAffair != null) {
            Date beignDate = (Date) viewDate.clone();
            beignDate.setHours(shour);
            beignDate.setMinutes(smin);
            Date endDate = (Date) viewDate.clone();
            endDate.setHours(ehour);
            endDate.setMinutes(emin);
            EnAffair affair = getEnAffairByMapData(currentMoveAffairID);
            if (affair != null
                    && (affair.getBeginTime().compareTo(beignDate) != 0 || affair.getEndTime()
                            .compareTo(endDate) != 0)) {
                affairInfo = new EnComplexAffair();
                // A zero-length result (begin equal to end) saves nothing and shows the operation
                // bar again. It returns before the cleanup below, so the overlay and
                // mScrollAddLayout stay active for another try.
                if (beignDate.compareTo(endDate) == 0) {
                    lytAffairOperation.setVisibility(View.VISIBLE);
                    return;
                }
                // The unmodified copy is stored as the old affair before the begin and end are
                // overwritten on the live datas entry, so the business layer gets both versions.
                affairInfo.setOldAffair(affair.copy());
                affair.setBeginTime(beignDate);
                affair.setEndTime(endDate);
                final EnAffair enAffair = affair;
                // Split before the pool task starts; entry i is matched by index to alarm i in the
                // list BzAffair.getList returns.
                final String[] arrClock = strClockCurAffair.split(",");

                NDApp.threadPool.submit(new AsyncRunner(null) {
                    @Override
                    public void run() {
                        // The result of BzAffair.checkIsType for type 12 is passed on as the
                        // meeting flag of the saved affair.
                        boolean isMeeting = BzAffair.checkIsType(enAffair.getTypeCode(), 12);
                        affairInfo.setAffair(enAffair.copy());
                        affairInfo.setMeeting(isMeeting);
                        // A repeating affair that is itself a parent (parent code 0) is not edited
                        // in place; a new affair for this day is created from it instead.
                        if (enAffair.getIsRepeat() == 1 && enAffair.getParentCode() == 0) {

                            int moveAffairID = currentMoveAffairID;
                            EnAlarmClock clock = new EnAlarmClock();
                            clock.setTitle(affairInfo.getAffair().getTitle());
                            clock.setUserID(affairInfo.getAffair().getUserID());
                            Date paraClock = (Date) affairInfo.getAffair().getBeginTime().clone();
                            // The single alarm for the new affair is set 10 minutes before its
                            // begin time, and reminders are switched on.
                            paraClock.setMinutes(paraClock.getMinutes() - 10);
                            clock.setClockTime(paraClock);
                            affairInfo.addAlarm(clock);
                            affairInfo.getAffair().setIsRemind(1);

                            String beginHour = "0";
                            if (enUserKeyPairConfig != null) {
                                beginHour = enUserKeyPairConfig.getValue().trim();
                            }
                            Date date = (Date) viewDate.clone();
                            // Hours before beginHour belong to the next calendar day of the
                            // displayed day. With beginHour 6 and an affair starting at 02:00, the
                            // date passed on is viewDate plus one day.
                            if (curAffair.getBeginTime().getHours() < Integer.parseInt(beginHour)) {
                                date.setDate(date.getDate() + 1);
                            }
                            if (BzAffair.addModelAndAddNewAffairSync(affairInfo, date)) {
                                SyncBiz.AsyncSyncToServer();
                            }

                            // The reload has to run on the UI thread because it ends by posting
                            // SETVIEWDATA for a full rebuild.
                            DayEventTimeView.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getAffairDataNotScroll();
                                }
                            });
                        } else {

                            List<EnAlarmClock> alarmList = BzAffair.getList(enAffair);
                            if (alarmList != null && alarmList.size() > 0) {
                                int ncount = alarmList.size();
                                for (int i = 0; i < ncount; i++) {
                                    Date time = new Date();
                                    // Each offset is parsed as an int and the alarm is set that
                                    // many ms before the new begin time; a negative offset is
                                    // replaced with 10 minutes. An offset of 600000 on an affair
                                    // moved to 14:00 gives an alarm at 13:50.
                                    long p = Integer.parseInt(arrClock[i]);
                                    if (p < 0) {
                                        p = 10 * 60 * 1000;
                                    }
                                    time.setTime(enAffair.getBeginTime().getTime() - p);
                                    alarmList.get(i).setClockTime(time);
                                }
                            } else {
                                // With no alarms left, reminders are switched off instead of
                                // saving an empty alarm list with reminders on.
                                enAffair.setIsRemind(0);
                            }
                            affairInfo.setAlarmList(alarmList);
                            if (BzAffair.updateAffairTime(affairInfo)) {
                                SyncBiz.AsyncSyncToServer();
                            }
                        }
                    }
                });
            }
        }
        // This cleanup runs whether or not anything was saved, so after it the next touch goes
        // through normal dispatch again.
        mScrollAddLayout = false;
        if (isTempLayoutOnTouch) {
            isTempLayoutOnTouch = false;
        }
        if (isBottomDragPointOnTouch) {
            isBottomDragPointOnTouch = false;
        }
        if (isTopDragPointOnTouch) {
            isTopDragPointOnTouch = false;
        }

        eventYTOTopMargin = 0;

        ((RelativeLayout) scroller.findViewById(R.id.tmDayTimeView_layout)).removeView(tempAffaireLayout);
        if (moveAffair != null) {
            // The original view takes the overlay's layout params, so it appears at the dragged
            // position right away, before the rebuild posted by getAffairDataNoScroll.
            RelativeLayout.LayoutParams listLyt = (RelativeLayout.LayoutParams) tempAffaireLayout.getLayoutParams();
            listLyt.topMargin = listLyt.topMargin;
            listLyt.height = listLyt.height;
            moveAffair.setLayoutParams(listLyt);
            TextView time = (TextView) moveAffair.findViewById(R.id.time);
            TextView timeTemp = (TextView) tempAffaireLayout.findViewById(R.id.time_temp);
            // The overlay's time label was kept current during the drag, so copying it gives the
            // original view the new time text.
            time.setText(timeTemp.getText().toString());
            getAffairDataNoScroll();
        }

    }

    /**
     * Snaps a pixel margin onto the quarter-hour grid by subtracting its remainder within one
     * cell. With a 55 px cell (scale 200 and a 110 px hour), margin 130 has remainder 20 and
     * becomes 110, which is exactly two cells.
     */
    private int getCutMargin(int margin) {
        int topMargin = margin;
        int cutMargin = 0;
        int remainder = (int) (topMargin % (BaseHelper.dip2px(getSupportActivity(), HOURHEIGHT * scalePercent / 100) / 4));
        if (remainder > BaseHelper.dip2px(getSupportActivity(), HOURHEIGHT * scalePercent / 100) / 4) {
            cutMargin = topMargin + remainder;
        } else {
            cutMargin = topMargin - remainder;
        }
        return cutMargin;
    }

    /**
     * Paints an affair block for its calendar color code: the GradientDrawable gets the "middle"
     * color and the ColorDrawable the "fleet" color. Codes 1 to 21 each have their own pair; every
     * other code, 0 and negatives included, falls back to pair 6.
     */
    public static void choseColorByColorCode(Context context, GradientDrawable drawable,
            ColorDrawable topLayout, int colorCode) {
        switch (colorCode) {
            case 1:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color1_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color1_fleet));
                break;
            case 2:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color2_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color2_fleet));
                break;
            case 3:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color3_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color3_fleet));
                break;
            case 4:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color4_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color4_fleet));
                break;
            case 5:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color5_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color5_fleet));
                break;
            case 6:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color6_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color6_fleet));
                break;
            case 7:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color7_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color7_fleet));
                break;
            case 8:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color8_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color8_fleet));
                break;
            case 9:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color9_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color9_fleet));
                break;
            case 10:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color10_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color10_fleet));
                break;
            case 11:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color11_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color11_fleet));
                break;
            case 12:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color12_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color12_fleet));
                break;
            case 13:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color13_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color13_fleet));
                break;
            case 14:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color14_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color14_fleet));
                break;
            case 15:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color15_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color15_fleet));
                break;
            case 16:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color16_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color16_fleet));
                break;
            case 17:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color17_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color17_fleet));
                break;
            case 18:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color18_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color18_fleet));
                break;
            case 19:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color19_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color19_fleet));
                break;
            case 20:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color20_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color20_fleet));
                break;
            case 21:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color21_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color21_fleet));
                break;
            default:
                drawable.setColor(context.getResources().getColor(
                        R.color.affair_color6_middle));
                topLayout.setColor(context.getResources().getColor(
                        R.color.affair_color6_fleet));
                break;
        }
    }

    /**
     * Removes the view of curAffair and the overlay from the current page, then runs
     * checkIsAffairMove. It then drops the datas entry whose code equals currentMoveAffairID,
     * recomputes coordinates and sorts by begin time, so the next rebuild no longer shows the
     * affair even though the store delete is still running elsewhere.
     */
    private void deleteAffairUI() {
        RelativeLayout listLayout = (RelativeLayout) switcher
                .getView().findViewById(R.id.tmDayTimeView_scroll)
                .findViewById(R.id.tmDayTimeView_layout);
        View moveAffair = listLayout
                .findViewById(curAffair.getAffairCode());
        listLayout.removeView(moveAffair);
        listLayout.removeView(tempAffaireLayout);

        // The affair's view is already gone here, so checkIsAffairMove finds no view to save and
        // only resets the drag flags and overlay state.
        checkIsAffairMove();
        int ncount = datas.size();
        for (int i = 0; i < ncount; i++) {
            if (datas.get(i).getAffairCode() == currentMoveAffairID) {
                datas.remove(i);
                break;
            }
        }
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                EnAffairLayout entity = datas.get(i);
                int[] coordinate = getCoordinate(entity.getShowBeginTime(),
                        entity.getShowEndTime());
                entity.setCoordinate(coordinate[1], coordinate[0],
                        coordinate[2], coordinate[3]);
            }
        }
        // Sorting EnAffairLayout entries with a Comparator of EnAffair works because
        // EnAffairLayout is a subtype of EnAffair; the order is by real begin time, not by
        // displayed begin time.
        final class _2AffairSortByBeginTime implements Comparator<EnAffair> {

            @Override
            public int compare(EnAffair lhs, EnAffair rhs) {
                return lhs.getBeginTime().compareTo(rhs.getBeginTime());
            }
        }

        Comparator<EnAffair> c = new _2AffairSortByBeginTime();
        Collections.sort(datas, c);
    }

    /**
     * Returns {middle, fleet} colors for a calendar color code, with the same 1 to 21 mapping and
     * pair 6 fallback as the static overload; used to color the selection Rectangles.
     */
    public int[] choseColorByColorCode(int colorCode) {
        int color[] = new int[2];
        switch (colorCode) {
            case 1:
                color[0] = context.getResources().getColor(
                        R.color.affair_color1_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color1_fleet);
                break;
            case 2:
                color[0] = context.getResources().getColor(
                        R.color.affair_color2_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color2_fleet);
                break;
            case 3:
                color[0] = context.getResources().getColor(
                        R.color.affair_color3_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color3_fleet);
                break;
            case 4:
                color[0] = context.getResources().getColor(
                        R.color.affair_color4_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color4_fleet);
                break;
            case 5:
                color[0] = context.getResources().getColor(
                        R.color.affair_color5_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color5_fleet);
                break;
            case 6:
                color[0] = context.getResources().getColor(
                        R.color.affair_color6_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color6_fleet);
                break;
            case 7:
                color[0] = context.getResources().getColor(
                        R.color.affair_color7_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color7_fleet);
                break;
            case 8:
                color[0] = context.getResources().getColor(
                        R.color.affair_color8_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color8_fleet);
                break;
            case 9:
                color[0] = context.getResources().getColor(
                        R.color.affair_color9_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color9_fleet);
                break;
            case 10:
                color[0] = context.getResources().getColor(
                        R.color.affair_color10_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color10_fleet);
                break;
            case 11:
                color[0] = context.getResources().getColor(
                        R.color.affair_color11_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color11_fleet);
                break;
            case 12:
                color[0] = context.getResources().getColor(
                        R.color.affair_color12_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color12_fleet);
                break;
            case 13:
                color[0] = context.getResources().getColor(
                        R.color.affair_color13_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color13_fleet);
                break;
            case 14:
                color[0] = context.getResources().getColor(
                        R.color.affair_color14_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color14_fleet);
                break;
            case 15:
                color[0] = context.getResources().getColor(
                        R.color.affair_color15_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color15_fleet);
                break;
            case 16:
                color[0] = context.getResources().getColor(
                        R.color.affair_color16_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color16_fleet);
                break;
            case 17:
                color[0] = context.getResources().getColor(
                        R.color.affair_color17_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color17_fleet);
                break;
            case 18:
                color[0] = context.getResources().getColor(
                        R.color.affair_color18_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color18_fleet);
                break;
            case 19:
                color[0] = context.getResources().getColor(
                        R.color.affair_color19_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color19_fleet);
                break;
            case 20:
                color[0] = context.getResources().getColor(
                        R.color.affair_color20_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color20_fleet);
                break;
            case 21:
                color[0] = context.getResources().getColor(
                        R.color.affair_color21_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color21_fleet);
                break;
            default:
                color[0] = context.getResources().getColor(
                        R.color.affair_color6_middle);
                color[1] = context.getResources().getColor(
                        R.color.affair_color6_fleet);
                break;
        }
        return color;
    }

    /**
     * Routes every touch of the fragment. With no overlay drag active it either passes the event
     * on or, after a long press (mIsScroll false), drives the selection Rectangle and opens
     * AddEvent on release. While the overlay's body or a handle is held it moves or resizes
     * tempAffaireLayout on the quarter-hour grid and rewrites the overlay's time label. The return
     * value tells the caller whether the event was handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean r = true;
        /* 处理长按的事件 */
        NDScollView scroller = ((NDScollView) switcher.getView().findViewById(R.id.tmDayTimeView_scroll));
        if (!isTempLayoutOnTouch && !isBottomDragPointOnTouch && !isTopDragPointOnTouch) {
            // Subclasses skip the rectangle handling and use the base dispatch unchanged.
            if (getClass() != DayEventTimeView.class) {
                r = super.dispatchTouchEvent(ev);
            } else {
                // seCondY is the touch's offset inside its quarter-hour cell in content
                // coordinates, and tempY is the screen y moved up by that offset. With a 55 px
                // cell, y 300 and scrollY 40, (340 % 55) is 10, so tempY is 290.
                int seCondY = (int) (((int) ev.getY() + scroller.getScrollY()) % (BaseHelper.dip2px(getSupportActivity(), HOURHEIGHT * scalePercent / 100) / 4));
                int tempY = 0;
                if (seCondY > BaseHelper.dip2px(getSupportActivity(), HOURHEIGHT * scalePercent / 100) / 4) {
                    tempY = (int) (seCondY + ev.getY());
                } else {
                    tempY = (int) (ev.getY() - seCondY);
                }
                // One hour below the snapped touch. It is used as the rectangle's bottom on every
                // move, so the selection starts one hour tall.
                final int lastY = (int) (tempY + BaseHelper.dip2px(getSupportActivity(),
                        HOURHEIGHT * scalePercent / 100));
                if (!mIsScroll && !mScrollAddLayout) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            Date start = (Date) viewDate.clone();
                            Date end = (Date) viewDate.clone();
                            boolean isToAddEvent = false;
                            // Only a rectangle whose start and end differ, in hour or minute,
                            // leads to AddEvent; a release without dragging just redraws and
                            // leaves rectangle mode.
                            if (tagOfLayout == 1) {
                                if (this.mRectangleView.shour != this.mRectangleView.ehour
                                        || this.mRectangleView.smin != this.mRectangleView.emin) {
                                    isToAddEvent = true;
                                }
                                // After the end is updated, sx and sy are set to 0, which resets
                                // the rectangle's start point before it is redrawn below.
                                this.mRectangleView.ex = (int) ev.getX();
                                this.mRectangleView.ey = tempY;
                                this.mRectangleView.sx = 0;
                                this.mRectangleView.sy = 0;
                                start.setHours(this.mRectangleView.shour);
                                start.setMinutes(this.mRectangleView.smin);
                                end.setHours(this.mRectangleView.ehour);
                                end.setMinutes(this.mRectangleView.emin);
                            } else if (this.mRectangleViewAnother != null) {
                                if (this.mRectangleViewAnother.shour != this.mRectangleViewAnother.ehour
                                        || this.mRectangleViewAnother.smin != this.mRectangleViewAnother.emin) {
                                    isToAddEvent = true;
                                }
                                this.mRectangleViewAnother.ex = (int) ev.getX();
                                this.mRectangleViewAnother.ey = tempY;
                                this.mRectangleViewAnother.sx = 0;
                                this.mRectangleViewAnother.sy = 0;
                                start.setHours(this.mRectangleViewAnother.shour);
                                start.setMinutes(this.mRectangleViewAnother.smin);
                                end.setHours(this.mRectangleViewAnother.ehour);
                                end.setMinutes(this.mRectangleViewAnother.emin);
                            }
                            // Begin and end are passed as "yyyy-MM-dd HH:mm" text, and request
                            // code 1 comes back to onActivityResult. For another user's calendar
                            // that user's name and code are added as well.
                            if (isToAddEvent) {
                                Intent addInet = new Intent(getSupportActivity(), AddEvent.class);
                                String beginTime = DateHelper.format("yyyy-MM-dd HH:mm", start);
                                String endTime = DateHelper.format("yyyy-MM-dd HH:mm", end);
                                addInet.putExtra("beginTime", beginTime);
                                addInet.putExtra("endTime", endTime);
                                if (!userID.equals(ErpUserConfig.getInstance()
                                        .getUserCode())) {
                                    addInet.putExtra("currentName", userName);
                                    addInet.putExtra("currentCode", userID);
                                }
                                startActivityForResult(addInet, 1);
                            }
                            this.mRectangleView.postInvalidate();
                            if (this.mRectangleViewAnother != null) {
                                this.mRectangleViewAnother.postInvalidate();
                            }
                            // Back to normal scrolling, so the next touch goes to
                            // super.dispatchTouchEvent again.
                            mIsScroll = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (tagOfLayout == 1) {
                                drawAffaitRect(lastY, this.mRectangleView, scroller);
                            } else if (this.mRectangleViewAnother != null) {
                                drawAffaitRect(lastY, this.mRectangleViewAnother, scroller);
                            }
                            // Within 50 px of the bottom, the scroll view moves 10 px per move
                            // event, and the rectangle's start y is shifted 10 px the other way so
                            // it stays on the same content position. At the scroll limit scrollY
                            // does not change and the start y is left alone.
                            if (ev.getY() > scroller.getBottom() - 50) {
                                int tempScrollY = scroller.getScrollY();
                                scroller.scrollTo(scroller.getScrollX(), scroller.getScrollY() + 10);
                                if (scroller.getScrollY() > tempScrollY) {
                                    if (tagOfLayout == 1) {
                                        this.mRectangleView.sy -= 10;
                                    } else if (this.mRectangleViewAnother != null) {
                                        this.mRectangleViewAnother.sy -= 10;
                                    }
                                }
                            } else if (ev.getY() < 50) {
                                int tempScrollY = scroller.getScrollY();
                                scroller.scrollTo(scroller.getScrollX(), scroller.getScrollY() - 10);
                                if (scroller.getScrollY() < tempScrollY) {
                                    if (tagOfLayout == 1) {
                                        this.mRectangleView.sy += 10;
                                    } else if (this.mRectangleViewAnother != null) {
                                        this.mRectangleViewAnother.sy += 10;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // ACTION_DOWN records where the rectangle starts; setting it up here lets
                    // onLongPress, which arrives later for the same gesture, just flip mIsScroll.
                    if (ev.getAction() == MotionEvent.ACTION_DOWN && !mScrollAddLayout) {
                        try {
                            // Defaults to rectangle 1; a missing layout or an unexpected tag type
                            // throws and is swallowed, leaving that default in place.
                            tagOfLayout = 1;
                            LinearLayout currentLyt = (LinearLayout) switcher
                                    .getView().findViewById(R.id.affariRectLyt);
                            tagOfLayout = (Integer) currentLyt.getTag();
                        } catch (Exception ex) {

                        }

                        if (tagOfLayout == 1) {
                            // The rectangle spans from the INITLEFT inset to 10 dp short of the
                            // screen's right edge, and from the snapped touch to one scaled hour
                            // below it; firstSY keeps the original start.
                            this.mRectangleView.sx = (int) BaseHelper.dip2px(getSupportActivity(),
                                    INITLEFT);
                            this.mRectangleView.ex = deviceWidth
                                    - (int) BaseHelper.dip2px(getSupportActivity(), 10);
                            this.mRectangleView.sy = this.mRectangleView.firstSY = tempY;
                            this.mRectangleView.ey = (int) (tempY + BaseHelper.dip2px(getSupportActivity(), HOURHEIGHT * scalePercent / 100));
                        } else if (this.mRectangleViewAnother != null) {
                            this.mRectangleViewAnother.sx = (int) BaseHelper.dip2px(
                                    getSupportActivity(), INITLEFT);
                            this.mRectangleViewAnother.ex = deviceWidth
                                    - (int) BaseHelper.dip2px(getSupportActivity(), 10);
                            this.mRectangleViewAnother.sy = this.mRectangleViewAnother.firstSY = tempY;
                            this.mRectangleViewAnother.ey = (int) (tempY + BaseHelper.dip2px(
                                    getSupportActivity(), HOURHEIGHT * scalePercent / 100));
                        }
                        drawAffaitRect(lastY, this.mRectangleView, scroller);
                    }
                    // Any exception from the normal dispatch is printed and reported as "not
                    // handled" instead of propagating.
                    try {
                        r = super.dispatchTouchEvent(ev);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        r = false;
                    }
                }
            }
        } else {// new layout
            final RelativeLayout tempLayout = (RelativeLayout) switcher.getView().findViewById(TEMPAFFARILAYOUT);
            // Without the overlay on the current page, the event is not dispatched at all and
            // false is returned.
            if (tempLayout == null) {
                r = false;
            } else {
                final RelativeLayout.LayoutParams scaleLyt = (RelativeLayout.LayoutParams) tempLayout.getLayoutParams();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mIsScroll = true;
                        if (isTempLayoutOnTouch) {
                            isTempLayoutOnTouch = false;
                        }
                        if (isBottomDragPointOnTouch) {
                            isBottomDragPointOnTouch = false;
                        }
                        if (isTopDragPointOnTouch) {
                            isTopDragPointOnTouch = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float lastY = ev.getY();
                        // Bottom handle: the height runs from the overlay's top to the finger in
                        // content coordinates, snapped to the grid, and is never less than one
                        // quarter-hour cell.
                        if (isBottomDragPointOnTouch) {
                            scaleLyt.height = (int) getCutMargin((int) (scroller.getScrollY() + lastY - scaleLyt.topMargin));
                            if (scaleLyt.height <= BaseHelper.dip2px(getSupportActivity(), 55
                                    * scalePercent / 100) / 4) {
                                scaleLyt.height = (int) (BaseHelper.dip2px(getSupportActivity(),
                                        HOURHEIGHT * scalePercent / 100) / 4);
                            }
                        }
                        // Body drag: on the first move the finger's distance from the original
                        // affair view's top is recorded (the view is collapsed to height 0 but
                        // keeps its top), then the top follows the finger minus that distance and
                        // the height is unchanged.
                        if (isTempLayoutOnTouch) {
                            if (eventYTOTopMargin == 0) {
                                LinearLayout lastAffair = (LinearLayout) switcher.getView()
                                        .findViewById(currentMoveAffairID);
                                eventYTOTopMargin = (int) (scroller.getScrollY() + lastY - lastAffair.getTop());
                            }
                            scaleLyt.topMargin = getCutMargin((int) lastY + scroller.getScrollY() - eventYTOTopMargin);
                            scaleLyt.height = scaleLyt.height;
                        }
                        // Top handle: the top follows the finger and the height is recomputed so
                        // the bottom stays put. Once that would leave one cell or less, the top is
                        // pinned at minTopMargin and the height is set to one cell.
                        if (isTopDragPointOnTouch) {
                            scaleLyt.topMargin = getCutMargin((int) (scroller.getScrollY() + lastY));
                            scaleLyt.height = tempLayout.getBottom() - scaleLyt.topMargin;
                            if (scaleLyt.height <= BaseHelper.dip2px(getSupportActivity(),
                                    HOURHEIGHT * scalePercent / 100) / 4) {
                                scaleLyt.topMargin = minTopMargin;
                                scaleLyt.height = (int) (BaseHelper.dip2px(getSupportActivity(),
                                        HOURHEIGHT * scalePercent / 100) / 4);
                            }
                        }
                        // Within 100 px of either edge the scroll view moves 20 px per move event,
                        // one pixel at a time.
                        if (lastY > scroller.getBottom() - 100) {
                            for (int i = 0; i < 20; i++) {
                                scroller.scrollTo(scroller.getScrollX(),
                                        scroller.getScrollY() + 1);
                            }
                        } else if (lastY < 100) {
                            for (int i = 0; i < 20; i++) {
                                scroller.scrollTo(scroller.getScrollX(),
                                        scroller.getScrollY() - 1);
                            }
                        }
                        // Keeps the overlay inside the day: the top is never negative and the
                        // bottom never goes past currentLayout's height, moving the top up when
                        // needed.
                        if (scaleLyt.topMargin < 0) {
                            scaleLyt.topMargin = 0;
                        }
                        if (scaleLyt.topMargin + scaleLyt.height > currentLayout.getHeight()) {
                            scaleLyt.topMargin = currentLayout.getHeight() - scaleLyt.height;
                        }
                        tempLayout.setLayoutParams(scaleLyt);

                        // The bottom handle's padding depends on the overlay height. Above half an
                        // unscaled hour it gets 20 dp left and top padding, but the top padding
                        // drops to 0 when the handle is not 40 dp tall; at or below half an hour
                        // plus 10 px it gets only the left padding.
                        if (scaleLyt.height > BaseHelper.dip2px(getSupportActivity(),
                                HOURHEIGHT) / 2) {
                            bottomDragPoint.setPadding(
                                    (int) BaseHelper.dip2px(getSupportActivity(), 20),
                                    (int) BaseHelper.dip2px(getSupportActivity(), 20), 0, 0);
                            if (bottomDragPoint.getHeight() != (int) BaseHelper
                                    .dip2px(getSupportActivity(), 40)) {
                                bottomDragPoint.setPadding(
                                        (int) BaseHelper.dip2px(getSupportActivity(), 20), 0, 0, 0);
                            }
                        } else if (scaleLyt.height <= BaseHelper.dip2px(getSupportActivity(),
                                HOURHEIGHT) / 2 + 10) {
                            bottomDragPoint.setPadding(
                                    (int) BaseHelper.dip2px(getSupportActivity(), 20), 0, 0, 0);
                        }
                        int beginHour = 0;
                        if (enUserKeyPairConfig != null) {
                            beginHour = Integer.parseInt(enUserKeyPairConfig.getValue().trim());
                        }
                        // 按一刻钟为一格换算成开始和结束时间
                        int line = (int) Math.floor((int) (Math.floor(scaleLyt.topMargin) + 0.5)
                                / (BaseHelper.dip2px(getSupportActivity(), HOURHEIGHT
                                        * scalePercent / 100) / 4) + 0.5f);
                        int linemin = line % 4;
                        // The top edge is turned into a whole number of quarter-hour cells,
                        // rounded to the nearest. With a 55 px cell and topMargin 440, that is 8
                        // cells: shour is 2 + beginHour and smin is 0, so with beginHour 6 the
                        // label starts "08:00". The minute text is padded only for 0; 15, 30 and
                        // 45 are already two digits.
                        shour = (int) ((line - line % 4) * 0.25) + beginHour;
                        String timeL = shour >= 0 && shour <= 9 ? "0" + shour : shour + "";
                        smin = (line % 4) * 15;
                        String minL = smin + "";
                        if (minL.equals("0")) {
                            minL = minL + "0";
                        }
                        // The bottom edge goes through the same conversion. Bottom 550 with 55 px
                        // cells is 10 cells, giving ehour beginHour + 2 and emin 30, so 08:30 with
                        // beginHour 6.
                        int top = scaleLyt.topMargin;
                        int bottom = top + scaleLyt.height;
                        int h = (int) Math.floor((int) (Math.floor(bottom) + 0.5)
                                / (BaseHelper.dip2px(getSupportActivity(), HOURHEIGHT
                                        * scalePercent / 100) / 4) + 0.5f);
                        int hMin = h % 4;
                        ehour = beginHour + (int) ((h - h % 4) * 0.25);
                        String eTime =
                                ehour >= 0 && ehour <= 9 ? "0" + ehour : ehour + "";
                        emin = (h % 4) * 15;
                        String minEL = emin + "";
                        if (minEL.equals("0")) {
                            minEL = minEL + "0";
                        }
                        // Hours past 23 fall on the next calendar day: they are shown minus 24
                        // with that day's "MM-dd" prefixed. shour 25 gives "MM-dd 01"; when only
                        // the end passes midnight, only the end text gets the prefix.
                        if (shour > 23) {
                            Date date = (Date) viewDate.clone();
                            date.setDate(date.getDate() + 1);
                            int tmpShour = shour - 24;
                            int tmpEhour = ehour - 24;
                            if (tmpShour < 10) {
                                timeL = DateHelper.format("MM-dd", date) + " 0" + tmpShour;
                            } else {
                                timeL = DateHelper.format("MM-dd", date) + " " + tmpShour;
                            }
                            eTime = tmpEhour < 10 ? "0" + tmpEhour : tmpEhour + "";

                        } else if (ehour > 23) {
                            Date date = (Date) viewDate.clone();
                            date.setDate(date.getDate() + 1);
                            int tmpShour = shour;
                            int tmpEhour = ehour - 24;
                            timeL = tmpShour < 10 ? "0" + tmpShour : tmpShour + "";
                            if (tmpEhour < 10) {
                                eTime = DateHelper.format("MM-dd", date) + " 0" + tmpEhour;
                            } else {
                                eTime = DateHelper.format("MM-dd", date) + " " + tmpEhour;
                            }
                        }
                        timeTextView.setText(timeL + ":" + minL + " - " + eTime + ":" + minEL);
                        break;
                    default:
                        break;
                }
            }
        }
        return r;
    }

    /**
     * Converts the rectangle's start y (sy) and the given end y into quarter-hour lines, rounding
     * to the nearest line, and stores the smaller as shour/smin and the larger as ehour/emin, so
     * dragging upward gives the same span as dragging down. The parameter hides the field of the
     * same name, so the rectangle passed in is the one updated.
     */
    private void drawAffaitRect(final int lastY, final Rectangle mRectangleView,
            final NDScollView scroller) {
        mRectangleView.ey = lastY;
        int sLine = (int) Math
                .floor((mRectangleView.sy + scroller.getScrollY())
                        / (BaseHelper.dip2px(getSupportActivity(), scalePercent
                                * HOURHEIGHT / 100) / 4) + 0.5f);
        int eLine = (int) Math.floor((mRectangleView.ey + scroller
                .getScrollY())
                / (BaseHelper.dip2px(getSupportActivity(), scalePercent
                        * HOURHEIGHT / 100) / 4) + 0.5f);
        // 交换后 eLine 为较小的格数，sLine 为较大的格数
        if (sLine <= eLine) {
            // After the swap eLine is always the earlier line, which becomes the begin time.
            int tempLine = sLine;
            sLine = eLine;
            eLine = tempLine;
        }
        int beginHour = 0;
        if (enUserKeyPairConfig != null) {
            beginHour = Integer.parseInt(enUserKeyPairConfig.getValue().trim());
        }
        switch (eLine % 4) {
            case 0:
                mRectangleView.shour = (int) (eLine * 0.25) + beginHour;
                mRectangleView.smin = 0;
                break;
            case 1:
                mRectangleView.shour = (int) ((eLine - 1) * 0.25) + beginHour;
                mRectangleView.smin = 15;
                break;
            case 2:
                mRectangleView.shour = (int) ((eLine - 2) * 0.25) + beginHour;
                mRectangleView.smin = 30;
                break;
            case 3:
                mRectangleView.shour = (int) ((eLine - 3) * 0.25) + beginHour;
                mRectangleView.smin = 45;
                break;
            default:
                break;
        }
        switch (sLine % 4) {
            case 0:
                mRectangleView.ehour = (int) (sLine * 0.25) + beginHour;
                mRectangleView.emin = 0;
                break;
            case 1:
                mRectangleView.ehour = (int) ((sLine - 1) * 0.25) + beginHour;
                mRectangleView.emin = 15;
                break;
            case 2:
                mRectangleView.ehour = (int) ((sLine - 2) * 0.25) + beginHour;
                mRectangleView.emin = 30;
                break;
            case 3:
                mRectangleView.ehour = (int) ((sLine - 3) * 0.25) + beginHour;
                mRectangleView.emin = 45;
                break;
            default:
                break;
        }
        mRectangleView.postInvalidate();
    }

    /**
     * Looks up the switcher, the two operation bars and their buttons; initUIControls uses all of
     * them, so this has to run first, as onCreateView does.
     */
    protected void findUIControls() {

        switcher = (NDViewSwitcher) this.findViewById(R.id.tmTimeView_switcher);
        lytAffairOperation = (LinearLayout) findViewById(R.id.lyt_affair_operation);
        tmAffairDel = (LinearLayout) findViewById(R.id.tmAffair_del);
        tmAffairEdit = (LinearLayout) findViewById(R.id.tmAffair_edit);
        tmAffairCancel = (LinearLayout) findViewById(R.id.tmAffair_cancel);
        lytOrderAffairOperation = (LinearLayout) findViewById(R.id.lyt_order_affair_operation);
        tmAffairAccess = (LinearLayout) findViewById(R.id.tmAffair_access);
        tmAffairRefuse = (LinearLayout) findViewById(R.id.tmAffair_refuse);
        inflater = getSupportActivity().getLayoutInflater();
    }

    /**
     * 获取所有日程.
     */
    protected void getAffairData() {
        // Reloads the day on a pool thread. The loading flag is set before the task is queued so
        // scrollToCurrentTime and onLongPress see it at once. The task computes coordinates, posts
        // SETVIEWDATA for the rebuild, then posts a scroll to the switcher that centers the
        // current time when viewDate is today and otherwise scrolls to the top.
        isLoadingTmData = true;
        NDApp.threadPool.submit(new AsyncRunner(null) {
            @Override
            public void run() {
                datas = BzAffair.getAffairLayoutList(userID, viewDate);
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        EnAffairLayout entity = datas.get(i);
                        int[] coordinate = getCoordinate(entity.getShowBeginTime(),
                                entity.getShowEndTime());
                        entity.setCoordinate(coordinate[1], coordinate[0],
                                coordinate[2], coordinate[3]);
                    }
                }
                mainHandler.sendEmptyMessage(SETVIEWDATA);
                switcher.post(new Runnable() {
                    @Override
                    public void run() {
                        ScrollView scrollView = (ScrollView) switcher
                                .getView().findViewById(R.id.tmDayTimeView_scroll);
                        /*
                         * 判断当前viewDate是否是当天的view,如果属于当天则滚动到当前时间,
                         * 否则滚动到顶部
                         */
                        Date date = new Date();
                        // Now is shifted back by beginHour before the day comparison, so at 03:00
                        // with beginHour 6 it counts as part of the day that began at 06:00
                        // yesterday.
                        String beginHour = "0";
                        if (enUserKeyPairConfig != null) {
                            beginHour = enUserKeyPairConfig.getValue().trim();
                            date.setHours(date.getHours() - Integer.parseInt(beginHour));
                        }
                        if (DateHelper.dateDiff(viewDate, date) == 0) {
                            int nowHour = (int) DateHelper.hourDiff(
                                    DateHelper.getDate(new Date()), new Date());

                            int amHour = Integer.valueOf(beginHour);
                            int hourHeight = (int) (HOURHEIGHT * scalePercent / 100);
                            int defaultH = 200;
                            int left = 0;
                            // nowHour is the hour of day; it becomes hours since beginHour. With
                            // beginHour 6 at 14:00 that is 8: 8 * 55 dp, minus half the scroll
                            // view's height in dp, plus 200, is the scroll target in dp. At 03:00
                            // the else branch gives 24 - 6 + 3 = 21.
                            if (nowHour >= amHour) {
                                nowHour -= amHour;
                                left = (int) ((nowHour)
                                        * hourHeight
                                        - BaseHelper.px2dip(getSupportActivity(),
                                        scrollView.getHeight()) / 2 + defaultH);
                            } else {
                                nowHour = 24 - amHour + nowHour;
                                left = (int) ((nowHour)
                                        * hourHeight
                                        - BaseHelper.px2dip(getSupportActivity(),
                                        scrollView.getHeight()) / 2 + defaultH);
                            }
                            scrollView.scrollTo(0, (int) BaseHelper.dip2px(getSupportActivity(),
                                    left));
                        } else {
                            scrollView.scrollTo(0, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies the overlay's result to datas without a database read: the moved entry's real and
     * displayed begin and end are set from shour/smin/ehour/emin (Date.setHours rolls hours past
     * 23 into the next day), then every coordinate is recomputed, the list sorted, the move state
     * cleared and a rebuild posted.
     */
    protected void getAffairDataNoScroll() {
        int ncount = datas.size();
        for (int i = 0; i < ncount; i++) {
            if (datas.get(i).getAffairCode() == currentMoveAffairID) {
                Date beignDate = (Date) viewDate.clone();
                beignDate.setHours(shour);
                beignDate.setMinutes(smin);
                Date endDate = (Date) viewDate.clone();
                endDate.setHours(ehour);
                endDate.setMinutes(emin);
                datas.get(i).setBeginTime(beignDate);
                datas.get(i).setEndTime(endDate);
                datas.get(i).setShowBeginTime(beignDate);
                datas.get(i).setShowEndTime(endDate);
            }
        }
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                EnAffairLayout entity = datas.get(i);
                int[] coordinate = getCoordinate(entity.getShowBeginTime(),
                        entity.getShowEndTime());
                entity.setCoordinate(coordinate[1], coordinate[0],
                        coordinate[2], coordinate[3]);
            }
            final class _1AffairSortByBeginTime implements Comparator<EnAffair> {

                @Override
                public int compare(EnAffair lhs, EnAffair rhs) {
                    return lhs.getBeginTime().compareTo(rhs.getBeginTime());
                }
            }

            Comparator<EnAffair> c = new _1AffairSortByBeginTime();
            Collections.sort(datas, c);
        }
        // Recording the moved code lets the next long click on the same affair reuse
        // strClockCurAffair; clearing currentMoveAffairID tells setHourViewHeightScale to stop
        // hiding that view.
        lastMoveAffairID = currentMoveAffairID;
        currentMoveAffairID = 0;
        mainHandler.sendEmptyMessage(SETVIEWDATA);

    }

    /**
     * Reloads the day synchronously on the caller's thread; checkIsAffairMove calls it through
     * runOnUiThread, so this read runs on the UI thread.
     */
    protected void getAffairDataNotScroll() {
        datas = BzAffair.getAffairLayoutList(userID, viewDate);
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                EnAffairLayout entity = datas.get(i);
                int[] coordinate = getCoordinate(entity.getShowBeginTime(),
                        entity.getShowEndTime());
                entity.setCoordinate(coordinate[1], coordinate[0],
                        coordinate[2], coordinate[3]);
            }
        }
        mainHandler.sendEmptyMessage(SETVIEWDATA);
    }

    /**
     * Returns unscaled {top, left, 0, height} in pixels. The top is DateHelper.hourDiff from
     * viewDate to the begin time times one hour in pixels, and the height is the hourDiff from
     * begin to end times the same. With viewDate 06:00, begin 09:30, end 10:30 and a 110 px hour,
     * top is 385 and height 110. setHourViewHeightScale applies the zoom later.
     */
    protected int[] getCoordinate(Date beginDate, Date endDate) {
        int[] coordinate = new int[] { 0, 0, 0, 0 };
        double hourDiff = DateHelper.hourDiff((Date) viewDate.clone(), beginDate);
        coordinate[0] = (int) Math.round(hourDiff * BaseHelper.dip2px(getSupportActivity(), HOURHEIGHT));
        coordinate[1] = Math.round(BaseHelper.dip2px(getSupportActivity(), INITLEFT));
        hourDiff = DateHelper.hourDiff(beginDate, endDate);
        coordinate[3] = (int) Math.round((hourDiff)
                * BaseHelper.dip2px(getSupportActivity(), HOURHEIGHT));
        return coordinate;
    }

    /**
     * Linear search by affair code. A match also becomes curAffair, which the delete, edit, accept
     * and refuse handlers read; a miss returns null and leaves curAffair unchanged.
     */
    public EnAffairLayout getEnAffairByMapData(int affairCode) {
        EnAffairLayout resultData = null;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getAffairCode() == affairCode) {
                resultData = datas.get(i);
                this.curAffair = resultData;
                break;
            }
        }

        return resultData;
    }

    @Override
    public Date getViewDate() {
        return this.viewDate;
    }

    /**
     * Requires the host activity to be a TMFrameActivity; any other host fails the cast.
     */
    public void hideModeSelect() {
        TMFrameActivity act = (TMFrameActivity) getSupportActivity();
        act.hideModeSelect();
    }

    /**
     * One-time setup after findUIControls: it caches the corner radius and screen width, gives the
     * switcher its page factory and four animations, wires the operation buttons, and puts the
     * first Rectangle, colored from the user's calendar 0, into the first page's affariRectLyt. It
     * then starts the first load and, separately, imports calendars when the user has none.
     */
    protected void initUIControls() {

        affairRadius = (int) BaseHelper.dip2px(getSupportActivity(), AFFAIR_RADIUS);
        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        NDViewFactory callback = new NDViewFactory(getSupportActivity(), listener);
        int[] animResIDs = { R.anim.erp_main_push_left_in,
                R.anim.erp_main_push_left_out,
                R.anim.erp_main_push_right_in, R.anim.erp_main_push_right_out };
        switcher.initSwitcher(callback, animResIDs);

        tmAffairDel.setOnClickListener(onTmAffairDelClick);
        tmAffairEdit.setOnClickListener(onTmAffairEditClick);
        tmAffairCancel.setOnClickListener(onTmAffairCancelClick);
        tmAffairAccess.setOnClickListener(onTmAffairAccessClick);
        tmAffairRefuse.setOnClickListener(onTmAffairRefuseClick);
        affairRectLyt = (LinearLayout) switcher.getView().findViewById(R.id.affariRectLyt);

        affairRectLyt.setTag(1);
        int[] color = choseColorByColorCode(BzCalendar.GetModelByCode(0,
                ErpUserConfig.getInstance().getUserCode()).getColorType());
        mRectangleView = new Rectangle(getSupportActivity(), color[0], color[1]);
        RelativeLayout.LayoutParams reCtLoyParans = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        affairRectLyt.addView(mRectangleView, reCtLoyParans);

        NDApp.threadPool.submit(new AsyncRunner(null) {
            @Override
            public void run() {
                // getAffairData queues its own task and sets isLoadingTmData before returning, so
                // scrollToCurrentTime, called right after, waits for the rebuild instead of
                // scrolling an empty page.
                getAffairData();
                scrollToCurrentTime();
            }
        });

        NDApp.threadPool.submit(new AsyncRunner(null) {
            @Override
            public void run() {
                int ncount = BzCalendar.getCalendarCount(ErpUserConfig
                        .getInstance().getUserCode());
                if (ncount == 0) {
                    BzCalendar.importCalendarDateIntoLocal();
                }
            }
        });

    }

    /**
     * Adds an affair for a to-do item dropped at screen y toucy. The y plus scroll offset is
     * turned into an hour offset, rounded to a quarter hour, and added to viewDate. With 440 px of
     * content offset and a 110 px hour at scale 100, that is 4.0, so the affair begins at
     * beginHour + 4:00; 4.3 rounds to 4.25, which is minute 15.
     */
    public void insertAffairIntoTM(int toucy, EnTodoEvent evet) {
        final String userID = ErpUserConfig.getInstance().getUserCode();
        // 将像素转换为time
        int curMargin = toucy + scroller.getScrollY();
        double curHourTime = curMargin
                / (BaseHelper.dip2px(getSupportActivity(), HOURHEIGHT) * scalePercent / 100); // 安排的小时
        curHourTime = roundToQuarter(curHourTime);

        double temp = Math.floor(curHourTime);
        double curMiniTime = Double.valueOf(60) * (curHourTime - temp); // 安排的分钟
        int curHour = (int) curHourTime;
        int curMini = (int) curMiniTime;

        final EnComplexAffair affairInfo = new EnComplexAffair();
        affairInfo.setOrderToTM(true);
        Date beginTime = (Date) viewDate.clone();
        beginTime.setHours(curHour + beginTime.getHours());
        final Date beginDate = beginTime;
        Date endDate = DateHelper.Add(beginTime, 10, 1);
        // The end time is taken from the begin time before minutes are set, and then both get the
        // same minute.
        beginDate.setMinutes(curMini);
        endDate.setMinutes(curMini);
        final EnAffair affair = new EnAffair();
        affair.setTitle(evet.getTitle());
        affair.setUserID(userID);
        affair.setIsRepeat(0);
        affair.setMemoUserID(userID);
        affair.setBeginTime(beginDate);
        affair.setEndTime(endDate);
        affair.setShareType(1);
        affair.setIsAffairType(0);
        affair.setIsRemind(1);
        affair.setIsCanEdit(1);
        // The user config is created on first use when it does not exist yet; if it still cannot
        // be read, no affair is added.
        userConfig = BzCalendar.getUserConfig();
        if (userConfig == null) {
            BzCalendar.setUserConfig();
            userConfig = BzCalendar.getUserConfig();
        }
        if (userConfig != null) {
            String defCode = userConfig.getDefaultXm();
            if (!TextUtils.isEmpty(defCode)) {
                // The default project code is split on "_" and parts 2 and 1 are used; a code with
                // fewer than three parts ends the method without adding the affair.
                String[] params = defCode.split("_");
                if (params.length < 3)
                    return;
                affair.setXMCode(params[2]);
                affair.setXMFCode(params[1]);
            }
            affairInfo.setAffair(affair);
            // 添加默认提醒
            EnAlarmClock clock = new EnAlarmClock();
            // The default alarm is set 10 minutes before the begin time.
            clock.setTitle(affair.getTitle());
            clock.setUserID(userID);
            Date clockTime = (Date) affair.getBeginTime().clone();
            clockTime.setMinutes(clockTime.getMinutes() - 10);
            clock.setClockTime(clockTime);
            affairInfo.addAlarm(clock);
            NDApp.threadPool.submit(new AsyncRunner(null) {
                @Override
                public void run() {
                    // The store write runs on a pool thread; the toast, server sync and reload
                    // then run on the UI thread, and the reload happens whether or not the add
                    // succeeded.
                    final boolean result = BzAffair.AddAffair(affairInfo);

                    DayEventTimeView.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String alertMessage = "安排成功";
                            if (!result) {
                                alertMessage = "安排失败";
                            } else {
                                SyncBiz.AsyncSyncToServer();
                            }
                            ToastHelper.displayToastWithQuickClose(context, alertMessage);
                            datas = BzAffair.getAffairLayoutList(userID, viewDate);
                            if (datas != null) {
                                for (int i = 0; i < datas.size(); i++) {
                                    EnAffairLayout entity = datas.get(i);
                                    int[] coordinate = getCoordinate(entity.getShowBeginTime(),
                                            entity.getShowEndTime());
                                    entity.setCoordinate(coordinate[1], coordinate[0],
                                            coordinate[2], coordinate[3]);
                                }
                            }
                            mainHandler.sendEmptyMessage(SETVIEWDATA);
                        }
                    });
                }
            });
        }
    }


    /**
     * On RESULT_OK from AddEvent or EventView, the beginHour setting is reread (the user may have
     * changed it) and onSyncFinished reloads the day. An "EnAffair" extra also posts SETVIEWDATA;
     * a missing intent or extras throws and is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            currentMoveAffairID = 0;
            enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig
                    .getInstance().getUserCode(), "beginHour");
            onSyncFinished();
            String affairCode = null;
            try {
                affairCode = intent.getExtras().getString("EnAffair");
                if (affairCode != null) {
                    mainHandler.sendEmptyMessage(SETVIEWDATA);
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    /**
     * Starts the sync-state loop, which keeps reposting every REFRESH_TIME until removeCall is
     * called.
     */
    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        context = getSupportActivity();
        refreshSyncStateHandler.postDelayed(refreshSyncStateCallback, REFRESH_TIME);
    }

    /**
     * Builds the gesture listener, takes userID, userName and viewDate from the arguments (falling
     * back to the logged-in user and today), inflates the layout, and then runs findUIControls and
     * initUIControls in that order. viewDate is set before inflation because initUIControls starts
     * loading at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        listener = new TimeViewListener(getSupportActivity(), mainHandler) {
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

            // A tap first closes the order bar or commits a pending move. Otherwise, unless
            // zooming, the tapped hour is sent as a TIMETAG message; mainHandler drops it when the
            // tap landed on an affair (isAffairEventOnClick) or an add is already in flight.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (lytOrderAffairOperation
                        .getVisibility() == View.VISIBLE) {
                    lytOrderAffairOperation.setVisibility(View.GONE);
                    return true;
                }
                if (mScrollAddLayout) {
                    checkIsAffairMove();
                    return true;
                }
                if (!isZooming) {
                    float curMargin = e.getY() + scroller.getScrollY();
                    // The tapped content y divided by the scaled hour height is the hour offset
                    // from viewDate: 605 px of content with a 110 px hour at scale 100 is 5.5
                    // hours.
                    double curHourTime = curMargin
                            / (BaseHelper
                            .dip2px(getSupportActivity(), HOURHEIGHT)
                            * DayEventTimeView.this.scalePercent / 100); // 安排的小时
                    Message msg = DayEventTimeView.this.mainHandler.obtainMessage(TIMETAG);
                    Bundle data = new Bundle();
                    data.putDouble("hour", curHourTime);
                    msg.setData(data);
                    DayEventTimeView.this.mainHandler.sendMessage(msg);
                    return false;
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                NDLog.d(TAG, "TimeViewListener onSingleTapConfirmed");
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onTouchScaled(final MotionEvent e,
                    final float previousSpan, final float currentSpan) {
                NDLog.d(TAG, "start scaled:" + String.valueOf(new Date().toString()));
                // When the fingers move together, true is passed and the hour height doubles; when
                // they spread, it halves. Each pinch event is one step, and setHourViewHeightScale
                // keeps the result within its limits.
                boolean scaleUp = previousSpan > currentSpan;
                DayEventTimeView.this.setHourViewHeightScale(scaleUp);

                try {
                    // The zoom flag is cleared 500 ms after the last scaled event; the earlier
                    // pending clear is removed so a continuing pinch keeps it set.
                    DayEventTimeView.this.mainHandler.removeCallbacks(handlerCancelZoomFlagTask);
                    DayEventTimeView.this.mainHandler.postDelayed(handlerCancelZoomFlagTask, 500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return false;
            }

            @Override
            public boolean onTouchScale(MotionEvent e, float previousSpan,
                    float currentSpan) {
                // Set on every scale event so taps and clicks arriving during the pinch are
                // ignored.
                isZooming = true;
                return super.onTouchScale(e, previousSpan, currentSpan);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                    float velocityX, float velocityY) {
                isOnFling = true;
                try {
                    // Same 500 ms debounce as zooming: clicks on affairs are ignored while
                    // isOnFling is set.
                    DayEventTimeView.this.mainHandler.removeCallbacks(handlerCancelFlingTask);
                    DayEventTimeView.this.mainHandler.postDelayed(handlerCancelFlingTask, 500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (isLongPressAffair || mScrollAddLayout || isLoadingTmData) {
                    return;
                }
                if (lytOrderAffairOperation
                        .getVisibility() == View.VISIBLE) {
                    lytOrderAffairOperation.setVisibility(View.GONE);
                    return;
                }

                mIsScroll = false;
                mRectangleView.postInvalidate();
                mRectangleView.scalePercent = DayEventTimeView.this.scalePercent;
                if (mRectangleViewAnother != null) {
                    mRectangleViewAnother.scalePercent = DayEventTimeView.this.scalePercent;
                    mRectangleViewAnother.postInvalidate();
                }
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mIsScroll = true;
                        break;
                    default:
                        break;
                }
            }

            // When a finger lifts after an affair was touched, the clearing of
            // isAffairEventOnClick is (re)scheduled 500 ms later, long enough for the tap handling
            // of the same touch to see it still set.
            @Override
            public boolean onTouch(View currentView, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:// 第一个手指松开
                    case MotionEvent.ACTION_POINTER_UP:// 另外的手指松开
                        if (isAffairEventOnClick) {
                            try {
                                DayEventTimeView.this.mainHandler.removeCallbacks(handlerCancelActiveFlagTask);
                                DayEventTimeView.this.mainHandler
                                        .postDelayed(
                                                handlerCancelActiveFlagTask,
                                                500);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return super.onTouch(currentView, event);
            }
        };
        Bundle bundle = getArguments();
        if (bundle != null) {
            userID = bundle.getString("userID");
            userName = bundle.getString("userName");
        } else {
            userID = ErpUserConfig.getInstance().getUserCode();
            userName = ErpUserConfig.getInstance().getUserName();
        }
        enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig
                .getInstance().getUserCode(), "beginHour");
        String beginHour = "0";
        if (enUserKeyPairConfig != null) {
            beginHour = enUserKeyPairConfig.getValue().trim();

        }
        // Without an explicit date, the displayed day is today at beginHour, or yesterday when now
        // is earlier. With beginHour 6 at 03:00, viewDate is yesterday 06:00.
        if (bundle == null || bundle.getString("viewDate") == null) {
            viewDate = DateHelper.getDate(new Date());
            viewDate.setHours(Integer.valueOf(beginHour));

            if (new Date().getTime() < viewDate.getTime()) {
                viewDate.setDate(viewDate.getDate() - 1);
            }
        } else {
            viewDate = DateHelper.buildDate(bundle.getString("viewDate"));
            viewDate.setHours(Integer.valueOf(beginHour));
        }

        TMFrameActivity tmFrameActivity = (TMFrameActivity) getSupportActivity();
        tmFrameActivity.setTitleBarText(this.viewDate);
        mRootView = inflater.inflate(R.layout.erp_tm_activity_dayeventtimeview,
                null);

        findUIControls();
        initUIControls();
        return this.mRootView;
    }

    /**
     * Fixed returns of the OnGestureListener interface; none of them take part in the touch
     * handling, which goes through listener and dispatchTouchEvent.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Asks BzAffair to add the affairs of userID for a range that starts at viewDate and ends at
     * the date DateHelper.Add computes from it; nothing here reloads the views afterwards.
     */
    public void onRefresh() {
        BzAffair.addERPAffairs(userID, viewDate,
                DateHelper.Add(viewDate, 5, 1));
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
     * Puts viewDate's hour back at the current beginHour, reloads the day, updates the title and
     * refreshes the background grid, which also picks up a changed beginHour.
     */
    @Override
    public void onSyncFinished() {
        String beginHour = "0";
        if (enUserKeyPairConfig != null) {
            beginHour = enUserKeyPairConfig.getValue().trim();
        }
        viewDate.setHours(Integer.valueOf(beginHour));

        if (DateHelper.getDate(viewDate).getTime() < viewDate.getTime()) {
            viewDate.setDate(viewDate.getDate());
        }
        getAffairData();
        TMFrameActivity tmFrameActivity = (TMFrameActivity) getSupportActivity();
        tmFrameActivity.setTitleBarText(this.viewDate);
        updateBackgroundView();
    }

    /**
     * Reloads and positions the day synchronously on the caller's thread, then posts a rebuild;
     * unlike getAffairData it does not scroll.
     */
    public void onWifiSyncFinished() {
        datas = BzAffair.getAffairLayoutList(userID, viewDate);
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                EnAffairLayout entity = datas.get(i);
                int[] coordinate = getCoordinate(entity.getShowBeginTime(),
                        entity.getShowEndTime());
                entity.setCoordinate(coordinate[1], coordinate[0],
                        coordinate[2], coordinate[3]);
            }
        }
        mainHandler.sendEmptyMessage(SETVIEWDATA);
    }

    /**
     * Works only on the user's own calendar. It collects affairs with no server code (sAffairCode
     * 0), rereads the day on a pool thread and, on the UI thread, hides the local icon of each of
     * those that now has a server code. Views are looked up by affair code in the grid layout held
     * by the static scroller.
     */
    protected void refreshSyncState() {
        if (userID.equals(ErpUserConfig.getInstance().getUserCode())) {
            final List<Integer> notSyncAffairCodeList = new ArrayList<Integer>();
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    EnAffairLayout affairLayout = datas.get(i);
                    if (affairLayout.getsAffairCode() == 0) {
                        notSyncAffairCodeList.add(affairLayout.getAffairCode());
                    }
                }

                if (notSyncAffairCodeList.size() > 0) {
                    final RelativeLayout timeLayout = (RelativeLayout) scroller
                            .findViewById(R.id.tmDayTimeView_layout);
                    NDApp.threadPool.submit(new AsyncRunner(null) {
                        @Override
                        public void run() {
                            final List<EnAffairLayout> v_list = BzAffair.getAffairLayoutList(
                                    userID, viewDate);
                            DayEventTimeView.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (v_list != null) {
                                        for (int i = 0; i < v_list.size(); i++) {
                                            EnAffairLayout entity = v_list.get(i);
                                            View view = timeLayout.findViewById(entity.getAffairCode());
                                            // 已同步的日程，隐藏本地未同步标志
                                            if (view != null
                                                    && v_list.get(i).getsAffairCode() != 0) {
                                                if (notSyncAffairCodeList.contains(entity.getAffairCode())) {
                                                    view.findViewById(R.id.time_booking_local_icon)
                                                            .setVisibility(View.GONE);
                                                    view.invalidate();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }
    /**
     * Stops the sync-state loop: the callback checks the flag both before refreshing and before
     * reposting, so an already-posted run does nothing and does not queue another.
     */
    public void removeCall(){
        this.removeCall = true;
    }
    boolean removeCall = false;

    /**
     * Renames every datas entry with the old code, not only the first; view ids are not touched,
     * so views keep the old code until the next rebuild.
     */
    public void setEnAffairByMapData(int oldAffairCode, int newAffairCode) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getAffairCode() == oldAffairCode) {
                datas.get(i).setAffairCode(newAffairCode);
            }
        }
    }

    /**
     * Resizes the day. With toPro the background height is the default day height times
     * scaleCofficient, otherwise the current height times it; scalePercent is derived from the
     * result and clamped to 100..800. The overlay is scaled by the ratio of new to old percent,
     * each affair view by scaleCofficient applied to its stored layout values, the current-time
     * line is moved, and a scroll position keeping the view center is applied once the background
     * reports its new size.
     */
    public void setHourViewHeightScale(float scaleCofficient,
            final boolean toPro) {
        scroller = (NDScollView) switcher.getView()
                .findViewById(R.id.tmDayTimeView_scroll);
        float oldScalePercent = this.scalePercent;
        RelativeLayout.LayoutParams bgLyp = (RelativeLayout.LayoutParams) curBGView
                .getLayoutParams();
        if (toPro) {
            bgLyp.height = (int) (BaseHelper.dip2px(getSupportActivity(),
                    DEFAULT_LAYOUT_HEIGHT) * scaleCofficient);
        } else {
            bgLyp.height = (int) (bgLyp.height * scaleCofficient);
        }
        float layoutHigh = bgLyp.height;
        this.scalePercent = (bgLyp.height * 100)
                / BaseHelper.dip2px(getSupportActivity(),
                DEFAULT_LAYOUT_HEIGHT);
        // Example: a 2.0 coefficient with toPro at scale 100 gives scalePercent 200; a coefficient
        // of 10 would give 1000, which is clamped to 800 with the height recomputed to match.
        if (this.scalePercent > MAXSCALEPERCENT) {
            this.scalePercent = MAXSCALEPERCENT;
            bgLyp.height = (int) (BaseHelper.dip2px(getSupportActivity(),
                    DEFAULT_LAYOUT_HEIGHT)
                    * this.scalePercent / 100);
        }
        // The background never gets shorter than the default 24-hour height; scalePercent is
        // then held at 100 as well.
        if (bgLyp.height < BaseHelper.dip2px(getSupportActivity(),
                DEFAULT_LAYOUT_HEIGHT)) {
            bgLyp.height = (int) BaseHelper.dip2px(getSupportActivity(),
                    DEFAULT_LAYOUT_HEIGHT);
            this.scalePercent = 100;
        }
        curBGView.setLayoutParams(bgLyp);

        RelativeLayout temAffairLayout = (RelativeLayout) switcher.getView()
                .findViewById(TEMPAFFARILAYOUT);
        if (temAffairLayout != null) {
            // The ratio of new to old percent keeps the overlay on the same times: going from 100
            // to 200 doubles both its top margin and its height.
            float temScoll = this.scalePercent / oldScalePercent;
            RelativeLayout.LayoutParams linyout = (RelativeLayout.LayoutParams) temAffairLayout
                    .getLayoutParams();
            linyout.topMargin = (int) (linyout.topMargin * temScoll);
            linyout.height = (int) (linyout.height * temScoll);
            temAffairLayout.setLayoutParams(linyout);
        }
        List<EnAffairLayout> tempDatas = this.datas;
        if (this.datas == null) {
            tempDatas = new ArrayList<EnAffairLayout>();
        }
        for (int i = 0; i < tempDatas.size(); i++) {
            EnAffairLayout affairInfo = tempDatas.get(i);
            View view = currentLayout.findViewById(affairInfo.getAffairCode());
            if (view != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                // Stored top and height are unscaled, so multiplying by the coefficient places the
                // view for the new zoom. A result smaller than the stored height (coefficient
                // below 1) falls back to the unscaled values.
                lp.height = (int) (affairInfo.getHeight() * scaleCofficient);
                lp.topMargin = (int) (affairInfo.getTop() * scaleCofficient);
                if (lp.height < affairInfo.getHeight()) {
                    lp.height = affairInfo.getHeight();
                    lp.topMargin = affairInfo.getTop();
                }
                // The affair under the overlay stays collapsed at height 0 through any zoom, so
                // only the overlay is visible for it.
                if (affairInfo.getAffairCode() == currentMoveAffairID) {
                    lp.height = 0;
                }
                view.setLayoutParams(lp);
                TextView time = (TextView) view.findViewById(R.id.time);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView content = (TextView) view.findViewById(R.id.content);
                // Length in hours from clock fields only, ignoring the date. Below 45 minutes on
                // the same day and under scale 200, the title replaces the time text; below 30
                // minutes the header shrinks to 14 dp as well. 09:00 to 09:20 gives 0.33, so both
                // apply.
                double affairHour = affairInfo.getEndTime().getHours()
                        + affairInfo.getEndTime().getMinutes() / 60.0
                        - (affairInfo.getBeginTime().getHours() + affairInfo
                                .getBeginTime().getMinutes() / 60.0);
                if (affairHour < 0.75
                        && affairInfo.getEndTime().getDate()
                        - affairInfo.getBeginTime().getDate() < 1
                        && this.scalePercent < 200) {
                    if (affairHour < 0.5) {
                        LinearLayout topLayout = (LinearLayout) view
                                .findViewById(R.id.affair_view_top);
                        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout
                                .getLayoutParams();
                        topLayoutParams.height = (int) BaseHelper.dip2px(
                                getSupportActivity(), 14);
                        title.setPadding(0, -4, 0, 0);
                    }
                    time.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                } else {
                    time.setVisibility(View.VISIBLE);
                    title.setVisibility(View.GONE);
                }
            }
        }
        if (currentTimeView != null) {
            // 根据当前时间与视图起始时间的差值定位当前时间线
            Date curViewDate = viewDate;
            // Hours from viewDate to now. The red line is placed at that many hours, times the
            // coefficient, and shown only for a value from 0 to 24; views of other days hide it.
            double hourDiff = DateHelper.hourDiff(curViewDate, new Date());
            if (hourDiff >= 0 && hourDiff <= 24) {
                RelativeLayout.LayoutParams currentTimeViewLyp = (RelativeLayout.LayoutParams) currentTimeView
                        .getLayoutParams();
                currentTimeViewLyp.setMargins(
                        0,
                        (int) (BaseHelper.dip2px(getSupportActivity(),
                                (float) hourDiff * HOURHEIGHT) * scaleCofficient),
                        0, 0);
                currentTimeViewLyp.height = (int) BaseHelper.dip2px(
                        getSupportActivity(), 2);
                currentTimeView.setLayoutParams(currentTimeViewLyp);
                currentTimeView.setVisibility(View.VISIBLE);
            } else {
                currentTimeView.setVisibility(View.GONE);
            }
        }
        int scrollHeight = scroller.getHeight();
        NDLog.d(TAG, "layoutHeight:" + layoutHigh);
        NDLog.d(TAG, "scrollHeight" + scrollHeight);
        NDLog.d(TAG, "ScrollY" + scroller.getScrollY());
        NDLog.d(TAG, "scrollPosOld" + scroller.getScrollY());
        // Keeps the content at the view's center in place: with scrollY 400 and a view height of
        // 800, going from 100 to 200 gives (400 + 400) * 2 - 400 = 1200. When the percent does not
        // change, the previous scrollPos is kept.
        if (oldScalePercent != this.scalePercent)
            this.scrollPos = (int) ((scroller.getScrollY() + scrollHeight / 2.0f)
                * this.scalePercent / oldScalePercent - scrollHeight / 2.0f);
        NDLog.d(TAG, "set scrollPos" + this.scrollPos);
        // The scroll is applied when the background reports its new size, because scrolling
        // earlier would be clamped to the old content height.
        curBGView.setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void OnSizeChanged(int w, int h, int oldw, int oldh) {
                if (scroller != null && DayEventTimeView.this.scrollPos != -1) {
                    scroller.scrollTo(0, DayEventTimeView.this.scrollPos);
                }
                NDLog.d(TAG, "end scrollPos" + DayEventTimeView.this.scrollPos);
            }
        });
    }

    /**
     * Scroll position to restore after a resize; -1 means none has been computed yet, and the size
     * listener then does not scroll.
     */
    protected int scrollPos = -1;

    /**
     * One pinch step: true doubles the hour height (scalePercent * 2 / 100, or 8 at the maximum),
     * false halves it (or 1 at 100). From 300, true gives 6.0, which is 600, and false gives 1.5,
     * which is 150; from 500, true gives 10, which setHourViewHeightScale clamps to 800.
     */
    public void setHourViewHeightScale(boolean scl2) {
        float scaleCofficient = 1;
        if (scl2) {
            scaleCofficient = (this.scalePercent < MAXSCALEPERCENT) ? (this.scalePercent * 2 / 100) : 8;
        } else {
            scaleCofficient = (this.scalePercent > 100) ? (this.scalePercent / 2 / 100) : 1;
        }
        setHourViewHeightScale(scaleCofficient, true);
    }

    /**
     * Rebuilds the current page from datas. It first commits a pending move and returns, so no
     * rebuild happens during a drag. Otherwise it wires the seek bar and scroll listener, removes
     * every child except the background, lays datas out with TMMasonry, inflates one colored block
     * per affair with its icons and listeners, adds the current-time line, applies the zoom and
     * ends the loading state.
     */
    protected void setViewData() {
        TMFrameActivity tmFrameActivity = (TMFrameActivity) getSupportActivity();
        if (lytOrderAffairOperation != null
                && lytOrderAffairOperation.getVisibility() == View.VISIBLE) {
            lytOrderAffairOperation.setVisibility(View.GONE);
        }
        if (mScrollAddLayout) {
            checkIsAffairMove();
            return;
        }
        View scroller = switcher.getView().findViewById(R.id.tmDayTimeView_scroll);

        final RelativeLayout listLayout = (RelativeLayout) scroller
                .findViewById(R.id.tmDayTimeView_layout);
        // Measured once, on the first rebuild, after the page is on screen.
        if (this.wholeViewToDeviceTop == 0) {
            final Rect outRect = new Rect();
            scroller.getGlobalVisibleRect(outRect);
            this.wholeViewToDeviceTop = outRect.top;
        }
        currentLayout = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_layout);
        currentLayoutHigh = currentLayout.getHeight();

        scaleSeekBar = (SeekBar) switcher.getView().findViewById(R.id.scaleSeekBar);
        // The seek bar's progress is a scalePercent value, so progress 250 means 2.5 times the
        // default hour height.
        scaleSeekBar.setMax(MAXSCALEPERCENT);
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress below 100 is pushed back to 100 and the final value is applied on
                // release, even when the last drag change was inside the 50-point threshold.
                if (seekBar.getProgress() < 100) {
                    seekBar.setProgress(100);
                }
                setHourViewHeightScale(seekBar.getProgress() / 100f, true);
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

                    // During a drag, only jumps of more than 50 from the last applied progress
                    // resize the day, which limits full relayouts to a few per drag.
                    if (Math.abs(progress - oldSeekPos) > 50) {

                        oldSeekPos = progress;
                        setHourViewHeightScale(progress / 100f, true);
                    }
                }
            }
        });
        // 长点不抬起情况下响应滑动
        scroller.setOnTouchListener(new View.OnTouchListener() {
            // The scroll view's events also go to the gesture listener; returning isZooming
            // consumes them during a pinch so the ScrollView does not scroll under two fingers.
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                mainHandler.sendEmptyMessage(HIDEMODESELECT);
                listener.onTouch(arg0, arg1);
                return isZooming;
            }
        });
        int childCount = listLayout.getChildCount();

        // Children are walked from the end so removals do not shift the indices still to visit;
        // the view tagged "bg" is kept and becomes curBGView.
        for (int i = childCount - 1; i >= 0; i--) {
            View view = listLayout.getChildAt(i);
            if (view.getTag() == null || !view.getTag().equals("bg")) {
                listLayout.removeView(view);
            } else {
                this.curBGView = (TMBackgroundView) view;
            }
        }
        NDLog.v("开始渲染", String.valueOf((new Date()).getTime()));
        // 瀑布流布局算法
        int layoutWidth = getSupportActivity().getWindowManager().getDefaultDisplay()
                        .getWidth();
        // The masonry layout returns the list that is rendered and kept, replacing the loaded one;
        // each entry's left, top, width and height used below come from it.
        this.datas = new TMMasonry(viewDate, layoutWidth, (int) BaseHelper.dip2px(
                getSupportActivity(), INITLEFT), datas).layout();
        for (int i = 0; i < datas.size(); i++) {
            final EnAffairLayout oldEntity = datas.get(i);
            Date beginTime = oldEntity.getBeginTime();
            Date endTime = oldEntity.getEndTime();
            int isRemind = oldEntity.getIsRemind();
            if (inflater == null)
                inflater = tmFrameActivity.getLayoutInflater();

            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.erp_tm_item_dayeventtimeview, null);
            GradientDrawable drawable = new GradientDrawable();
            LinearLayout topLayout = (LinearLayout) layout
                    .findViewById(R.id.affair_view_top);
            ColorDrawable bottomLayoutDrawable = new ColorDrawable();
            LinearLayout bottomLayout = (LinearLayout) layout
                    .findViewById(R.id.affair_view_bottom);
            choseColorByColorCode(getSupportActivity(), drawable, bottomLayoutDrawable,
                    oldEntity.getColorType());
            drawable.setCornerRadii(new float[] { affairRadius, affairRadius,
                    affairRadius, affairRadius, 0, 0, 0, 0 });
            bottomLayout.setBackgroundDrawable(bottomLayoutDrawable);
            topLayout.setBackgroundDrawable(drawable);
            TextView time = (TextView) layout.findViewById(R.id.time);
            TextView title = (TextView) layout.findViewById(R.id.title);
            TextView content = (TextView) layout.findViewById(R.id.content);
            ImageView clock = (ImageView) layout.findViewById(R.id.time_clock_icon);

            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    mainHandler.sendEmptyMessage(HIDEMODESELECT);
                    return listener.onTouch(arg0, arg1);
                }
            });
            // For types 6 or 13 with availability 0 the block is shown translucent: header alpha
            // 100 and body alpha 50 out of 255. onTmAffairAccessClick restores both to 255.
            if ((BzAffair.checkIsType(oldEntity.getTypeCode(), 6) || BzAffair
                    .checkIsType(oldEntity.getTypeCode(), 13)) && oldEntity.getIsMemoAvailability() == 0) {
                layout.getChildAt(0).getBackground().setAlpha(100);
                layout.getChildAt(1).getBackground().setAlpha(50);
                layout.invalidate();
            }
            Date affairBegin = DateHelper.getDate(oldEntity.getBeginTime());
            Date affairEnd = DateHelper.getDate(oldEntity.getEndTime());
            Date dispalyDay = DateHelper.getDate(viewDate);

            // The begin text gets an "MM-dd" prefix when the affair begins on another calendar day
            // than viewDate; the end text gets one only when it ends on another day and begin and
            // end differ in date. With viewDate 06-01 06:00 and an affair 06-02 01:00 to 02:00 it
            // reads "06-02 01:00 - 02:00".
            String begintime =
                    affairBegin.compareTo(dispalyDay) != 0 ? "" + DateHelper.format("MM-dd HH:mm", oldEntity.getBeginTime())
                            : "" + DateHelper.format("HH:mm", oldEntity.getBeginTime());
            begintime += " - ";
            String endtime =
                    affairEnd.compareTo(dispalyDay) != 0 && affairBegin.compareTo(affairEnd) != 0 ? "" + DateHelper.format("MM-dd HH:mm", oldEntity.getEndTime())
                            : "" + DateHelper.format("HH:mm", oldEntity.getEndTime());
            time.setText(begintime + endtime);
            if (BzAffair.checkIsType(oldEntity.getTypeCode(), 6) || BzAffair.checkIsType(oldEntity.getTypeCode(), 13)) {
                if (oldEntity.getIsMemoAvailability() == 0) {
                    layout.findViewById(R.id.time_booking_dunno_icon).setVisibility(View.VISIBLE);
                }
                layout.findViewById(R.id.time_booking_confirmed_icon)
                        .setVisibility(View.VISIBLE);

            }
            if (BzAffair.checkIsType(oldEntity.getTypeCode(), 5)
                    || BzAffair.checkIsType(oldEntity.getTypeCode(), 12)) {
                layout.findViewById(R.id.time_booking_launch_icon).setVisibility(
                        View.VISIBLE);
            }
            if (isRemind == 1) {
                clock.setVisibility(View.VISIBLE);
            }
            // The local icon marks affairs with no server code; it is shown only on the user's own
            // calendar, and refreshSyncState hides it once they sync.
            if (oldEntity.getsAffairCode() == 0
                    && userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                layout.findViewById(R.id.time_booking_local_icon).setVisibility(View.VISIBLE);

            }
            String TypeCode = oldEntity.getTypeCode();
            if (BzAffair.checkIsType(TypeCode, 2)
                    || BzAffair.checkIsType(TypeCode, 4)
                    || BzAffair.checkIsType(TypeCode, 3)
                    || BzAffair.checkIsType(TypeCode, 1)) {
                // For types 1 to 4, an affair whose user differs from its memo user gets the
                // incept icon, and one where they match gets the send icon.
                boolean isCreatedUser = !oldEntity.getUserID().equals(oldEntity.getMemoUserID());
                if (isCreatedUser) {
                    layout.findViewById(R.id.time_incept_deadline_local_icon).setVisibility(
                            View.VISIBLE);
                } else {
                    layout.findViewById(R.id.time_send_deadline_local_icon).setVisibility(
                            View.VISIBLE);
                }
            }
            // Same short-affair rule as in setHourViewHeightScale, applied when the view is built:
            // below 45 minutes the title replaces the time, and below 30 minutes the header is 14
            // dp.
            double affairHour = endTime.getHours()
                    + endTime.getMinutes()
                    / 60.0
                    - (beginTime.getHours() + beginTime.getMinutes() / 60.0);
            if (affairHour < 0.75
                    && endTime.getDate() - beginTime.getDate() < 1
                    && this.scalePercent < 200) {
                if (affairHour < 0.5) {
                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout
                            .getLayoutParams();
                    topLayoutParams.height = (int) BaseHelper.dip2px(
                            getSupportActivity(), 14);
                    title.setPadding(0, -4, 0, 0);
                }
                time.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
            }
            int beginHour = Integer.parseInt(enUserKeyPairConfig != null
                    ? enUserKeyPairConfig.getValue().trim() : "0");
            // An affair that ends at beginHour:15, having begun before beginHour or with beginHour
            // 0, is shown in the compact form whatever its length.
            if (endTime.getHours() == beginHour
                    && (beginTime.getHours() < beginHour || beginHour == 0)
                    && endTime.getMinutes() == 15) {
                LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout
                        .getLayoutParams();
                topLayoutParams.height = (int) BaseHelper.dip2px(
                        getSupportActivity(), 14);
                title.setPadding(0, -4, 0, 0);
                time.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
            }
            title.setText(oldEntity.getTitle());
            content.setText(Html.fromHtml(oldEntity.getTitle()));
            layout.setOnClickListener(affairEvent_OnClick);

            // This listener is the one in effect for the view. ACTION_DOWN marks that an affair
            // was touched, so the grid's tap handling does not also open AddEvent; release
            // schedules clearing that mark 500 ms later. The gesture listener's own result is
            // returned.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    mainHandler.sendEmptyMessage(HIDEMODESELECT);
                    switch (arg1.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            isAffairEventOnClick = true;
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                        case MotionEvent.ACTION_UP:
                            NDLog.d(TAG, "onTouch time_tag_layout up");
                            try {
                                mainHandler
                                        .removeCallbacks(handlerCancelActiveFlagTask);
                                mainHandler
                                        .postDelayed(handlerCancelActiveFlagTask,
                                                500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    boolean result = listener.onTouch(arg0, arg1);
                    return result;
                }
            });

            // Only the user's own calendar can be moved or edited by long press; other users'
            // blocks only open through click.
            if (userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                layout.setOnLongClickListener(timeTagLayoutClick);
            }
            // The view id is the affair code, which lets findViewById(code) reach the block from
            // every handler; codes that clash with TEMPAFFARILAYOUT or layout ids would make those
            // lookups ambiguous.
            layout.setId(oldEntity.getAffairCode());
            listLayout.addView(layout);
            RelativeLayout.LayoutParams listLyt = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            listLyt.setMargins(oldEntity.getLeft(), oldEntity.getTop(), 20, 0);
            listLyt.width = oldEntity.getWidth();
            listLyt.height = oldEntity.getHeight();
        }

        NDLog.v("结束渲染", String.valueOf((new Date()).getTime()));
        currentTimeView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
            }
        };
        currentTimeView.setMinimumHeight((int) BaseHelper.dip2px(getSupportActivity(), 2));
        currentTimeView.setBackgroundColor(Color.RED);
        listLayout.addView(currentTimeView);

        // New views are built at their unscaled size, so the current zoom is applied right away.
        setHourViewHeightScale(this.scalePercent / 100f, true);

        // A page whose affariRectLyt has no child yet gets the second Rectangle, tagged 2, so
        // dispatchTouchEvent picks it for touches on that page.
        if (((LinearLayout) switcher.getView().findViewById(R.id.affariRectLyt)).getChildCount() == 0) {
            affairRectLytAnother = (LinearLayout) switcher.getView().findViewById(R.id.affariRectLyt);
            affairRectLytAnother.setTag(2);

            RelativeLayout.LayoutParams reCtLoyParans = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            int[] color = choseColorByColorCode(BzCalendar.GetModelByCode(0,
                    ErpUserConfig.getInstance().getUserCode()).getColorType());
            mRectangleViewAnother = new Rectangle(getSupportActivity(), color[0], color[1]);
            affairRectLytAnother.addView(mRectangleViewAnother, reCtLoyParans);
        }

        // Cleared only here, at the end of a completed rebuild, which also lets
        // scrollToCurrentTime stop waiting.
        isLoadingTmData = false;
    }

    private View.OnLongClickListener timeTagLayoutClick = new View.OnLongClickListener() {
        // Long click on an affair. It opens the order bar for bookings made by others, or for
        // editable affairs puts the translucent overlay with drag handles over the view and
        // collapses the view to height 0. It records the begin and end as shour/smin/ehour/emin
        // and the alarm offsets, which checkIsAffairMove later compares and reuses. It always
        // returns true, so the click listener does not also fire.
        @Override
        public boolean onLongClick(View arg0) {
            if (mScrollAddLayout) {
                checkIsAffairMove();
                return true;
            }
            isLongPressAffair = true;
            // The flag blocks onLongPress for two seconds on a pool thread, so the same press does
            // not also start a rectangle on the grid below.
            NDApp.threadPool.submit(new AsyncRunner(null) {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isLongPressAffair = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            if (lytOrderAffairOperation
                    .getVisibility() == View.VISIBLE) {
                lytOrderAffairOperation.setVisibility(View.GONE);
                return true;
            }
            curView = (LinearLayout) arg0;
            getEnAffairByMapData(curView.getId());

            // 获取当前长按的提醒集合
            if (lastMoveAffairID != arg0.getId()) {
                // Each alarm is stored as its distance before the begin time: begin 09:00 with one
                // alarm at 08:50 gives "600000,". The trailing comma leaves no empty last entry
                // after split.
                List<EnAlarmClock> curAlarmList = BzAffair.getList(curAffair);
                strClockCurAffair = "";
                if (curAlarmList != null && curAlarmList.size() > 0) {
                    int nCount = curAlarmList.size();
                    for (int i = 0; i < nCount; i++) {
                        strClockCurAffair = strClockCurAffair+(curAffair.getBeginTime().getTime() - curAlarmList.get(i).getClockTime().getTime()) + ",";
                    }
                }
            }
            // Times on the calendar day after viewDate get 24 added, which matches how
            // dispatchTouchEvent counts hours from the grid top. The same rule applies to the end
            // hour below.
            shour = curAffair.getBeginTime().getHours() + (DateHelper.getDate(curAffair.getBeginTime())
                    .compareTo(DateHelper.getDate(viewDate)) > 0 ? 24 : 0);
            smin = curAffair.getBeginTime().getMinutes();
            ehour = curAffair.getEndTime().getHours() + (DateHelper.getDate(curAffair.getEndTime())
                    .compareTo(DateHelper.getDate(viewDate)) > 0 ? 24 : 0);
            emin = curAffair.getEndTime().getMinutes();
            // For types other than 8: bookings made by someone else (types 6 or 13) only show the
            // order bar, with the accept button only while still unanswered. Own affairs, or any
            // of a type other than 2, 4 and 8, get the movable overlay.
            if (!BzAffair.checkIsType(curAffair.getTypeCode(), 8)) {
                if (!curAffair.getUserID().equals(
                        curAffair.getMemoUserID())
                        && (BzAffair.checkIsType(curAffair.getTypeCode(), 6) || BzAffair
                                .checkIsType(curAffair.getTypeCode(), 13))) {
                    if (curAffair.getIsMemoAvailability() == 0) {
                        tmAffairAccess.setVisibility(View.VISIBLE);
                        lytOrderAffairOperation.setVisibility(View.VISIBLE);
                    } else {
                        lytOrderAffairOperation.setVisibility(View.VISIBLE);
                        tmAffairAccess.setVisibility(View.GONE);
                    }
                } else if (curAffair.getUserID().equals(
                        curAffair.getMemoUserID())
                        || !BzAffair.checkIsType(curAffair.getTypeCode(), 2)
                        && !BzAffair.checkIsType(curAffair.getTypeCode(), 4)
                        && !BzAffair.checkIsType(curAffair.getTypeCode(), 8)) {
                    mScrollAddLayout = true;
                    isTempLayoutOnTouch = true;

                    final RelativeLayout listLayout = (RelativeLayout) switcher
                            .getView().findViewById(R.id.tmDayTimeView_scroll)
                            .findViewById(R.id.tmDayTimeView_layout);
                    if (userID.equals(ErpUserConfig.getInstance().getUserCode())) {
                        tempAffaireLayout = (RelativeLayout) getSupportActivity()
                                .getLayoutInflater()
                                .inflate(R.layout.erp_tm_item_dayeventtimeview_item_self,
                                        null);

                        currentMoveAffairID = curView.getId();
                        curAffairTop = curView.getTop();
                        curAffairHeight = curView.getHeight();

                        RelativeLayout.LayoutParams lpCut = (RelativeLayout.LayoutParams) curView
                                .getLayoutParams();
                        // The overlay must be added before its layout params are read, because an
                        // inflated view with a null parent has none until it is attached.
                        listLayout.addView(tempAffaireLayout);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tempAffaireLayout
                                .getLayoutParams();
                        lp.setMargins((int) BaseHelper.dip2px(
                                getSupportActivity(), INITLEFT), curView.getTop(),
                                20, 0);
                        // The overlay copies the view's height and spans from the INITLEFT inset
                        // to the screen's right edge, whatever width the masonry layout gave the
                        // view.
                        lp.height = lpCut.height;
                        lp.width = deviceWidth
                                - (int) BaseHelper.dip2px(getSupportActivity(), INITLEFT);
                        tempAffaireLayout.setLayoutParams(lp);
                        // The overlay uses the same Drawable objects as the view, so the 125 alpha
                        // applies to both; longPressCancle sets the view's backgrounds back to
                        // 255.
                        GradientDrawable drawableTtemp = (GradientDrawable) ((LinearLayout) curView
                                .findViewById(R.id.affair_view_top))
                                .getBackground();
                        ColorDrawable bottomLayoutDrawableTemp = (ColorDrawable) ((LinearLayout) curView
                                .findViewById(R.id.affair_view_bottom))
                                .getBackground();
                        LinearLayout topLayoutTemp = (LinearLayout) tempAffaireLayout
                                .findViewById(R.id.top_title);
                        LinearLayout bottomLayoutTemp = (LinearLayout) tempAffaireLayout
                                .findViewById(R.id.bottom_content);
                        topLayoutTemp.setBackgroundDrawable(drawableTtemp);
                        bottomLayoutTemp
                                .setBackgroundDrawable(bottomLayoutDrawableTemp);
                        topLayoutTemp.getBackground().setAlpha(125);
                        bottomLayoutTemp.getBackground().setAlpha(125);
                        // The original view is collapsed instead of removed, so it keeps its top
                        // for the body-drag offset and can be restored by longPressCancle.
                        lpCut.height = 0;
                        curView.setLayoutParams(lpCut);

                        timeTextView = (TextView) tempAffaireLayout
                                .findViewById(R.id.time_temp);
                        TextView contentTextView = (TextView) tempAffaireLayout
                                .findViewById(R.id.content_temp);
                        topDragPoint = (ImageView) tempAffaireLayout
                                .findViewById(R.id.tm_drag_point_top);
                        bottomDragPoint = (ImageView) tempAffaireLayout
                                .findViewById(R.id.tm_drag_point_bottom);
                        tempAffaireLayout.setId(TEMPAFFARILAYOUT);
                        timeTextView.setText(((TextView) curView
                                .findViewById(R.id.time)).getText()
                                .toString());
                        contentTextView.setText(((TextView) curView
                                .findViewById(R.id.content)).getText()
                                .toString());
                        lytAffairOperation.setVisibility(View.VISIBLE);
                        topDragPoint
                                .setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View arg0,
                                            MotionEvent arg1) {
                                        switch (arg1.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                // The top handle's lowest allowed top is one
                                                // quarter-hour cell above the overlay's bottom,
                                                // fixed when the handle is pressed.
                                                minTopMargin = (int) (tempAffaireLayout
                                                        .getBottom() - BaseHelper
                                                        .dip2px(getSupportActivity(),
                                                        HOURHEIGHT
                                                                * scalePercent
                                                                / 100) / 4);
                                                isTopDragPointOnTouch = true;
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                isTopDragPointOnTouch = true;
                                                break;
                                            default:
                                                break;
                                        }
                                        return true;
                                    }
                                });
                        bottomDragPoint
                                .setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View arg0,
                                            MotionEvent arg1) {
                                        switch (arg1.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                isBottomDragPointOnTouch = true;
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                isBottomDragPointOnTouch = false;
                                                break;
                                            default:
                                                break;
                                        }
                                        return true;
                                    }
                                });
                        tempAffaireLayout
                                .setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View arg0,
                                            MotionEvent arg1) {
                                        // The overlay's own touch sets the grab offset from its y
                                        // and marks a body drag, which sends later events into the
                                        // overlay branch of dispatchTouchEvent.
                                        eventYTOTopMargin = (int) arg1
                                                .getY();

                                        switch (arg1.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                isTempLayoutOnTouch = true;
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                isTempLayoutOnTouch = false;
                                                break;
                                            default:
                                                break;
                                        }
                                        return true;
                                    }
                                });
                    }
                }
            }
            return true;
        }
    };

    protected View.OnClickListener affairEvent_OnClick = new View.OnClickListener() {
        // Opens EventView for the clicked affair with its code, viewDate and userID, using request
        // code 0. A pending move is committed first, and clicks during a pinch or fling are
        // ignored.
        @Override
        public void onClick(View arg0) {
            if (mScrollAddLayout) {
                checkIsAffairMove();
                return;
            }
            if (isZooming || isOnFling) {
                return;
            }

            // 存储当前日程对象
            curView = (LinearLayout) arg0;
            getEnAffairByMapData(arg0.getId());

            if (curAffair == null) {
                NDLog.v(TAG, "curAffair is null");
                return;
            }

            Intent intent = new Intent(getSupportActivity(), EventView.class);
            intent.putExtra("affairCode", curAffair.getAffairCode());
            intent.putExtra("viewDate", DateHelper.DateFormat(viewDate));
            intent.putExtra("currentCode", userID);
            startActivityForResult(intent, 0);
        }
    };

    private View.OnClickListener onTmAffairDelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A repeating parent asks how much to delete, and the choice is stored in
            // repeateEditswitchIndex. If the user confirms without tapping an item, the preselected
            // item is used.
            if (curAffair.getIsRepeat() == 1
                    && curAffair.getParentCode() == 0) {
                // The dialog's positive button runs RepeatEditConfirm_onclick; its negative button
                // restores the block through longPressCancle.
                AlertDialog.Builder builder = new AlertDialog.Builder(getSupportActivity());
                builder.setTitle("删除重复事件");
                builder.setPositiveButton("确定", RepeatEditConfirm_onclick);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        longPressCancle();
                    }
                });
                int defaultIndex = 0;
                repeateEditswitchIndex = defaultIndex;
                CharSequence[] items = getResources().getStringArray(R.array.delete_repeat_affair_list);
                builder.setSingleChoiceItems(items, defaultIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        repeateEditswitchIndex = which;
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // The block disappears from the screen first, and the store delete then runs on a
                // pool thread; a failure only shows a toast, and the rebuild is posted without
                // waiting for the result.
                deleteAffairUI();
                NDApp.threadPool.submit(new AsyncRunner(null) {
                    @Override
                    public void run() {
                        EnComplexAffair bzAffair = new EnComplexAffair();
                        bzAffair.setAffair(curAffair);
                        final boolean result = BzAffair.deleteAffair(bzAffair);
                        DayEventTimeView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result) {
                                    SyncBiz.AsyncSyncToServer();
                                } else {
                                    ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
                                }
                            }

                        });
                    }
                });
                mainHandler.sendEmptyMessage(SETVIEWDATA);
            }
        }
    };

    private DialogInterface.OnClickListener RepeatEditConfirm_onclick = new DialogInterface.OnClickListener() {
        // Deletes the repeating parent in the scope chosen in the dialog. Each branch runs its
        // BzAffair call on the UI thread and, on success, removes the entry from datas, recomputes
        // and sorts, syncs and posts a rebuild; the dialog is dismissed in every case.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String beginHour = "0";
            if (enUserKeyPairConfig != null) {
                beginHour = enUserKeyPairConfig.getValue().trim();
            }
            EnComplexAffair complexAffair = new EnComplexAffair();
            switch (repeateEditswitchIndex) {
                case 0: {// 仅删除当天日程
                    // The single day to delete is viewDate's date, or the next day when the affair
                    // begins before beginHour; with beginHour 6 an affair at 02:00 on the 06-10
                    // view is deleted for 06-11.
                    Date date = (Date) viewDate.clone();
                    if (curAffair.getBeginTime().getHours() < Integer.parseInt(beginHour)) {
                        date.setDate(date.getDate() + 1);
                    }
                    complexAffair.setMeeting(BzAffair.checkIsType(curAffair.getTypeCode(), 12));
                    complexAffair.setAffair(curAffair);
                    boolean delCurDayAffair = BzAffair.delRepeatAffairOneDay(complexAffair, date);
                    if (delCurDayAffair) {
                        int nCount = datas.size();
                        for (int i = 0; i < nCount; i++) {
                            if (datas.get(i).getAffairCode() == currentMoveAffairID) {
                                datas.remove(i);
                                break;
                            }
                        }
                        if (datas != null) {
                            for (int i = 0; i < datas.size(); i++) {
                                EnAffairLayout entity = datas.get(i);
                                int[] coordinate = getCoordinate(entity.getShowBeginTime(),
                                        entity.getShowEndTime());
                                entity.setCoordinate(coordinate[1], coordinate[0],
                                        coordinate[2], coordinate[3]);
                            }
                        }
                        final class _1AffairSortByBeginTime implements
                        Comparator<EnAffair> {

                            @Override
                            public int compare(EnAffair lhs, EnAffair rhs) {
                                return lhs.getBeginTime().compareTo(rhs.getBeginTime());
                            }
                        }

                        Comparator<EnAffair> c = new _1AffairSortByBeginTime();
                        Collections.sort(datas, c);
                        SyncBiz.AsyncSyncToServer();
                        mainHandler.sendEmptyMessage(SETVIEWDATA);
                    }
                    break;
                }
                case 1: {// 此后的所有日程都删除
                    EnComplexAffair affairinfo = new EnComplexAffair();
                    EnAffairRepeat repeatInfo = BzAffairRepeat.getRepeatInfo(ErpUserConfig
                            .getInstance().getUserCode(), curAffair.getAffairCode());
                    affairinfo.setAffair(curAffair);
                    // The repeat series ends the day before this instance: viewing 06-10 with
                    // beginHour 6, a 09:00 affair ends the series on 06-09, while a 02:00 affair,
                    // whose instance falls on 06-11, ends it on 06-10.
                    Date date = (Date) viewDate.clone();
                    if (curAffair.getBeginTime().getHours() >= Integer.parseInt(beginHour)) {
                        date.setDate(date.getDate() - 1);
                    }
                    repeatInfo.setEndDate(date);
                    affairinfo.setRepeat(repeatInfo);
                    boolean delResult = BzAffair.updateAffairRepeatEndTime(affairinfo);
                    if (delResult) {
                        int nCount = datas.size();
                        for (int i = 0; i < nCount; i++) {
                            if (datas.get(i).getAffairCode() == currentMoveAffairID) {
                                datas.remove(i);
                                break;
                            }
                        }
                        if (datas != null) {
                            for (int i = 0; i < datas.size(); i++) {
                                EnAffairLayout entity = datas.get(i);
                                int[] coordinate = getCoordinate(entity.getShowBeginTime(),
                                        entity.getShowEndTime());
                                entity.setCoordinate(coordinate[1], coordinate[0],
                                        coordinate[2], coordinate[3]);
                            }
                        }
                        final class _2AffairSortByBeginTime implements
                        Comparator<EnAffair> {

                            @Override
                            public int compare(EnAffair lhs, EnAffair rhs) {
                                return lhs.getBeginTime().compareTo(rhs.getBeginTime());
                            }
                        }

                        Comparator<EnAffair> c = new _2AffairSortByBeginTime();
                        Collections.sort(datas, c);
                        SyncBiz.AsyncSyncToServer();
                        mainHandler.sendEmptyMessage(SETVIEWDATA);
                    } else {
                        ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
                    }
                    break;
                }
                case 2: {// 删除所有日程
                    EnComplexAffair bzAffair = new EnComplexAffair();
                    bzAffair.setAffair(curAffair);
                    boolean result = BzAffair.deleteAffair(bzAffair);
                    if (result) {
                        deleteAffairUI();
                        SyncBiz.AsyncSyncToServer();
                        mainHandler.sendEmptyMessage(SETVIEWDATA);
                    } else {
                        ToastHelper.displayToastLong(getSupportActivity(), "活动删除失败");
                    }
                    break;
                }
                default:
                    break;
            }
            dialog.dismiss();
        }
    };

    private View.OnClickListener onTmAffairEditClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent editEventIntent = new Intent(getSupportActivity(), AddEvent.class);
            // isModel is 0 when the displayed begin and end equal the real ones, and 1 when they
            // differ, meaning the shown times are only part of the affair. The affair is passed as
            // JSON.
            boolean isAllday = (curAffair.getBeginTime().getTime() == curAffair
                    .getShowBeginTime().getTime()) && curAffair.getEndTime().getTime() == curAffair.getShowEndTime().getTime();
            if (isAllday) {
                editEventIntent.putExtra("isModel", 0);
            } else {
                editEventIntent.putExtra("isModel", 1);
            }
            editEventIntent.putExtra("EnAffair", JSONHelper.serialize(curAffair));
            editEventIntent.putExtra("viewDate", DateHelper.DateFormat(viewDate));
            startActivityForResult(editEventIntent, 0);

        }
    };

    private View.OnClickListener onTmAffairCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            longPressCancle();
        }
    };

    private View.OnClickListener onTmAffairAccessClick = new View.OnClickListener() {
        // Accepting a booking updates the view at once (icon hidden, full opacity) and then calls
        // BzAffair on a pool thread. The local availability flag is set to 1 whatever the result,
        // and a failure only shows a toast.
        @Override
        public void onClick(View v) {
            curView.findViewById(R.id.time_booking_dunno_icon).setVisibility(View.GONE);
            curView.getChildAt(0).getBackground().setAlpha(255);
            curView.getChildAt(1).getBackground().setAlpha(255);
            curView.invalidate();
            lytOrderAffairOperation.setVisibility(View.GONE);

            NDApp.threadPool.submit(new AsyncRunner(null) {
                @Override
                public void run() {
                    final boolean result = BzAffair.acceptBespeak(curAffair);
                    if (curAffair != null) {
                        curAffair.setIsMemoAvailability(1);
                    }
                    DayEventTimeView.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result) {
                                SyncBiz.AsyncSyncToServer();
                            } else {
                                ToastHelper.displayToastShort(context, "预约接受失败,请重新接受");
                            }
                        }
                    });
                }
            });
        }
    };

    private View.OnClickListener onTmAffairRefuseClick = new View.OnClickListener() {
        // Refusing a booking removes its view and datas entry at once, recomputes and sorts the
        // rest, calls BzAffair.denyBespeak on a pool thread, and posts a rebuild without waiting
        // for it.
        @Override
        public void onClick(View v) {
            lytOrderAffairOperation.setVisibility(View.GONE);
            final RelativeLayout mListLayout = (RelativeLayout) switcher.getView()
                    .findViewById(R.id.tmDayTimeView_scroll)
                    .findViewById(R.id.tmDayTimeView_layout);
            View moveAffair = mListLayout
                    .findViewById(curAffair.getAffairCode());
            mListLayout.removeView(moveAffair);
            int nCount = datas.size();
            for (int i = 0; i < nCount; i++) {
                if (datas.get(i).getAffairCode() == curAffair.getAffairCode()) {
                    datas.remove(i);
                    break;
                }
            }
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    EnAffairLayout entity = datas.get(i);
                    int[] coordinate = getCoordinate(entity.getShowBeginTime(),
                            entity.getShowEndTime());
                    entity.setCoordinate(coordinate[1], coordinate[0],
                            coordinate[2], coordinate[3]);
                }
            }
            final class _1AffairSortByBeginTime implements Comparator<EnAffair> {

                @Override
                public int compare(EnAffair lhs, EnAffair rhs) {
                    return lhs.getBeginTime().compareTo(rhs.getBeginTime());
                }
            }

            Comparator<EnAffair> c = new _1AffairSortByBeginTime();
            Collections.sort(datas, c);
            NDApp.threadPool.submit(new AsyncRunner(null) {
                @Override
                public void run() {
                    final boolean result = BzAffair.denyBespeak(curAffair);
                    DayEventTimeView.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result) {
                                SyncBiz.AsyncSyncToServer();
                            } else {
                                ToastHelper.displayToastShort(context, "预约拒绝失败");
                            }
                        }
                    });
                }
            });
            mainHandler.sendEmptyMessage(SETVIEWDATA);
        }
    };

    /**
     * Finds the child tagged "bg", searching from the end, and refreshes it; when none is found
     * the previous curBGView is refreshed.
     */
    private void updateBackgroundView() {
        RelativeLayout listLayout = (RelativeLayout) switcher
                .getView().findViewById(R.id.tmDayTimeView_scroll)
                .findViewById(R.id.tmDayTimeView_layout);
        int childCount = listLayout.getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            View view = listLayout.getChildAt(i);
            if (view.getTag() != null && view.getTag().equals("bg")) {
                this.curBGView = (TMBackgroundView) view;
                break;
            }
        }
        this.curBGView.update();

    }

    /**
     * Falls back to the logged-in user when userID is null or empty.
     */
    public String userId() {
        if (TextUtils.isEmpty(this.userID))
            return ErpUserConfig.getInstance().getUserCode();
        return this.userID;
    }

    /**
     * Clears the affair views and starts a reload, then rebuilds right away from the datas already
     * loaded; the reload posts a second rebuild when it finishes.
     */
    public void weekFresh() {
        RelativeLayout listLayout = (RelativeLayout) switcher.getView().findViewById(R.id.tmDayTimeView_scroll).findViewById(R.id.tmDayTimeView_layout);
        int childCount = listLayout.getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            View view = listLayout.getChildAt(i);
            if (view.getTag() == null || !view.getTag().equals("bg")) {
                listLayout.removeView(view);
            } else {
                this.curBGView = (TMBackgroundView) view;
            }
        }
        getAffairData();
        setViewData();
    }

    /**
     * Moves to the next day. For the user's own calendar, when the target is outside the cached
     * range or the range was just collapsed, it fetches two weeks from the server on a pool thread
     * (the flag is true when the target lies past the range end) and reloads after; offline, or
     * for other users or days inside the range, it reloads from local data. A pending move is
     * committed instead of paging.
     */
    public void showNextView() {
        if (mScrollAddLayout) {
            checkIsAffairMove();
            return;
        }
        final TMFrameActivity tmFrameActivity = (TMFrameActivity) getSupportActivity();
        String ladingUserID = ErpUserConfig.getInstance().getUserCode();
        comViewDate = (Date) viewDate.clone();
        comViewDate.setDate(comViewDate.getDate() + 1);
        comDates = BzLoginUser.getTimes(ladingUserID);
        if (comDates[0] == null) {
            comDates[0] = comDates[1] = comViewDate;
        }
        // comDates[0] == comDates[1] compares references, so it is true after the null fallback
        // above, which stores the same Date object in both.
        if (userID.equals(ladingUserID)
                && (comDates[0] == comDates[1]
                || comViewDate.compareTo(comDates[0]) < 0 || comViewDate
                        .compareTo(comDates[1]) > 0)) {
            if (BaseHelper.hasInternet(getSupportActivity())) {
                if (comViewDate.compareTo(comDates[1]) > 0) {
                    this.switcher.showNextScreen();
                    this.viewDate = (Date) this.comViewDate.clone();
                    tmFrameActivity.setTitleBarText(this.viewDate);
                    NDApp.threadPool.submit(new AsyncRunner(null) {
                        @Override
                        public void run() {
                            // 向前同步事件
                            comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig
                                            .getInstance().getUserCode(),
                                    comViewDate, true);
                            DayEventTimeView.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getAffairData();
                                    setViewData();
                                }
                            });
                        }
                    });
                } else {
                    this.switcher.showNextScreen();
                    this.viewDate = (Date) this.comViewDate.clone();
                    tmFrameActivity.setTitleBarText(this.viewDate);
                    NDApp.threadPool.submit(new AsyncRunner(null) {
                        @Override
                        public void run() {
                            // 向前同步事件
                            comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig
                                            .getInstance().getUserCode(),
                                    comViewDate, false);
                            DayEventTimeView.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getAffairData();
                                    setViewData();
                                }
                            });
                        }
                    });
                }
            } else {
                this.switcher.showNextScreen();
                this.viewDate = (Date) this.comViewDate.clone();
                getAffairData();
                setViewData();
                tmFrameActivity.setTitleBarText(this.viewDate);
            }
        } else {
            this.switcher.showNextScreen();
            this.viewDate = (Date) this.comViewDate.clone();
            getAffairData();
            setViewData();
            tmFrameActivity.setTitleBarText(this.viewDate);
        }
        // 更新当前背景View
        updateBackgroundView();
    }

    /**
     * Moves to the previous day with the same range check and fetch rules as showNextView; the
     * server fetch flag is again true only when the target lies past the range end.
     */
    public void showPreviousView() {
        if (mScrollAddLayout) {
            checkIsAffairMove();
            return;
        }
        final TMFrameActivity tmFrameActivity = (TMFrameActivity) getSupportActivity();
        String ladingUserID = ErpUserConfig.getInstance().getUserCode();
        comViewDate = (Date) viewDate.clone();
        comViewDate.setDate(comViewDate.getDate() - 1);
        comDates = BzLoginUser.getTimes(ladingUserID);
        if (comDates[0] == null) {
            comDates[0] = comDates[1] = comViewDate;
        }
        if (userID.equals(ladingUserID)
                && (comDates[0] == comDates[1]
                || comViewDate.compareTo(comDates[0]) < 0 || comViewDate
                        .compareTo(comDates[1]) > 0)) {
            if (BaseHelper.hasInternet(getSupportActivity())) {
                if (comViewDate.compareTo(comDates[1]) > 0) {
                    this.switcher.showPreviousScreen();
                    this.viewDate = (Date) this.comViewDate.clone();
                    tmFrameActivity.setTitleBarText(this.viewDate);
                    NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()) {
                        @Override
                        public void run() {
                            // 向前同步事件
                            comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig
                                            .getInstance().getUserCode(),
                                    comViewDate, true);
                            DayEventTimeView.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getAffairData();
                                    setViewData();
                                }
                            });
                        }
                    });
                } else {
                    this.switcher.showPreviousScreen();
                    this.viewDate = (Date) this.comViewDate.clone();
                    tmFrameActivity.setTitleBarText(this.viewDate);
                    NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()) {
                        @Override
                        public void run() {
                            // 向前同步事件
                            comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig
                                            .getInstance().getUserCode(),
                                    comViewDate, false);
                            DayEventTimeView.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getAffairData();
                                    setViewData();
                                }
                            });
                        }
                    });

                }
            } else {
                this.switcher.showPreviousScreen();
                this.viewDate = (Date) this.comViewDate.clone();
                getAffairData();
                setViewData();
                tmFrameActivity.setTitleBarText(this.viewDate);
            }
        } else {
            this.switcher.showPreviousScreen();
            this.viewDate = (Date) this.comViewDate.clone();
            getAffairData();
            setViewData();
            tmFrameActivity.setTitleBarText(this.viewDate);
        }
        // 更新当前背景View
        updateBackgroundView();
    }

    /**
     * Jumps to the first page and to today at beginHour, or yesterday when now is earlier, then
     * reloads, rebuilds, updates the title and refreshes the background.
     */
    public void showTodayView() {
        this.switcher.showScreenByIndex(0);
        String beginHour = "0";
        if (enUserKeyPairConfig != null) {
            beginHour = enUserKeyPairConfig.getValue().trim();
        }
        this.viewDate = DateHelper.getDate(new Date());
        this.viewDate.setHours(Integer.valueOf(beginHour));
        if (new Date().getTime() < viewDate.getTime()) {
            viewDate.setDate(viewDate.getDate() - 1);
        }
        getAffairData();
        setViewData();
        TMFrameActivity tmFrameActivity = (TMFrameActivity) getSupportActivity();
        tmFrameActivity.setTitleBarText(this.viewDate);
        // 更新当前背景View
        updateBackgroundView();
    }

    /**
     * Auto-scrolls by 20 px while a dragged image's screen y is within 50 px of the scroll view's
     * top or bottom; wholeViewToDeviceTop converts the scroll view's edges to screen coordinates.
     */
    private ListViewDrag.ImgYPosListener imgYPosListener = new ListViewDrag.ImgYPosListener() {
        @Override
        public void imgYPos(int y) {
            if (y > scroller.getBottom() - 50 + DayEventTimeView.this.wholeViewToDeviceTop) {
                int toBottom = scroller.getScrollY() + 20;
                scroller.scrollTo(scroller.getScrollX(), toBottom);
            } else if (y < DayEventTimeView.this.wholeViewToDeviceTop + 50) {
                int toBottom = scroller.getScrollY() - 20;
                scroller.scrollTo(scroller.getScrollX(), toBottom);
            }
        }
    };

    /**
     * Undoes a long-press edit without saving: the drag flags are cleared, the overlay is removed,
     * and the affair gets back its saved top, height and full opacity. The move state is cleared
     * only when the view still exists.
     */
    private void longPressCancle() {
        final LinearLayout moveAffair = (LinearLayout) switcher
                .getView().findViewById(currentMoveAffairID);
        mScrollAddLayout = false;
        if (isTempLayoutOnTouch) {
            isTempLayoutOnTouch = false;
        }
        if (isBottomDragPointOnTouch) {
            isBottomDragPointOnTouch = false;
        }
        if (isTopDragPointOnTouch) {
            isTopDragPointOnTouch = false;
        }
        eventYTOTopMargin = 0;
        ((RelativeLayout) scroller.findViewById(R.id.tmDayTimeView_layout)).removeView(tempAffaireLayout);

        if (moveAffair != null) {
            RelativeLayout.LayoutParams listLyt = (RelativeLayout.LayoutParams) moveAffair
                    .getLayoutParams();
            curAffair.setTop(curAffairTop);
            curAffair.setHeight(curAffairHeight);
            listLyt.topMargin = curAffair.getTop();
            listLyt.height = curAffair.getHeight();
            moveAffair.setLayoutParams(listLyt);
            moveAffair.getChildAt(0).getBackground().setAlpha(255);
            moveAffair.getChildAt(1).getBackground().setAlpha(255);

            lastMoveAffairID = currentMoveAffairID;
            currentMoveAffairID = 0;
            lytAffairOperation.setVisibility(View.GONE);
        }
    }

    /**
     * 把小时数取整到一刻钟
     */
    private Double roundToQuarter(Double d) {
        // Rounds a fractional hour to the nearest quarter, with each midpoint going up: 4.1 gives
        // 4.0, 4.125 gives 4.25, 4.3 gives 4.25, 4.8 gives 5.0, and a whole number is returned
        // unchanged.
        Double r = Math.floor(d);
        Double d1 = d - Math.floor(d);
        if (d1 > 0 && d1 < 0.125) {
            r += 0.00;
        } else if (d1 >= 0.125 && d1 <= 0.25) {
            r += 0.25;
        } else if (d1 > 0.250 && d1 < 0.375) {
            r += 0.25;
        } else if (d1 >= 0.375 && d1 <= 0.5) {
            r += 0.5;
        } else if (d1 > 0.5 && d1 < 0.625) {
            r += 0.5;
        } else if (d1 >= 0.625 && d1 <= 0.75) {
            r += 0.75;
        } else if (d1 > 0.750) {
            r += 1;
        }
        return r;
    }

    /**
     * Waits on a pool thread, polling every 50 ms, until the load started by getAffairData has
     * been rendered, then posts the same scroll as getAffairData: centered on the current time for
     * today's view, and to the top for any other day.
     */
    private void scrollToCurrentTime(){
        NDApp.threadPool.submit(new AsyncRunner(null) {
            @Override
            public void run() {
                // 等待日程数据加载完成
                while (isLoadingTmData) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                switcher.post(new Runnable() {
                    @Override
                    public void run() {
                        ScrollView scrollView = (ScrollView) switcher.getView().findViewById(R.id.tmDayTimeView_scroll);
                        /* 判断当前viewDate是否是当天的view,如果属于当天则滚动到当前时间,否则滚动到顶部 */
                        Date date = new Date();
                        String beginHour = "0";
                        if (enUserKeyPairConfig != null) {
                            beginHour = enUserKeyPairConfig.getValue().trim();
                            date.setHours(date.getHours() - Integer.parseInt(beginHour));
                        }
                        if (DateHelper.dateDiff(viewDate, date) == 0) {
                            int nowHour = (int) DateHelper.hourDiff(DateHelper.getDate(new Date()),new Date());
                            int amHour = Integer.valueOf(beginHour);
                            int hourHeight = (int) (HOURHEIGHT * scalePercent / 100);
                            int defaultH = 200;
                            int pos = 0;
                            if (nowHour >= amHour){
                                nowHour -= amHour;
                                pos = (int) ((nowHour) * hourHeight - BaseHelper.px2dip(getSupportActivity(), scrollView.getHeight()) / 2 + defaultH);
                            } else {
                                nowHour = 24 - amHour + nowHour;
                                pos = (int) ((nowHour) * hourHeight - BaseHelper.px2dip(getSupportActivity(), scrollView.getHeight()) / 2 + defaultH);
                            }
                            scrollView.scrollTo(0, (int) BaseHelper.dip2px(getSupportActivity(), pos));
                        } else {
                            scrollView.scrollTo(0, 0);
                        }
                    }
                });
            }
        });
    }


}
