/*
 * Renders a month calendar from its arguments. The date under "time" is split by DateUtils into
 * year, month and day, and the dates under "strList" are marked; both are handed to the
 * MonthWidget. The widget reports a tapped day, which is written as a zero-padded date string and
 * forwarded to the host activity when it implements this class's DateSelectListener.
 */
package com.nd.cloudoffice.sign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erp.common.widget.MonthGridAdapter;
import com.erp.common.widget.MonthWidget;
import com.nd.cloudoffice.sign.util.DateUtils;

import java.util.ArrayList;

public class  MonthPreviousFragment extends Fragment implements View.OnClickListener {
		/**
		 * Stays null until a day is tapped while the activity implements
		 * MonthPreviousFragment.DateSelectListener; implementing another month fragment's
		 * interface does not count.
		 */
		private DateSelectListener listener;
		private ArrayList<String> selectedDates ;
		private String dateText;
		
		public interface DateSelectListener {
			
			void onDateSelected(String selectedDay);
			
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View monthView = LayoutInflater.from(getActivity()).inflate(R.layout.item_monthwidget, null);
			MonthWidget monthWidget = (MonthWidget) monthView.findViewById(R.id.monthwidget);
			Bundle arguments = this.getArguments();
			if(arguments != null){
				dateText = arguments.getString("time");
				selectedDates = (ArrayList<String>) arguments.getSerializable("strList");
			}
			int month = DateUtils.getMonth(dateText);
			int year = DateUtils.getYear(dateText);
			int day = DateUtils.getDay(dateText);
			
			monthWidget.setDate(year, month,new MonthGridAdapter.DaySelectListener() {
				
				@Override
				public void onDaySelected(int year, int month, int day) {
					// Format as yyyy-MM-dd
					String dateText = year+"-";
					// Single-digit values get a leading zero: month 1 with day 9 gives year-01-09.
					if(month < 10)
						dateText += "0"+month+"-";
					else
						dateText+=month+"-";
					if(day < 10)
						dateText += "0"+day;
					else
						dateText+=day;
					if (listener == null && getActivity() instanceof DateSelectListener)
						listener = (DateSelectListener) getActivity();
					if (listener != null)
						listener.onDateSelected(dateText); 
				}
			},year,month,day,selectedDates);
			
			return monthView;
		}

		@Override
		public void onClick(View v) {
			
		}
    }
