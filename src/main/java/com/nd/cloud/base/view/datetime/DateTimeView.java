/*
 * Keeps the latest date from its DateView and the latest time from its TimeView in fields. On a
 * change from either, it hands all five values to one listener, so a date change carries the last
 * time and a time change the last date.
 */
package com.nd.cloud.base.view.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A date and time picker: the date wheels beside the hour and minute wheels. The listener hears
 * every change, with the month counted from 0.
 */
public class DateTimeView extends LinearLayout implements DateView.OnDateSelectListener,
        TimeView.OnTimeSelectedListener {
    private final DateView mDateView;
    private final TimeView mTimeView;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private OnDateTimeSelectedListener mListener;

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(int year, int month, int day, int hour, int minute);
    }

    public DateTimeView(Context context) {
        this(context, null);
    }

    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mDateView = new DateView(context);
        mTimeView = new TimeView(context);
        // Widths split 3 to 2 between date and time; the zero width lets the weights decide.
        addView(mDateView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        addView(mTimeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        // DateView reports its shown date as soon as it gets a listener, so the date fields are
        // filled here, before any outside listener is set.
        mDateView.setOnDateSelectedListener(this);
        mTimeView.setOnTimeSelectedListener(this);
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        tell();
    }

    @Override
    public void onTimeSelected(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
        tell();
    }

    private void tell() {
        if (mListener != null) {
            mListener.onDateTimeSelected(mYear, mMonth, mDay, mHour, mMinute);
        }
    }

    public void setCurrentDateTime(int year, int month, int day, int hour, int minute) {
        // DateView reports back through onDateSelected, so the listener hears the new date through
        // tell.
        mDateView.setCurrentDate(year, month, day);
        mTimeView.setCurrentTime(hour, minute);
    }

    /** Any listener hears the shown date and time at once. */
    public void setOnTimeSelectedListener(OnDateTimeSelectedListener listener) {
        mListener = listener;
        tell();
    }
}
