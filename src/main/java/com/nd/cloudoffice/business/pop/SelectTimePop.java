/*
 * Shows a full-screen date picker built on DateView. Picked values arrive through the DateView
 * callback and are held in mYear, mMonth and mDay. Confirm formats them and sends the result to
 * SelectListener, while cancel and the backdrop only dismiss. setCurrentTime presets the picker
 * from a yyyy-MM-dd string.
 */
package com.nd.cloudoffice.business.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.utils.DateHelper;
import com.nd.cloudoffice.business.utils.ProjectHelper;

import java.util.Calendar;
import java.util.Date;

public class SelectTimePop extends PopupWindow implements View.OnClickListener {

    private Context context;
    private SelectListener selectListener;
    private View rootView;

    private TextView tvCancel;
    private TextView tvComfirm;
    private DateView choiceDate;

    /**
     * These start at 0 and change only in onDateSelected. If the picker never reports a date
     * before confirm, the string sent is "0-1-0".
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    public interface SelectListener{
        void onSelectDate(String date);
    }

    public SelectTimePop(Context context, SelectListener selectListener) {
        super(context);

        this.context = context;
        this.selectListener = selectListener;

        rootView = View.inflate(context, R.layout.pop_select_time, null);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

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
        if(v.getId() == R.id.tvCancel){
            dismiss();
        }else if(v.getId() == R.id.tvComfirm){
            ProjectHelper.disableViewDoubleClick(v);
            // With no listener set, confirm neither reports a date nor closes the popup.
            if(selectListener != null){
                // The month index is zero-based, as setCurrentTime shows by passing
                // Calendar.MONTH, hence the +1. There is no zero padding, so mMonth 2 and mDay 5
                // give a string ending in "-3-5".
                String date = mYear + "-" + (mMonth + 1) + "-" + mDay;
                selectListener.onSelectDate(date);
                dismiss();
            }
        }else if(v.getId() == R.id.rlyt_all){
            dismiss();
        }
    }

    /**
     * Any parse or picker exception is caught and printed, and the picker keeps whatever date it
     * already had.
     */
    public void setCurrentTime(String currentTime) {
        try {
            Date date = DateHelper.string2Date(currentTime, "yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is passed through unchanged, which keeps it zero-based and matches
            // the +1 applied in onClick.
            choiceDate.setCurrentDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void show(View parentView) {
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }
}
