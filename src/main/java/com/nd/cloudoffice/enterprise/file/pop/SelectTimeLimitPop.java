/*
 * Full-screen popup with a DateTimeView for picking a time limit when sharing a file. Each change
 * in the picker rebuilds dateStr. Confirm parses it and hands the Date to SelectListener only if
 * it is not earlier than the current minute; otherwise a toast is shown and the popup stays open.
 * Cancel and a tap on the backdrop view rlyt_all both dismiss without a callback.
 */
package com.nd.cloudoffice.enterprise.file.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.view.datetime.DateTimeView;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 分享文件选择时间限制pop
 */

public class SelectTimeLimitPop extends PopupWindow implements View.OnClickListener{
    private View rootView;//该popwindow对界面

    private TextView tvCancel;
    private TextView tvComfirm;
    private DateTimeView choiceDate;//时间选择

    private Context context;
    private SelectListener selectListener;
    /**
     * Null until the picker first reports a selection.
     */
    private String dateStr;

    public SelectTimeLimitPop(Context context, SelectListener selectListener){
        super(context);
        this.context = context;
        this.selectListener = selectListener;
        rootView = View.inflate(context, R.layout.pop_select_time_limit, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        this.setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findComponent(){
        tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        tvComfirm = (TextView) rootView.findViewById(R.id.tvComfirm);
        choiceDate = (DateTimeView) rootView.findViewById(R.id.choiceDate);
    }

    private void initComponent(){
        tvCancel.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
        choiceDate.setOnTimeSelectedListener(new DateTimeView.OnDateTimeSelectedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                // The month is shifted by one to fit the 1-based month of the parsing pattern, and
                // no field is zero-padded; for example, month 0, day 5, hour 9 and minute 7 end in
                // "-1-5 9:7".
                dateStr = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.tvComfirm) {
            Date date = Helper.string2Date(dateStr, "yyyy-MM-dd HH:mm");
            // The current time is formatted and parsed back with the same pattern to drop seconds
            // and milliseconds, so a choice equal to the current minute still counts as valid.
            Date currentDate = Helper.string2Date(Helper.date2String(new Date(),
                    "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
            // A null parse result, or a time before the current minute, leads to the toast and
            // leaves the popup open.
            if (date != null && date.getTime() >= currentDate.getTime()){
                selectListener.onSelectDate(date);
                dismiss();
            }else{
                ToastHelper.displayToastShort(context, context.getResources().getString(R.string.enterprise_share_time_limit));
            }
        } else if (id == R.id.rlyt_all) {
            dismiss();
        }
    }

    public void show(View v){
        // Gravity 0 with zero offsets places the popup at the top-left of the window holding v,
        // and its MATCH_PARENT size makes it cover that whole window.
        SelectTimeLimitPop.this.showAtLocation(v, 0,0,0);
    }
    public interface SelectListener{
        void onSelectDate(Date date);
    }
}
