/*
 * Shows an hour wheel and a minute wheel, whose minute entries come from a list of numeric
 * strings, and reports the chosen hour and minute to an OnTimeSelectedListener. The constructors
 * load the default list from the minute string array. init then inflates the time layout, and
 * configWheelView fills both wheels and attaches this view as the change listener. onChanged turns
 * the hour index into the hour and parses the selected minute string. setMinuteData swaps the
 * list, and mList is the state that both the minute wheel and onChanged read.
 */
package com.nd.cloud.base.view.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nd.cloud.base.R;
import com.nd.cloud.base.adapter.WheelNumberAdapter;
import com.nd.cloud.base.adapter.WheelNumberLimitAdapter;
import nd.erp.android.control.wheel.OnWheelChangedListener;
import nd.erp.android.control.wheel.WheelView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimeLimitView extends FrameLayout implements OnWheelChangedListener {
    private WheelView mWvHour;
    private WheelView mWvMinute;
    private Calendar mCalendar;
    private OnTimeSelectedListener mOnTimeSelectedListener;
    private String[] mMinutes;
    /**
     * Each entry must parse as an int, because onChanged converts the selected string into the
     * minute value.
     */
    private List<String> mList;
    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute);
    }

    public TimeLimitView(Context context) {
        super(context);
        mCalendar = Calendar.getInstance();
        mMinutes = getContext().getResources().getStringArray(R.array.minute);
        // Arrays.asList gives a fixed-size list backed by mMinutes rather than a copy.
        mList = Arrays.asList(mMinutes);
        init(context);
        // Never executed; only references the Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TimeLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCalendar = Calendar.getInstance();
        mMinutes = getContext().getResources().getStringArray(R.array.minute);
        mList = Arrays.asList(mMinutes);
        init(context);
    }

    public TimeLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCalendar = Calendar.getInstance();
        mMinutes = getContext().getResources().getStringArray(R.array.minute);
        mList = Arrays.asList(mMinutes);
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
        // The item index equals the hour of day, so the current hour is selected by index.
        wheelView.setViewAdapter(new WheelNumberAdapter(getContext(), 0, 24));
        wheelView.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wheelView.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        wheelView.setTextSize(20, 14);
        wheelView.setCurrentItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    void configMinuteView(List<String> list) {
        WheelView wheelView = mWvMinute;
        // No current item is set here; when the list is replaced, setMinuteData resets an index
        // that has fallen past the end.
        wheelView.setViewAdapter(new WheelNumberLimitAdapter(getContext(), list, list.size()));

        wheelView.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wheelView.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        wheelView.setTextSize(20, 14);
    }

    void configWheelView() {
        configHourView();
        configMinuteView(this.mList);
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
        // An empty list has no item to read, so the minute falls back to 0 instead of calling get.
        if (mList.isEmpty()) {
            mCalendar.set(Calendar.MINUTE, 0);
        } else {
            // The minute is the parsed label, not the index: if the list held 0, 15, 30 and 45,
            // item 2 would give minute 30.
            mCalendar.set(Calendar.MINUTE, Integer.parseInt(mList.get(mWvMinute.getCurrentItem())));
        }
        mCalendar.set(Calendar.SECOND, 0);
        if (mOnTimeSelectedListener != null) {
            mOnTimeSelectedListener.onTimeSelected(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
        }
    }

    public void setCurrentTime(int hour, int minute) {
        // The minute argument is an index into mList, not a minute value. A null list or an index
        // beyond the list size leaves both wheels untouched.
        if (mList == null || minute > mList.size()) {
            return;
        }
        mWvHour.setCurrentItem(hour);
        mWvMinute.setCurrentItem(minute);
    }

    public void setMinuteData(List<String> list) {
        if (list == null) {
            return;
        } else {
            mList = list;
        }
        configMinuteView(mList);
        // Keeps the index inside the new list: with an old index of 5 and a new list of 4 entries,
        // the wheel goes back to item 0, so the get in onChanged cannot run past the end.
        if (mWvMinute.getCurrentItem() >= mList.size()) {
            mWvMinute.setCurrentItem(0);
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mOnTimeSelectedListener = listener;
        if (mOnTimeSelectedListener != null) {
            // Reports the current selection at once; onChanged does not use its wheel or value
            // arguments, so null and -1 are harmless.
            onChanged(null, -1, -1);
        }
    }
}
