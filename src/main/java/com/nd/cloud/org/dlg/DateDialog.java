/*
 * Shows a bottom-anchored date picker dialog with a title, cancel and confirm. It is registered as
 * the DateView's own selection listener, caches each date the view reports, and passes the last
 * cached date to the caller's listener only when confirm is tapped. The window is sized the same
 * way as the other bottom dialogs: full width, with height capped at three quarters of the screen.
 */
package com.nd.cloud.org.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloud.org.R;

/**
 * 日期选择Dialog
 */
@Deprecated
public class DateDialog extends AlertDialog implements View.OnClickListener, DateView.OnDateSelectListener {
    private final DateView.OnDateSelectListener mOnDateSelectListener;
    private final String mTitle;
    /**
     * These stay 0 until DateView calls onDateSelected, so confirming before any selection reports
     * 0, 0, 0.
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;

    public DateDialog(Context context, String title, DateView.OnDateSelectListener l) {
        super(context);
        mTitle = title;
        mOnDateSelectListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        View v = LayoutInflater.from(getContext()).inflate(R.layout.co_org_dlg_date, null);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        DateView dateView = (DateView) v.findViewById(R.id.mv_date);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvTitle.setText(mTitle);
        dateView.setOnDateSelectedListener(this);
        // Measures at exact screen width and at most three quarters of the height. The window
        // height is the smaller of that cap and the measured height.
        v.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight * 3 / 4, View.MeasureSpec.AT_MOST));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = screenWidth;
        params.height = Math.min(screenHeight * 3 / 4, v.getMeasuredHeight());
        getWindow().setAttributes(params);
        setContentView(v);
    }

    @Override
    public void onClick(View v) {
        // Only a confirm tap with a non-null listener reports the date; the cancel id can never
        // also equal the confirm id.
        if (v.getId() != R.id.btn_cancel && v.getId() == R.id.btn_confirm && mOnDateSelectListener != null) {
            mOnDateSelectListener.onDateSelected(mSelectYear, mSelectMonth, mSelectDay);
        }
        // Every click dismisses, whether it was cancel or confirm.
        dismiss();
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
    }
}
