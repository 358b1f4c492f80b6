/*
 * Shows a full-screen date-only picker popup and reports the chosen day as a "yyyy-MM-dd" string.
 * The DateView listener stores each selection in mYear, mMonth and mDay. A confirm tap in onClick
 * formats them and hands the string to SelectListener before dismissing; cancel and rlyt_all
 * dismiss without a result. setCurrentTime presets the picker from an existing value.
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
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.utils.DateHelper;
import com.nd.cloudoffice.contractmanagement.utils.ProjectHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择时间控件
 */

public class SelectTimePop extends PopupWindow implements View.OnClickListener {

    private Context context;

    //根布局
    private View rootView;

    private TextView tvCancel;
    private TextView tvComfirm;
    private DateView choiceDate;

    private SelectListener selectListener;

    //已选中的日期
    private int mYear;
    /**
     * Zero-based month from the picker, matching Calendar.MONTH; one is added only when the string
     * is built.
     */
    private int mMonth;
    private int mDay;


    public SelectTimePop(Context context,  SelectListener selectListener) {
        super(context);

        this.context = context;
        this.selectListener = selectListener;

        rootView = View.inflate(context, R.layout.pop_contract_select_time, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        this.setContentView(rootView);
        // A non-null background is required for this focusable, outside-touchable window to close
        // on outside touches and the back key on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();
    }

    private void findComponent() {
        tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        tvComfirm = (TextView) rootView.findViewById(R.id.tvComfirm);
        choiceDate = (DateView) rootView.findViewById(R.id.choiceDate);
    }

    private void initComponent() {
        tvCancel.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);

        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);

        choiceDate.setOnDateSelectedListener(new DateView.OnDateSelectListener() {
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
            ProjectHelper.disableViewDoubleClick(v);
            // Dismissal is inside the null check, so without a listener the popup stays open after
            // confirm.
            if (selectListener != null) {
                // For year 2024, month index 0 and day 9 this builds "2024-1-9". Parsing and
                // reformatting with "yyyy-MM-dd" passes "2024-01-09" to the listener.
                String str = mYear + "-" + (mMonth + 1) + "-" + mDay;
                String str2 = Helper.date2String(Helper.string2Date(str, "yyyy-MM-dd"), "yyyy-MM-dd");

                selectListener.onSelectDate(str2);
                dismiss();
            }

        } else if (id == R.id.rlyt_all) {
            dismiss();
        }

    }

    public void setCurrentTime(String time) {

        // Empty input skips presetting. Any exception from parsing or from the Calendar step is
        // caught and printed, leaving the picker unchanged.
        if(Helper.isNotEmpty(time)){
            try{
                Date date = DateHelper.string2Date(time,"yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                choiceDate.setCurrentDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * 显示
     */
    public void show(View model) {
        // Shown at the top-left with no gravity; since the window fills the screen, it covers the
        // anchor's whole window.
        showAtLocation(model, Gravity.NO_GRAVITY, 0, 0);
    }


    public interface SelectListener {
        void onSelectDate(String date);

    }

}
