/*
 * Shows a year wheel and a month wheel inside the shared date layout, with its day wheel hidden,
 * and reports the chosen year and month to an OnMonthSelectListener. The constructors set a
 * default year window and the calendar. init then inflates the layout, and configWheelView fills
 * both wheels. A change on either wheel reaches onChanged, which rebuilds the selection from the
 * current items of both wheels. mCalendar is shared state: configMonthView reads its month, and
 * onChanged writes each selection back into it.
 */
package com.nd.cloud.base.view.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.cloud.base.R;
import com.nd.cloud.base.adapter.WheelNumberAdapter;
import com.nd.cloud.base.util.BaseUtil;
import nd.erp.android.control.wheel.OnWheelChangedListener;
import nd.erp.android.control.wheel.WheelView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

public class MonthView extends FrameLayout implements OnWheelChangedListener {
    private WheelView mWvYear;
    private WheelView mWvMonth;

    private int mBeginYear;
    private int mYearCount;
    /**
     * Starts at the current time and afterwards holds the last selection written by onChanged, so
     * a later setYearRange re-selects that month rather than today's.
     */
    private Calendar mCalendar;

    private OnMonthSelectListener mOnDateSelectListener;

    public interface OnMonthSelectListener {
        void onMonthSelected(int year, int month);
    }

    public MonthView(Context context) {
        super(context);
        mCalendar = Calendar.getInstance();
        // mBeginYear is the year at item 0 of the year wheel, as onChanged and setCurrentMonth
        // assume; by default that is 65 years before the current year.
        mBeginYear = mCalendar.get(Calendar.YEAR) - 65;
        mYearCount = 75;
        init(context);
        // Never executed; only references the Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCalendar = Calendar.getInstance();
        mBeginYear = mCalendar.get(Calendar.YEAR) - 65;
        mYearCount = 75;
        init(context);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCalendar = Calendar.getInstance();
        mBeginYear = mCalendar.get(Calendar.YEAR) - 65;
        mYearCount = 75;
        init(context);
    }

    private int getColor(int id) {
        return getResources().getColor(id);
    }

    void addChangingListener() {
        mWvYear.addChangingListener(this);
        mWvMonth.addChangingListener(this);
    }

    void configMonthView() {
        WheelView wheelView = mWvMonth;
        // The item index equals Calendar.MONTH (0 for the first month), which is why the
        // calendar's month can be used directly as the current item.
        wheelView.setViewAdapter(new WheelNumberAdapter(getContext(), 1, 12));
        wheelView.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wheelView.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        wheelView.setTextSize(20, 14);
        wheelView.setCurrentItem(mCalendar.get(Calendar.MONTH));
    }

    void configWheelView() {
        // Listeners are detached while adapters and selections are reset and reattached at the
        // end, so the setCurrentItem calls in setup are not reported as user changes, and repeated
        // runs from setYearRange pair each add with a remove.
        removeChangingListener();

        configYearView();
        configMonthView();

        addChangingListener();
    }

    void configYearView() {
        WheelView wheelView = mWvYear;
        wheelView.setViewAdapter(new WheelNumberAdapter(getContext(), mBeginYear, mYearCount));
        wheelView.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wheelView.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        wheelView.setTextSize(20, 14);
        wheelView.setCurrentItem(BaseUtil.yearDiffNow(mBeginYear));
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.co_base_view_choice_date, this, true);
        mWvYear = (WheelView) findViewById(R.id.wv_year);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);

        findViewById(R.id.wv_day).setVisibility(View.GONE);

        configWheelView();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        Calendar mCalendar = this.mCalendar;
        // The year is the window start plus the item index: with mBeginYear B and item 3 selected,
        // the year is B+3. The wheel arguments are ignored, so the null call from
        // setOnMonthSelectedListener works.
        mCalendar.set(Calendar.YEAR, mBeginYear + mWvYear.getCurrentItem());
        mCalendar.set(Calendar.MONTH, mWvMonth.getCurrentItem());
        // The day is pinned to 1 before any get, because with day 31 still held and a month index
        // of 1, lenient resolution would roll into the following month.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        if (mOnDateSelectListener != null) {
            // The month passed on is 0-based, as Calendar.MONTH is.
            mOnDateSelectListener.onMonthSelected(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH));
        }
    }

    void removeChangingListener() {
        mWvYear.removeChangingListener(this);
        mWvMonth.removeChangingListener(this);
    }

    public void setCurrentMonth(int year, int month) {
        // The year becomes an index relative to mBeginYear, and the month is a 0-based index,
        // matching what onMonthSelected reports.
        mWvYear.setCurrentItem(year - mBeginYear);
        mWvMonth.setCurrentItem(month);
    }

    public void setOnMonthSelectedListener(OnMonthSelectListener listener) {
        mOnDateSelectListener = listener;
        if (mOnDateSelectListener != null) {
            // Sends the current selection at once so a new listener starts in sync; onChanged
            // ignores the null wheel and the -1 values.
            onChanged(null, -1, -1);
        }
    }

    public void setYearRange(int begin, int end) {
        mBeginYear = begin;
        // The range is inclusive: begin 10 and end 19 give 10 years. Reconfiguring resets the year
        // to yearDiffNow's index and the month to the calendar's month.
        mYearCount = end - begin + 1;
        configWheelView();
    }
}
