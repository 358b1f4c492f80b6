/*
 * Shows a full-screen date-and-time picker popup and reports the chosen moment as a "yyyy-MM-dd
 * HH:mm" string. The constructor inflates the layout and wires the views. The DateTimeView
 * listener copies each selection into the m-fields. A confirm tap in onClick formats those fields
 * and passes the result to SelectListener. setCurrentTime can preset the picker before show is
 * called.
 */
package com.nd.cloudoffice.contractmanagement.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.view.datetime.DateTimeView;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.utils.DateHelper;
import com.nd.cloudoffice.contractmanagement.utils.ProjectHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择提醒时间控件
 */

public class SelectRemindTimePop extends PopupWindow implements View.OnClickListener {

    private Context context;

    //根布局
    private View rootView;

    private TextView tvCancel;
    private TextView tvComfirm;
    private DateTimeView choiceDate;

    private SelectListener selectListener;

    //已选中的日期和时间
    private int mYear;
    /**
     * Zero-based month as delivered by the picker, the same convention as Calendar.MONTH; onClick
     * adds 1 only when building the string.
     */
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;


    public SelectRemindTimePop(Context context, SelectListener selectListener) {
        super(context);

        this.context = context;
        this.selectListener = selectListener;

        rootView = View.inflate(context, R.layout.pop_contract_select_remind_time, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        this.setContentView(rootView);
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it on older platform versions. Together with focusable and outside-touchable, this lets
        // those taps close the popup.
        this.setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();
    }

    private void findComponent() {
        tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        tvComfirm = (TextView) rootView.findViewById(R.id.tvComfirm);
        choiceDate = (DateTimeView) rootView.findViewById(R.id.choiceDate);
    }

    private void initComponent() {
        tvCancel.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);

        // onClick treats a tap on rlyt_all as a dismiss, so it closes the popup without reporting
        // a value.
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);

        choiceDate.setOnTimeSelectedListener(new DateTimeView.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                mYear = year;
                mMonth = month;
                mDay = day;
                mHour = hour;
                mMinute = minute;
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
            // Dismissal sits inside this check, so with no listener set the confirm tap neither
            // reports nor closes the popup.
            if (selectListener != null) {
                // Fields are joined without padding, so year 2023, month index 2, day 5 and 9:07
                // give "2023-3-5 9:7". Parsing and formatting it again with the same pattern hands
                // the listener "2023-03-05 09:07".
                String str = mYear + "-" + (mMonth + 1) + "-" + mDay + " " + mHour + ":" + mMinute ;
                String str2 = Helper.date2String(Helper.string2Date(str, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");

                selectListener.onSelectDate(str2);
                dismiss();
            }

        } else if (id == R.id.rlyt_all) {
            dismiss();
        }

    }

    public void setCurrentTime(String time) {

        // Empty input leaves the picker as it is. A string that fails to parse is caught and
        // logged, so the picker also keeps its current value.
        if(Helper.isNotEmpty(time)){
            try{
                Date date = DateHelper.string2Date(time,"yyyy-MM-dd HH:mm");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // Calendar.MONTH is zero-based, matching the picker's month argument, so no offset
                // is applied here.
                choiceDate.setCurrentDateTime(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * 显示
     */
    public void show(View model) {
        // NO_GRAVITY at offset 0,0 places the full-screen window at the top-left of the anchor's
        // window.
        showAtLocation(model, Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * Receives the formatted string on confirm, on the thread that handled the click.
     */
    public interface SelectListener {
        void onSelectDate(String date);

    }

}
