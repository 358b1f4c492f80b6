/*
 * Lays a title, a DateView and an OK button in a plain Dialog. The dialog object itself listens to
 * the DateView and keeps the last reported year, month and day. OK dismisses the dialog and passes
 * those values to the caller's listener. A null title hides the title row.
 */
package com.nd.cloud.base.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloud.base.view.datetime.DateView;

/**
 * A titled date picker; OK tells the listener the shown date (month counted from 0).
 */
public class DateDialog implements DateView.OnDateSelectListener {
    private final Dialog mDialog;
    /**
     * These stay 0 until the DateView calls onDateSelected, so if it never does, OK passes 0, 0,
     * 0.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    public DateDialog(Context context, String title, final DateView.OnDateSelectListener listener) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        DateView dateView = new DateView(context);
        dateView.setOnDateSelectedListener(this);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hands the kept values to the listener.
                mDialog.dismiss();
                listener.onDateSelected(mYear, mMonth, mDay);
            }
        });
        root.addView(titleView);
        root.addView(dateView);
        root.addView(ok);
        mDialog = new Dialog(context);
        mDialog.setContentView(root);
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void show() {
        mDialog.show();
    }
}
