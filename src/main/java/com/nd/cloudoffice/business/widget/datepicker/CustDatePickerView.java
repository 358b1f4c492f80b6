/*
 * Wraps the platform DatePickerDialog. The setters only store the starting day, title and
 * cancelable flag, and show builds a new dialog from them on each call. Setters called after show
 * therefore affect only the next show. The chosen day comes back through the listener as a Date at
 * local midnight.
 */
package com.nd.cloudoffice.business.widget.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import modify.z.com.bigkoo.pickerview.TimePickerView;

/** A date picker: shows the set date, tells the listener the chosen one. */
public class CustDatePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context mContext;
    /**
     * Starts as the current time, so without setTime the dialog opens on today.
     */
    private final Calendar mTime = Calendar.getInstance();
    private boolean mCancelable = true;
    private String mTitle;
    private OnTimeSelectListener mListener;

    public CustDatePickerView(Context context, TimePickerView.Type type) {
        mContext = context;
    }

    /**
     * date must not be null, since Calendar.setTime reads it. Only the year, month and day are
     * used later.
     */
    public void setTime(Date date) {
        mTime.setTime(date);
    }

    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                // The dialog's month is 0-based like Calendar's, so it passes through unchanged.
                // Hour, minute and second are zeroed here, and milliseconds on the next line, so
                // the result is the start of that day.
                c.set(year, month, day, 0, 0, 0);
                c.set(Calendar.MILLISECOND, 0);
                // With no listener, the chosen date is dropped.
                if (mListener != null) {
                    mListener.onTimeSelect(c.getTime());
                }
            }
        }, mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(mTitle);
        // The flag is read at show time, so it must be set before show.
        dialog.setCancelable(mCancelable);
        dialog.show();
    }
}
