/*
 * Lets the user pick one of their calendars and hands the choice back to the calling screen. On
 * create, the activity reads the locally stored calendars on the shared thread pool. Back on the
 * UI thread it shows them as rounded, colour-filled rows. The refresh button first syncs from ERP
 * and then rebuilds the list the same way. If no calendar is found, both paths add a built-in
 * default calendar. Tapping a row returns that calendar's name, code and colour type as a result
 * and closes the screen.
 */
package com.nd.erp.schedule.view.tm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.android.common.BaseActivity;
import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzCalendar;
import com.nd.erp.schedule.entity.EnCalendar;

import java.util.ArrayList;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.AsyncRunner;
import nd.erp.sdk.ErpUserConfig;

/**
 * 选择日历页
 */
public class SelectCalendar  extends BaseActivity
{
	private ImageView btnReturnTm, imgUpdate;
	private ListView calendarListView;
	/**
	 * Written on pool threads and read on the UI thread, and replaced on every load. It can
	 * briefly hold null when the local read returns null, until the UI step substitutes a list.
	 */
	private List<EnCalendar> calList = null;
	private View.OnClickListener onBackTmClick = new View.OnClickListener() {
		@Override
		public void onClick(View p1)
		{
			finish();
		}
	};
	/**
	 * The spinner is shown before the work is submitted and hidden only in the UI-thread step. The
	 * sync must finish before the local re-read, so the list reflects ERP.
	 */
	private View.OnClickListener onUpdateCalendarClick = new View.OnClickListener() {
		@Override
		public void onClick(View p1)
		{
			findViewById(R.id.fullscreen_loading_indicator_large).setVisibility(View.VISIBLE);
			NDApp.threadPool.submit(new AsyncRunner(null) {

				@Override
				public void run()
				{
					// 从ERP同步日历后重新读取本地日历
					BzCalendar.updateCalendarFromERP(ErpUserConfig.getInstance().getUserCode());
					calList = BzCalendar.getLocalCalendar(ErpUserConfig.getInstance().getUserCode());

					runOnUiThread(new Runnable() {
						@Override
						public void run()
						{
							findViewById(R.id.fullscreen_loading_indicator_large).setVisibility(View.GONE);
							// An empty or null result gets one placeholder calendar, with code 0
							// and colour type 6, so the list always has a row. Picking that row
							// returns code 0.
							if(calList == null || calList.size() == 0){//无日历时加入默认日历
								if (calList == null) {
									calList = new ArrayList<EnCalendar>();
								}
								EnCalendar cal = new EnCalendar();
								cal.setCalendarCode(0);
								cal.setColorType(6);
								cal.setUserID(ErpUserConfig.getInstance().getUserCode());
								cal.setCalendarName("我的默认日历");
								calList.add(cal);
							}
							CalendarAdapter adapter = new CalendarAdapter(calList);
							// Only the adapter is swapped here. The item listener set during
							// initial setup stays on the ListView, so taps keep working after a
							// refresh.
							calendarListView.setAdapter(adapter);
						}
					});
				}
			});
		}
	};
	/**
	 * Position arg2 is resolved through the adapter, so it indexes the list currently shown. The
	 * caller reads the extras by these three keys.
	 */
	private AdapterView.OnItemClickListener onListViewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			EnCalendar cal = (EnCalendar)arg0.getAdapter().getItem(arg2);
			Intent data = new Intent();
			data.putExtra("calendarName", cal.getCalendarName());
			data.putExtra("calendarCode", cal.getCalendarCode());
			data.putExtra("colorType", cal.getColorType());
			setResult(RESULT_OK, data);
			finish();
		}
	};

	/**
	 * Must run after setContentView and before initUIControls, which dereferences these fields.
	 */
	protected void findUIControls()
	{
		calendarListView = (ListView)findViewById(R.id.tm_calendar_manage_list);
		imgUpdate = (ImageView)findViewById(R.id.tm_calendar_update);
		btnReturnTm = (ImageView)findViewById(R.id.btn_return_addevent);
	}

	/**
	 * Types 1 to 21 each map to their own middle colour resource. Any other value, such as 0, 22
	 * or a negative number, falls back to the colour 6 resource, the same as type 6.
	 */
	public static int choseColorByColorCode(Context context, int colorType)
	{
		int color;
		switch (colorType) {
			case 1:
				color = context.getResources().getColor(R.color.affair_color1_middle);
				break;
			case 2:
				color = context.getResources().getColor(R.color.affair_color2_middle);
				break;
			case 3:
				color = context.getResources().getColor(R.color.affair_color3_middle);
				break;
			case 4:
				color = context.getResources().getColor(R.color.affair_color4_middle);
				break;
			case 5:
				color = context.getResources().getColor(R.color.affair_color5_middle);
				break;
			case 6:
				color = context.getResources().getColor(R.color.affair_color6_middle);
				break;
			case 7:
				color = context.getResources().getColor(R.color.affair_color7_middle);
				break;
			case 8:
				color = context.getResources().getColor(R.color.affair_color8_middle);
				break;
			case 9:
				color = context.getResources().getColor(R.color.affair_color9_middle);
				break;
			case 10:
				color = context.getResources().getColor(R.color.affair_color10_middle);
				break;
			case 11:
				color = context.getResources().getColor(R.color.affair_color11_middle);
				break;
			case 12:
				color = context.getResources().getColor(R.color.affair_color12_middle);
				break;
			case 13:
				color = context.getResources().getColor(R.color.affair_color13_middle);
				break;
			case 14:
				color = context.getResources().getColor(R.color.affair_color14_middle);
				break;
			case 15:
				color = context.getResources().getColor(R.color.affair_color15_middle);
				break;
			case 16:
				color = context.getResources().getColor(R.color.affair_color16_middle);
				break;
			case 17:
				color = context.getResources().getColor(R.color.affair_color17_middle);
				break;
			case 18:
				color = context.getResources().getColor(R.color.affair_color18_middle);
				break;
			case 19:
				color = context.getResources().getColor(R.color.affair_color19_middle);
				break;
			case 20:
				color = context.getResources().getColor(R.color.affair_color20_middle);
				break;
			case 21:
				color = context.getResources().getColor(R.color.affair_color21_middle);
				break;
			default:
				color = context.getResources().getColor(R.color.affair_color6_middle);
				break;
		}
		return color;
	}

	protected void initUIControls()
	{
		imgUpdate.setOnClickListener(onUpdateCalendarClick);
		btnReturnTm.setOnClickListener(onBackTmClick);

		//日历
		findViewById(R.id.fullscreen_loading_indicator_large).setVisibility(View.VISIBLE);
		NDApp.threadPool.submit(new AsyncRunner(null) {

			@Override
			public void run()
			{
				// This empty list is overwritten at once by the local read, so the null check
				// below tests what getLocalCalendar returned.
				calList = new ArrayList<EnCalendar>();
				calList = BzCalendar.getLocalCalendar(ErpUserConfig.getInstance().getUserCode());

				runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						// Same default-calendar rule as the refresh path, so both loads show an
						// identical list for a user with no calendars.
						if(calList == null || calList.size() == 0){//无日历时加入默认日历
							if (calList == null) {
								calList = new ArrayList<EnCalendar>();
							}
							EnCalendar cal = new EnCalendar();
							cal.setCalendarCode(0);
							cal.setColorType(6);
							cal.setUserID(ErpUserConfig.getInstance().getUserCode());
							cal.setCalendarName("我的默认日历");
							calList.add(cal);
						}
						CalendarAdapter adapter = new CalendarAdapter(calList);
						calendarListView.setAdapter(adapter);
						// The click listener is attached once, only after the first adapter
						// exists.
						calendarListView.setOnItemClickListener(onListViewItemClick);
						findViewById(R.id.fullscreen_loading_indicator_large).setVisibility(View.GONE);
					}
				});
			}
		});

	}

	@Override
	protected void onBaseCreate(Bundle savedInstanceState)
	{
		// Order matters: the layout must be set before lookups, and lookups must come before
		// listeners are attached.
		setContentView(R.layout.erp_tm_activity_calendar_manage);
		// 获取控件
		findUIControls();
		// 初始化UI控件
		initUIControls();
	}

	/**
	 * Keeps the caller's list by reference, and its own calList field shadows the activity's. Item
	 * ids are simply positions.
	 */
	public class CalendarAdapter extends BaseAdapter{

		private List<EnCalendar> calList;
		public CalendarAdapter(List<EnCalendar> list)
		{
			calList = list;
		}

		@Override
		public int getCount()
		{
			return calList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return calList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh row is inflated on every call and convertView is ignored, so each scroll
			// rebuilds the row and its drawable.
			convertView = getLayoutInflater().inflate(R.layout.erp_tm_item_calendar_list, null);
			TextView calName = (TextView)convertView.findViewById(R.id.calendar_name);
			LinearLayout lyt = (LinearLayout)convertView.findViewById(R.id.lyt_calendar_item);
			GradientDrawable background = new GradientDrawable();
			// The eight values are x,y radius pairs for the four corners, giving each corner a
			// 20-pixel radius.
			float[] pic = {20, 20,20, 20,20, 20,20, 20};
			background.setCornerRadii(pic);//设置背景圆角
			// A 2-pixel border in the timescale dash colour, drawn around the fill chosen from the
			// calendar's colour type.
			background.setStroke(2, getResources().getColor(R.color.timescale_dash));//设置边框颜色
			background.setColor(choseColorByColorCode(SelectCalendar.this, calList.get(position).getColorType()));//设置背景填充
			lyt.setBackgroundDrawable(background);
			calName.setText(calList.get(position).getCalendarName());
			return convertView;
		}
	}
}
