package com.erp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A month calendar: tapping a day selects it and tells the listener.
 */
public class MonthWidget extends NoScrollGridView {

    public MonthWidget(Context context) {
        this(context, null);
    }

    public MonthWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
    }

    /**
     * Shows the month (counted from 1) of the year with the selected day (0 for none) and the
     * marked dates (yyyy-MM-dd).
     */
    public void setDate(final int year, final int month, final MonthGridAdapter.DaySelectListener listener,
            int selectedYear, int selectedMonth, int selectedDay, List<String> marked) {
        boolean sameMonth = selectedYear == year && selectedMonth == month;
        final MonthGridAdapter adapter = new MonthGridAdapter(getContext(), year, month, sameMonth ? selectedDay : 0,
                marked);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int day = adapter.getDay(position);
                if (day != 0) {
                    adapter.setSelectedDay(day);
                    listener.onDaySelected(year, month, day);
                }
            }
        });
    }
}
