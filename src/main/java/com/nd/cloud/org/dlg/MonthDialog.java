/*
 * Shows a bottom-anchored month picker dialog with a title, cancel and confirm. It listens to its
 * own MonthView, keeps the latest year and month reported, and passes them to the caller's
 * listener only when confirm is tapped. The window fills the screen width, and its height is the
 * smaller of the content height and three quarters of the screen.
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

import com.nd.cloud.base.view.datetime.MonthView;
import com.nd.cloud.org.R;

/**
 * 月份选择Dialog
 */
@Deprecated
public class MonthDialog extends AlertDialog implements View.OnClickListener, MonthView.OnMonthSelectListener {

    private final MonthView.OnMonthSelectListener mOnMonthSelectListener;
    private final String mTitle;
    /**
     * These stay 0 until MonthView reports a selection, so confirming first reports year 0 and
     * month 0.
     */
    private int mSelectYear;
    private int mSelectMonth;

    public MonthDialog(Context context, String title, MonthView.OnMonthSelectListener l) {
        super(context);
        mTitle = title;
        mOnMonthSelectListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        View v = LayoutInflater.from(getContext()).inflate(R.layout.co_org_dlg_month, null);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        MonthView monthView = (MonthView) v.findViewById(R.id.mv_month);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvTitle.setText(mTitle);
        monthView.setOnMonthSelectedListener(this);
        v.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight * 3 / 4, View.MeasureSpec.AT_MOST));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = screenWidth;
        // On a 1280px-high screen the cap is 960, so taller content is cut to 960 and shorter
        // content keeps its measured height.
        params.height = Math.min(screenHeight  * 3 / 4, v.getMeasuredHeight());
        getWindow().setAttributes(params);
        setContentView(v);
    }

    @Override
    public void onClick(View v) {
        // Reports only on a confirm tap with a non-null listener; any click then dismisses.
        if (v.getId() != R.id.btn_cancel && v.getId() == R.id.btn_confirm && mOnMonthSelectListener != null) {
            mOnMonthSelectListener.onMonthSelected(mSelectYear, mSelectMonth);
        }
        dismiss();
    }

    @Override
    public void onMonthSelected(int year, int month) {
        mSelectYear = year;
        mSelectMonth = month;
    }
}
