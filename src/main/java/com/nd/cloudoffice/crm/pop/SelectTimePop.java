/*
 * Shows a date wheel and passes the chosen year, month and day to a listener when confirmed,
 * without checking the date's range. The DateView callback stores each new choice in fields, which
 * the confirm button then reads. setCurrentTime presets the wheel from a "yyyy-MM-dd" string.
 * Cancel, confirm and a tap on rlyt_all all close the popup.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.crm.util.DateHelper;
import com.nd.cloudoffice.crm.view.R;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>Description:选择日期Pop</p>
 */
public class SelectTimePop extends PopupWindow implements View.OnClickListener{

    private Context mContext;
    private View rootView;
    private TextView tvCancel;
    private TextView tvComfirm ;
    private DateView choiceDate;

    /**
     * These fields are set by the DateView selection callback and hold Java's default 0 before any
     * callback.
     */
    private int mYear;
    /**
     * The month is zero-based, as in Calendar.MONTH, which setCurrentTime feeds to the wheel.
     */
    private int mMonth ;
    private int mDay;

    private SelectListener selectListener;

    public SelectTimePop(Context mContext,SelectListener selectListener) {
        super(mContext);
        this.mContext = mContext;
        this.selectListener = selectListener;
        rootView = View.inflate(mContext, R.layout.layout_pop_select_time, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        this.setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();
    }

    private void findComponent(){
        tvCancel = (TextView)rootView.findViewById(R.id.tvCancel);
        tvComfirm = (TextView)rootView.findViewById(R.id.tvComfirm);
        choiceDate = (DateView)rootView.findViewById(R.id.choiceDate);
    }

    private void initComponent(){
        tvCancel.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);

        choiceDate.setOnDateSelectedListener(new DateView.OnDateSelectListener(){

            @Override
            public void onDateSelected(int year, int month, int day) {
                mYear = year;
                mMonth = month;
                mDay = day;
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.tvComfirm) {
            if(selectListener != null){
                // The values are passed through unchanged: the month stays zero-based, and any
                // date is accepted.
                selectListener.onSelectDate(mYear,mMonth,mDay);
            }

            dismiss();
        } else if (id == R.id.rlyt_all) {
            dismiss();
        }
    }

    /**
     * timeStr is parsed with "yyyy-MM-dd" and broken into Calendar fields, so "2021-12-01" sets
     * the wheel to 2021, 11, 1. Any exception is printed, and the wheel keeps its previous date.
     */
    public void setCurrentTime(String timeStr){
        try{
            Date date = DateHelper.string2Date(timeStr, "yyyy-MM-dd");
            Calendar calendar  = Calendar.getInstance();
            calendar.setTime(date);

            choiceDate.setCurrentDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void show(View parent){
        // Placed at 0,0 with match-parent size, the popup fills the window, so a tap on rlyt_all
        // reaches onClick.
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 点击回调
     */
    public interface SelectListener{
        void onSelectDate(int year,int month,int day);
    }
}
