/*
 * Three wheels from a layout, each backed by a number adapter whose position is an offset from its
 * first value; the date is always read from the wheel positions, never stored separately. Changing
 * the year or month rebuilds the day wheel, and each change, setCurrentDate call or new listener
 * reports through one listener.
 */
package com.nd.cloud.base.view.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nd.cloud.base.R;
import com.nd.cloud.base.adapter.WheelNumberAdapter;
import com.nd.cloud.base.util.BaseUtil;

import java.util.Calendar;

import nd.erp.android.control.wheel.OnWheelChangedListener;
import nd.erp.android.control.wheel.WheelView;

/**
 * A date picker of three wheels: year, month and day. The day wheel follows the length of the
 * chosen month. The listener hears every change, with the month counted from 0.
 */
public class DateView extends FrameLayout implements OnWheelChangedListener {
    private WheelView mWvYear;
    private WheelView mWvMonth;
    private WheelView mWvDay;
    private final int mBeginYear;
    private final int mYearCount;
    private final Calendar mCalendar = Calendar.getInstance();
    private OnDateSelectListener mOnDateSelectListener;

    public interface OnDateSelectListener {
        void onDateSelected(int year, int month, int day);
    }

    public DateView(Context context) {
        this(context, null);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Years run from 65 before this year to 9 after it, 75 values in all, with this year at
        // index 65.
        mBeginYear = mCalendar.get(Calendar.YEAR) - 65;
        mYearCount = 75;
        LayoutInflater.from(context).inflate(R.layout.co_base_view_choice_date, this, true);
        mWvYear = (WheelView) findViewById(R.id.wv_year);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);
        mWvDay = (WheelView) findViewById(R.id.wv_day);
        // yearDiffNow(mBeginYear) is 65, so the wheel opens on this year; the month wheel shows 1
        // to 12, but its index is the Calendar month counted from 0.
        config(mWvYear, new WheelNumberAdapter(context, mBeginYear, mYearCount), BaseUtil.yearDiffNow(mBeginYear));
        config(mWvMonth, new WheelNumberAdapter(context, 1, 12), mCalendar.get(Calendar.MONTH));
        // Run after the year and month wheels are set, since configDays reads their positions to
        // size the days.
        configDays(mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        mWvYear.addChangingListener(this);
        mWvMonth.addChangingListener(this);
        mWvDay.addChangingListener(this);
    }

    private void config(WheelView wheelView, WheelNumberAdapter adapter, int current) {
        wheelView.setViewAdapter(adapter);
        wheelView.setTextColor(getResources().getColor(R.color.co_base_wheel_current),
                getResources().getColor(R.color.co_base_wheel_second), getResources().getColor(R.color.co_base_wheel_third));
        wheelView.setTextSize(20, 14);
        wheelView.setCurrentItem(current);
    }

    /** Fits the day wheel to the chosen year and month, keeping the day where it can. */
    private void configDays(int dayIndex) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear drops the time fields so only year, month and day 1 count; for February of a leap
        // year getActualMaximum gives 29.
        c.set(mBeginYear + mWvYear.getCurrentItem(), mWvMonth.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Detached while the day wheel is rebuilt, so any change its reset raises does not call
        // back into onChanged.
        mWvDay.removeChangingListener(this);
        // Example: day 31 (index 30) moving to a 30-day month becomes index 29, which is day 30.
        config(mWvDay, new WheelNumberAdapter(getContext(), 1, days), Math.min(dayIndex, days - 1));
        mWvDay.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mWvYear || wheel == mWvMonth) {
            // The null wheel passed by setCurrentDate and setOnDateSelectedListener matches
            // neither wheel, so that call only reports the date.
            configDays(mWvDay.getCurrentItem());
        }
        if (mOnDateSelectListener != null) {
            mOnDateSelectListener.onDateSelected(mBeginYear + mWvYear.getCurrentItem(), mWvMonth.getCurrentItem(),
                    mWvDay.getCurrentItem() + 1);
        }
    }

    /** Shows the date; the month counts from 0. */
    public void setCurrentDate(int year, int month, int day) {
        mWvYear.setCurrentItem(year - mBeginYear);
        mWvMonth.setCurrentItem(month);
        configDays(day - 1);
        onChanged(null, -1, -1);
    }

    /** Any listener hears the shown date at once. */
    public void setOnDateSelectedListener(OnDateSelectListener listener) {
        mOnDateSelectListener = listener;
        if (listener != null) {
            onChanged(null, -1, -1);
        }
    }
}
