/*
 * Full-screen date picker for a contract's end date, the mirror of the start-date picker. The
 * DateView reports each pick into mYear, mMonth and mDay. On confirm, those fields are formatted
 * into a yyyy-MM-dd string, and the date is accepted only if the start date given through
 * setBeginTime falls before it. setCurrentTime preselects a date in the picker. Callers are
 * expected to set both times before calling show.
 */
package com.nd.cloudoffice.contractmanagement.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.utils.DateHelper;
import com.nd.cloudoffice.contractmanagement.utils.ProjectHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * @desp 选择合同完成时间公共类
 */
public class SelectEndTimePop extends PopupWindow implements View.OnClickListener{
    private Context context;
    private SelectListener selectListener;
    private View rootView;
    private TextView tvCancel;
    private TextView tvComfirm;
    private DateView choiceDate;
    /**
     * These fields hold the last date reported by the picker's listener, and the month is
     * zero-based, as the +1 in onClick shows. They change only when that listener fires.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * beginTime stays null until setBeginTime receives a non-empty string; an empty value keeps
     * the previous one.
     */
    private String beginTime;



    public SelectEndTimePop(Context context, SelectListener selectListener){
        super(context);
        this.context=context;
        this.selectListener=selectListener;
        rootView= View.inflate(context, R.layout.pop_contract_select_time,null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(-1);
        setHeight(-1);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();
    }


    private void findComponent(){
        tvCancel=(TextView)rootView.findViewById(R.id.tvCancel);
        tvComfirm=(TextView)rootView.findViewById(R.id.tvComfirm);
        choiceDate=(DateView)rootView.findViewById(R.id.choiceDate);
    }


    private void initComponent(){
        tvCancel.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        // rlyt_all is the full-screen root, so tapping outside the picker dismisses it without a
        // selection.
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
        choiceDate.setOnDateSelectedListener(new DateView.OnDateSelectListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.tvComfirm) {
            ProjectHelper.disableViewDoubleClick(v);
            if(selectListener!=null){
                // For year Y, month index 11 and day 3, this gives "Y-12-3". Parsing it and
                // formatting it back with the same pattern turns it into "Y-12-03" before the
                // comparison and the callback.
                String timeStr=mYear+"-"+(mMonth+1)+"-"+mDay;
                Date date=Helper.string2Date(timeStr,"yyyy-MM-dd");
                String newDate=Helper.date2String(date, "yyyy-MM-dd");
                // The argument order is reversed from the start-date picker: the stored start date
                // comes first, so the new date must come after it.
                if(ProjectHelper.isBefore(beginTime,newDate)){
                    selectListener.onSelectDate(newDate);
                    dismiss();
                }
                else{
                    // On rejection, the popup stays open so that another date can be picked.
                    ToastHelper.displayToastShort(context,"合同结束日期应在合同起始日期之后");
                }
            }
        }else if (id == R.id.rlyt_all) {
            dismiss();
        }
    }


    public interface SelectListener{
        void onSelectDate(String dateTime);
    }


    public void setBeginTime(String time){
        if(Helper.isNotEmpty(time)) {
            this.beginTime = time;
        }
    }


    /**
     * A null or empty time is ignored. A parse failure is printed and leaves the picker unchanged.
     * Calendar.MONTH is zero-based, which matches the month index that onClick adds one to.
     */
    public void setCurrentTime(String time){
        if(Helper.isNotEmpty(time)){
            try {
                Date date=DateHelper.string2Date(time,"yyyy-MM-dd");
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(date);
                choiceDate.setCurrentDate(mCalendar.get(Calendar.YEAR),
                        mCalendar.get(Calendar.MONTH),
                        mCalendar.get(Calendar.DAY_OF_MONTH));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void show(View parent){
        // NO_GRAVITY at 0,0, with a window of full size, fills the screen.
        showAtLocation(parent, Gravity.NO_GRAVITY,0,0);
    }
}
