/*
 * Lays out one month as a grid. The constructor works out, with a Calendar, how many blank cells
 * come before day 1 and how many days the month has. Each position maps to a day through getDay,
 * and getView draws that day in a reused TextView. The selected day takes priority over a mark.
 */
package com.erp.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The days of one month in week rows starting on Monday, with blanks before the first day. The
 * selected day is highlighted and the marked days (yyyy-MM-dd) are tinted.
 */
public class MonthGridAdapter extends BaseAdapter {

    public interface DaySelectListener {
        /** month counts from 1. */
        void onDaySelected(int year, int month, int day);
    }

    private final Context mContext;
    private final int mYear;
    private final int mMonth;
    /**
     * The number of cells before day 1, from 0 to 6.
     */
    private final int mBlanks;
    private final int mDays;
    private final List<String> mMarked;
    private int mSelectedDay;

    /** month counts from 1; selectedDay 0 selects no day. */
    public MonthGridAdapter(Context context, int year, int month, int selectedDay, List<String> marked) {
        mContext = context;
        mYear = year;
        mMonth = month;
        mSelectedDay = selectedDay;
        mMarked = marked;
        Calendar c = Calendar.getInstance();
        // The Calendar is cleared so that only the year, the month and day 1 set the date, with no
        // time of day left over.
        c.clear();
        // Calendar months count from 0, so the month counting from 1 is lowered by one.
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and adding 5 mod 7 turns Monday into 0
        // and Sunday into 6. For a month that starts on a Wednesday (4), this gives 9 % 7 = 2
        // blanks.
        mBlanks = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        mDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The day at the position; 0 for a blank. */
    public int getDay(int position) {
        // With 2 blanks, positions 0 and 1 give 0, and position 2 gives day 1.
        return position < mBlanks ? 0 : position - mBlanks + 1;
    }

    public void setSelectedDay(int day) {
        mSelectedDay = day;
        // Redraws the cells so the highlight moves to the new day.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There are no blanks after the last day, so the last row can be short.
        return mBlanks + mDays;
    }

    @Override
    public Integer getItem(int position) {
        return getDay(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int day = getDay(position);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 16, 0, 16);
        tv.setText(day == 0 ? "" : String.valueOf(day));
        // The date is padded to four, two and two digits, so marked entries must use the same
        // zero-padded form to match.
        String date = String.format(Locale.US, "%04d-%02d-%02d", mYear, mMonth, day);
        int background = Color.TRANSPARENT;
        // Both checks need a real day, so blanks stay plain even when the selected day is 0. The
        // selected colour is tested first and wins over a mark on the same day.
        if (day != 0 && day == mSelectedDay) {
            background = Color.rgb(0x30, 0xa2, 0xf1);
        } else if (day != 0 && mMarked != null && mMarked.contains(date)) {
            background = Color.rgb(0xE3, 0xF2, 0xFD);
        }
        tv.setBackgroundColor(background);
        return tv;
    }
}
