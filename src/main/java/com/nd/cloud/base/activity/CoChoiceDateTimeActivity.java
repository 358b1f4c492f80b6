package com.nd.cloud.base.activity;

import android.view.View;

import com.nd.cloud.base.view.datetime.DateTimeView;

/**
 * Picks a date and time. OK returns it as "result" and "time_str" (yyyy-MM-dd HH:mm) and as the
 * Date "time".
 */
public class CoChoiceDateTimeActivity extends CoChoiceDateActivity {

    @Override
    protected View createPicker() {
        DateTimeView view = new DateTimeView(this);
        view.setOnTimeSelectedListener(new DateTimeView.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                mCalendar.set(year, month, day, hour, minute);
            }
        });
        return view;
    }

    @Override
    protected String getFormat() {
        return "yyyy-MM-dd HH:mm";
    }
}
