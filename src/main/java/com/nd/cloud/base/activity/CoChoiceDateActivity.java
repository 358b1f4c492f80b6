/*
 * Builds a picker view from createPicker above an OK button. The picker's listener writes into
 * mCalendar, and OK formats mCalendar with getFormat and returns it. Subclasses override both
 * methods to pick a time, or a date and time, with the same result extras. Without a pick, the
 * result is the moment the screen opened, with the fields cleared here and in createPicker set to
 * 0.
 */
package com.nd.cloud.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.cloud.base.view.datetime.DateView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date. OK returns it as "result" and "time_str" (yyyy-MM-dd) and as the Date "time".
 */
public class CoChoiceDateActivity extends AbstractActivity {
    /** The picked moment, seconds cleared. */
    protected final Calendar mCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared once, so the returned Date holds whole minutes.
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createPicker());
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same text goes into both string extras.
                String text = new SimpleDateFormat(getFormat(), Locale.getDefault()).format(mCalendar.getTime());
                Intent data = new Intent();
                data.putExtra("result", text);
                data.putExtra("time_str", text);
                data.putExtra("time", mCalendar.getTime());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    protected View createPicker() {
        DateView view = new DateView(this);
        // A date alone returns midnight, because hour and minute are cleared before any pick.
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        view.setOnDateSelectedListener(new DateView.OnDateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Month counts from 0, as Calendar expects. Hour and minute stay as cleared.
                mCalendar.set(year, month, day);
            }
        });
        return view;
    }

    protected String getFormat() {
        return "yyyy-MM-dd";
    }
}
