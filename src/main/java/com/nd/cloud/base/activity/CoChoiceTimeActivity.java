package com.nd.cloud.base.activity;

import android.view.View;

import com.nd.cloud.base.view.datetime.TimeView;

import java.util.Calendar;

/**
 * Picks a time of today. OK returns it as "result" and "time_str" (HH:mm) and as the Date "time".
 */
public class CoChoiceTimeActivity extends CoChoiceDateActivity {

    @Override
    protected View createPicker() {
        TimeView view = new TimeView(this);
        view.setOnTimeSelectedListener(new TimeView.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                mCalendar.set(Calendar.MINUTE, minute);
            }
        });
        return view;
    }

    @Override
    protected String getFormat() {
        return "HH:mm";
    }
}
