/*
 * Shows an hour wheel and a minute wheel in the shared time layout and reports the chosen hour and
 * minute to an OnTimeSelectedListener. Each constructor creates the calendar and calls init. init
 * inflates the layout and runs configWheelView, which fills both wheels, selects the current time
 * and attaches this view as the change listener. Every wheel change goes to onChanged, which reads
 * the item indices of both wheels as the hour and the minute.
 */
package com.nd.cloud.base.view.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nd.cloud.base.R;
import com.nd.cloud.base.adapter.WheelNumberAdapter;
import nd.erp.android.control.wheel.OnWheelChangedListener;
import nd.erp.android.control.wheel.WheelView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

public class TimeView extends FrameLayout implements OnWheelChangedListener {
    private WheelView mWvHour;
    private WheelView mWvMinute;
    /**
     * Scratch calendar that onChanged overwrites with the selected hour and minute before reading
     * them back for the listener.
     */
    private Calendar mCalendar;
    private OnTimeSelectedListener mOnTimeSelectedListener;

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute);
    }

    public TimeView(Context context) {
        super(context);
        mCalendar = Calendar.getInstance();
        init(context);
        // Never executed; only references the Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCalendar = Calendar.getInstance();
        init(context);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCalendar = Calendar.getInstance();
        init(context);
    }

    private int getColor(int id) {
        return getResources().getColor(id);
    }

    void addChangedListener() {
        mWvHour.addChangingListener(this);
        mWvMinute.addChangingListener(this);
    }

    void configHourView() {
        WheelView wheelView = mWvHour;
        // The item index equals the hour of day; the initial selection comes from a fresh
        // Calendar, not from mCalendar.
        wheelView.setViewAdapter(new WheelNumberAdapter(getContext(), 0, 24));
        wheelView.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wheelView.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        wheelView.setTextSize(20, 14);
        wheelView.setCurrentItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    void configMinuteView() {
        WheelView wheelView = mWvMinute;
        // The item index equals the minute, so 17 minutes past the hour selects item 17.
        wheelView.setViewAdapter(new WheelNumberAdapter(getContext(), 0, 60));
        wheelView.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wheelView.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        wheelView.setTextSize(20, 14);
        wheelView.setCurrentItem(Calendar.getInstance().get(Calendar.MINUTE));
    }

    void configWheelView() {
        configHourView();
        configMinuteView();
        addChangedListener();
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.co_base_view_choice_time, this, true);
        mWvHour = (WheelView) findViewById(R.id.wv_hour);
        mWvMinute = (WheelView) findViewById(R.id.wv_minute);
        configWheelView();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        Calendar mCalendar = this.mCalendar;
        mCalendar.set(Calendar.HOUR_OF_DAY, mWvHour.getCurrentItem());
        // Both values come straight from item indices, so items 9 and 5 give 9:05. The wheel
        // arguments are unused, which lets setOnTimeSelectedListener pass null.
        mCalendar.set(Calendar.MINUTE, mWvMinute.getCurrentItem());
        mCalendar.set(Calendar.SECOND, 0);
        if (mOnTimeSelectedListener != null) {
            mOnTimeSelectedListener.onTimeSelected(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
        }
    }

    public void setCurrentTime(int hour, int minute) {
        // The arguments are used directly as item indices, the same mapping that onChanged reads
        // back.
        mWvHour.setCurrentItem(hour);
        mWvMinute.setCurrentItem(minute);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mOnTimeSelectedListener = listener;
        if (mOnTimeSelectedListener != null) {
            // Pushes the current selection to the new listener right away.
            onChanged(null, -1, -1);
        }
    }
}
