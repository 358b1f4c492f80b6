/*
 * Lets the user choose how an event repeats and, optionally, an end date, then returns the choice
 * to the calling activity as extras under REPEAT_TYPE, WEEK_INFO, REPEAT_TXT and END_TIME. The
 * incoming type and text seed one checkbox row per entry of repeattxt. The weekly and monthly rows
 * open dialogs that rewrite txtrepeatweek and the row label. The three date wheels hold the end
 * date. On save, the chosen type and txtrepeatweek are encoded into weekinfo, and the end date is
 * checked against today before the result is set.
 */
package com.nd.erp.schedule.view.tm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.common.BaseActivity;
import com.nd.erp.schedule.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nd.erp.android.app.NDLog;
import nd.erp.android.control.NDButton;
import nd.erp.android.control.NDHScrollList;
import nd.erp.android.control.wheel.ArrayWheelAdapter;
import nd.erp.android.control.wheel.OnWheelChangedListener;
import nd.erp.android.control.wheel.WheelView;
import nd.erp.sdk.util.DateHelper;

/***
 * 重复的频次
 */
public class RepeatFrequency extends BaseActivity {
	public static final String TAG = "RepeatFrequency";
	LayoutInflater inflater;
	private CheckBox endCheck;
	private TextView endTxt;
	private NDButton save, cancel;
	private LinearLayout endLyt;
	private LinearLayout time;
	private Button today;
	private WheelView yearWheel1, monthWheel1, dayWheel1;
	private ArrayList<String> yearsList, monthsList, daysList;
	// 原始的重复频次状态0不重复，1每天，2每周的工作日，3每周4每月5每月的第几个星期
	private int curCheck = 0;
	/**
	 * Encoded repeat detail, rebuilt from scratch on each save from curCheck and txtrepeatweek.
	 */
	private String weekinfo = "";
	/**
	 * Display text of the selected row, read from the intent at start. It is later overwritten by
	 * row clicks and dialog choices, and save_onClick parses it, so it must stay in the formats
	 * built here.
	 */
	private String txtrepeatweek = "";// 每周的文本信息
	/**
	 * Dialog labels "1日" through "31日", filled in initControls. List position i stands for day
	 * i+1.
	 */
	private String[] monthdays = new String[31];
	private TextView everyweek,everymonth;
	private TextView monthsome;
	private String endTimestr = "";
	public final static String evemonthof = "每月的";
	public final static String eveweek = "每周";
	public final static String evemonth = "每月";
	/**
	 * Each row's index is its repeat type code, matching the codes in the comment above curCheck.
	 * Indexes 4 and 5 share a label until checkMode replaces it.
	 */
	public final static String[] repeattxt = { "不重复", "每天", "每个工作日(周一到周五)",eveweek ,evemonth,evemonth };
	// 重复类型的传参键
	public final static String REPEAT_TYPE = "repeattype";
	/**
	 * Extra keys shared by the incoming intent and the result intent.
	 */
	public final static String WEEK_INFO = "weekinfo";
	public final static String REPEAT_TXT = "txtrepeat";
	public final static String END_TIME = "endtime";
	LinearLayout repeatlyt;
	String[] monthstr;
	private NDHScrollList oftenFin, month;
	
	/***
	 * 判断选哪种方式
	 * @param method
	 * @param v
	 */
	private void checkMode(int method, TextView v) {
		// Only rows 3, 4 and 5 get a computed label. When curCheck equals the row's type, the
		// screen was opened in that mode, so the passed-in text is shown as is.
		if (method == 3) {// 每周
			String[] datestr = getResources().getStringArray(R.array.weekdays);
			if (curCheck != 3) {
				// The weekday number 1..7 becomes a 0-based index into R.array.weekdays, so a
				// Sunday (1) picks entry 0.
				int week = DateHelper.getDayOfWeek(); // 1 周日 2.周一，3周二......7 周六
				v.setText("每周" + "(" + datestr[week - 1] + ")");
				weekbol = new boolean[7];
				for (int i = 0; i < 7; i++) {
					if (i == (week - 1)) {
						weekbol[i] = true;
					} else {
						weekbol[i] = false;
					}
				}
			} else {
				v.setText(txtrepeatweek);
				weekbol = new boolean[7];
				for (int i = 0; i < 7; i++) {
					// Rebuilds the checked days from the stored text by matching each
					// DateHelper.WEEKASC name, in the same order the weekly dialog lists them.
					if (txtrepeatweek.contains(DateHelper.WEEKASC[i])) {
						weekbol[i] = true;
					} else {
						weekbol[i] = false;
					}
				}
			}
			// Snapshot used by the weekly dialog's cancel button to undo unconfirmed ticks.
			oldweek = weekbol.clone();
		} else if (method == 4) {// 每月
			if (curCheck != 4) {
				// Today's day of month, for example 15, gives the label "每月(15日)" and the dialog's
				// preselected day.
				checkedItem = new Date().getDate();
				v.setText("每月" + "(" + checkedItem + "日)");
			} else {
				v.setText(txtrepeatweek);
			}
		} else if (method == 5) {// 每月的第几周
			if (curCheck != 5) {
				v.setText("每月" + "(每月的第" + DateHelper.weekOfMonth() + "个" + DateHelper.getNowString() + ")");
			} else {
				v.setText(txtrepeatweek);
			}
		}
	}
	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.erp_tm_activity_addevent_repeat);
		Intent intent = getIntent();
		// These extras must be read before findControls/initControls, because initWeel and
		// checkMode depend on curCheck, txtrepeatweek and endTimestr.
		curCheck = intent.getIntExtra(REPEAT_TYPE, 0);
		txtrepeatweek = intent.getStringExtra(REPEAT_TXT);
		endTimestr = intent.getStringExtra(END_TIME);
		inflater = LayoutInflater.from(this);
		// The lists must exist before initWeel fills them.
		yearsList = new ArrayList<String>();
		monthsList = new ArrayList<String>();
		daysList = new ArrayList<String>();
		findControls();
		initControls();
	}

	private void findControls() {
		repeatlyt = (LinearLayout) this.findViewById(R.id.repeatlyt);
		save = (NDButton) this.findViewById(R.id.addEvent_Save);
		cancel = (NDButton) this.findViewById(R.id.addEvent_Cancel);
		endLyt = (LinearLayout) this.findViewById(R.id.endlyt);
		yearWheel1 = (WheelView) findViewById(R.id.selectDate_year1);
		monthWheel1 = (WheelView) findViewById(R.id.selectDate_month1);
		dayWheel1 = (WheelView) findViewById(R.id.selectDate_day1);
		endCheck = (CheckBox) findViewById(R.id.addEvent_endcheckbox);
		endTxt = (TextView) findViewById(R.id.itemtext);
		today = (Button) findViewById(R.id.btn_today);
		time = (LinearLayout) findViewById(R.id.timelyt);
		// Both buttons get the same icon gap, text size and light text color; only the icon and
		// label differ.
		save.setIconResID(R.drawable.erp_library_save_icon);
		save.setTextColor(getResources().getColor(R.color.text_color_light));
		save.setGap(17.0F);
		save.setTextSize(15.0F);
		save.setText("确定");
		cancel.setIconResID(R.drawable.erp_library_cancel);
		cancel.setTextColor(getResources().getColor(R.color.text_color_light));
		cancel.setGap(17.0F);
		cancel.setTextSize(15.0F);
		cancel.setText("取消");
	}

	/***
	 * 初始化控件
	 */
	private void initControls() {
		save.setOnClickListener(save_onClick);
		cancel.setOnClickListener(cancel_onClick);
		today.setOnClickListener(today_onClick);
		// Registered before initWeel, so that initWeel's setChecked(true) in edit mode fires this
		// listener and shows the date wheels.
		endCheck.setOnCheckedChangeListener(endCheckChange);
		endLyt.setOnClickListener(end_onClick);
		initWeel();
		// Fills monthdays before any row can open the monthly dialog.
		for (int i = 0; i < 31; i++) {
			monthdays[i] = (i + 1) + "日";
		}
		for (int i = 0, len = repeattxt.length; i < len; i++) {
			String repeat = repeattxt[i];
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.erp_tm_item_addevent_repeat, null);
			layout.setOnClickListener(onclick);
			TextView v = (TextView) layout.findViewById(R.id.itemtext);
			v.setText(repeat);
			// Runs before the row is added, so the weekly and monthly state (weekbol, oldweek,
			// checkedItem) is ready when the first click arrives.
			checkMode(i,v);
			repeatlyt.addView(layout);
			CheckBox checkbox = (CheckBox) layout.findViewById(R.id.addEvent_repeatitemcheckbox);
			// The checkbox id is set to the row index. The click handlers use it both as the
			// repeat type and as the child position in repeatlyt.
			checkbox.setId(i);
			checkbox.setOnClickListener(check_onclick);
			if (curCheck == i) {
				checkbox.setChecked(true);
			}
			// Only the weekly and monthly rows open a dialog, so only they show the arrow and keep
			// their label for the dialog to update.
			if(i == 3 || i == 4){
				ImageView down = (ImageView) layout.findViewById(R.id.downimg);
				down.setVisibility(View.VISIBLE);
				if(i == 3){
					everyweek = v;
				}else if(i == 4){
					everymonth = v;
				}
			}
		}
	}
	/**
	 * Selected day of month, 1-based. If the screen opened already in mode 4, it stays 0, so the
	 * dialog gets -1 and starts with no day selected.
	 */
	private int checkedItem;
	/**
	 * weekbol is the live array handed to the multi-choice dialog. oldweek is the last confirmed
	 * copy.
	 */
	boolean[] oldweek, weekbol;
	/***
	 * 简单的弹出对话框
	 * @param id 重复频次种类
	 */
	private void popMult(int id) {
		if (id == 3) {// 每周
			// The dialog writes ticks straight into weekbol through this listener. Confirm and
			// cancel then either keep or roll back the array.
			new AlertDialog.Builder(this).setTitle("请选择每周重复的周期").setMultiChoiceItems(DateHelper.WEEKASC, weekbol, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					weekbol[which] = isChecked;
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					String ret = "";
					// success stays false only when no day is ticked. In that case a toast is
					// shown and the dialog is flagged to stay open instead of saving an empty
					// week.
					boolean success = false;
					for (int j = 0; j < weekbol.length; j++) {
						if (weekbol[j]) {
							ret += DateHelper.WEEKASC[j] + ",";
							success = true;
						}
					}
					if (!success) {
						Toast.makeText(RepeatFrequency.this, "请选择一个选项", Toast.LENGTH_SHORT).show();
						setDialogOnFrount(dialogInterface);
					}else{
						oldweek = weekbol.clone(); // 更新原有选择
						// Drops the trailing comma, so ticks on two days give "每周(a,b)" with the
						// two WEEKASC names.
						if(ret.length() > 0){
							ret = ret.substring(0, ret.length()-1);
						}
						txtrepeatweek = "每周(" + ret + ")";
						everyweek.setText(txtrepeatweek);
						setDialogDismiss(dialogInterface);
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					weekbol = oldweek.clone(); // 恢复原有选择
					setDialogDismiss(dialogInterface);
				}
			}).show();
		} else if (id == 4) {
			// Each pick immediately updates checkedItem and the label. The positive button only
			// closes the dialog.
			new AlertDialog.Builder(this).setTitle("请选择每月重复的周期").setSingleChoiceItems(monthdays, checkedItem - 1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					checkedItem = i + 1;
					txtrepeatweek = "每月" + "(" + checkedItem + "日)";
					everymonth.setText(txtrepeatweek);
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					setDialogDismiss(dialogInterface);
				}
			}).show();
		}
	}

	/**
	 * Only February's length depends on the year, so a year change rebuilds the day list only when
	 * the month wheel is on "02".
	 */
	private OnWheelChangedListener yearwheelChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int selectedmonth = Integer.valueOf(monthsList.get(monthWheel1.getCurrentItem()));
			if (selectedmonth == 2) {
				daysList = new ArrayList<String>();
				int selectedyear = Integer.valueOf(yearsList.get(yearWheel1.getCurrentItem()));
				int days = DateHelper.getMaxDaysOfMonth(selectedmonth, selectedyear);
				DecimalFormat format = new DecimalFormat("00");
				for (int i = 1; i < days + 1; i++) {
					daysList.add(format.format(i));
				}
				// Replaces the adapter but leaves the day wheel's position as it was. getEndTime
				// clamps that position into the new list.
				dayWheel1.setViewAdapter(new DateArrayAdapter(RepeatFrequency.this, daysList.toArray(new String[days]), 0));
			}
		}
	};
	private OnWheelChangedListener monthwheelChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Rebuilds "01".."NN" for the selected month and year, for example 30 entries for
			// "04".
			daysList = new ArrayList<String>();
			int selectedmonth = Integer.valueOf(monthsList.get(monthWheel1.getCurrentItem()));
			int selectedyear = Integer.valueOf(yearsList.get(yearWheel1.getCurrentItem()));
			int days = DateHelper.getMaxDaysOfMonth(selectedmonth, selectedyear);
			DecimalFormat format = new DecimalFormat("00");
			for (int i = 1; i < days + 1; i++) {
				daysList.add(format.format(i));
			}
			dayWheel1.setViewAdapter(new DateArrayAdapter(RepeatFrequency.this, daysList.toArray(new String[days]), 0));
		}
	};

	private void initWeel() {
		// Year wheel: the current year plus the next three, four zero-padded entries. An end date
		// outside this window leaves the year wheel where it is.
		String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int times = Integer.parseInt(now.substring(0, now.indexOf("-")));
		DecimalFormat format = new DecimalFormat("0000");
		for (int i = times; i < times + 4; i++) {
			yearsList.add(format.format(i));
		}
		yearWheel1.setCyclic(true);
		yearWheel1.setViewAdapter(new DateArrayAdapter(this, yearsList.toArray(new String[3]), 0));
		yearWheel1.addChangingListener(yearwheelChangedListener);

		format = new DecimalFormat("00");
		for (int i = 1; i < 13; i++) {
			monthsList.add(format.format(i));
		}
		monthWheel1.setCyclic(true);
		monthWheel1.setViewAdapter(new DateArrayAdapter(this, monthsList.toArray(new String[12]), 0));
		monthWheel1.addChangingListener(monthwheelChangedListener);

		// The day wheel starts with the current month's length. The month listener resizes it
		// later.
		int days = DateHelper.getDaysOfCurMonth();
		for (int i = 1; i < days + 1; i++) {
			daysList.add(format.format(i));
		}
		dayWheel1.setCyclic(true);
		dayWheel1.setViewAdapter(new DateArrayAdapter(this, daysList.toArray(new String[days]), 0));
		// Positions the wheels on the passed end date, or on the default one, before the checkbox
		// is set.
		getIntentData(endTimestr);
		// The end-date box is ticked only when an existing repeat (type not 0) came with an end
		// date.
		if (curCheck != 0 && !TextUtils.isEmpty(endTimestr)) {// 编辑
			endCheck.setChecked(true);
		}
	}

	/***
	 * 初始化视图上传递过来的时间段
	 * @param time
	 */
	private void getIntentData(String time) {
		// With no date given, the default is day 20: of this month if today is before the 20th,
		// otherwise of the month DateHelper.Add moves to.
		if (TextUtils.isEmpty(time)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curdate = new Date();
			if (curdate.getDate() >= 20) {// 如果今天是20号以后，包括20号的话，就返回下个月的时间段
				curdate = DateHelper.Add(curdate, 2, 1);
				curdate.setDate(20);
			} else {
				curdate.setDate(20);
			}
			time = formatter.format(curdate);
		}
		// Expects yyyy-MM-dd with zero padding. It splits on the first and last '-' and looks each
		// part up in the wheel lists. A part that is missing from its list leaves that wheel
		// unchanged.
		String year = time.substring(0, time.indexOf("-"));
		int yearint = yearsList.indexOf(year);
		if (yearint >= 0)
			yearWheel1.setCurrentItem(yearint);

		String month = time.substring(time.indexOf("-") + 1, time.lastIndexOf("-"));
		int monthint = monthsList.indexOf(month);
		if (monthint >= 0)
			monthWheel1.setCurrentItem(monthint);

		String day = time.substring(time.lastIndexOf("-") + 1, time.length());
		int dayint = daysList.indexOf(day);
		if (dayint >= 0)
			dayWheel1.setCurrentItem(dayint);
	}

	private View.OnClickListener save_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			weekinfo = "";
			// Type 1 encodes as "0" and type 2 as "1". Type 0 leaves weekinfo empty.
			if (curCheck == 1) {
				weekinfo = "0";
			} else if (curCheck == 2) {
				weekinfo = "1";
			} else if (curCheck == 3) {// 格式： 1,2,3
				// Collects the index of each DateHelper.WEEKSTR entry found in the text. Matches
				// at indexes 1 and 3 give "1,3".
				for (int i = 0; i < 7; i++) {
					if (txtrepeatweek.contains(DateHelper.WEEKSTR[i])) {
						weekinfo += i + ",";
					}
				}
				if (weekinfo.length() > 0) {
					weekinfo = weekinfo.substring(0, weekinfo.length() - 1);
				}
			} else if (curCheck == 4) {
				int index = txtrepeatweek.indexOf("(");
				int indexend = txtrepeatweek.indexOf(")");
				try {
					// For "每月(15日)", '(' is at index 2 and ')' at 6, so substring(3, 5) gives "15"
					// without the "日".
					weekinfo = txtrepeatweek.substring(index+1, indexend-1);
				} catch (StringIndexOutOfBoundsException e) {
					Log.e(TAG, "curcheck4 index out of bounds");
					e.printStackTrace();
				}
			} else if (curCheck == 5) {
				int index = txtrepeatweek.indexOf("第");
				try {
					// Takes the single character after the first "第" as the week number, then
					// appends the index of the first WEEKSTR entry found. A text containing "第2个"
					// and the entry at index 3 gives "2,3".
					String weeknum = txtrepeatweek.substring(index + 1, index + 2);
					weekinfo += weeknum + ",";
					for (int i = 0; i < 7; i++) {
						if (txtrepeatweek.contains(DateHelper.WEEKSTR[i])) {
							weekinfo += i;
							break;
						}
					}
				} catch (StringIndexOutOfBoundsException e) {
					Log.e(TAG, "curcheck5 index out of bounds");
					e.printStackTrace();
				}
			}

			// An end date is kept only for a real repeat with the box ticked. Otherwise it is sent
			// as an empty string.
			if (curCheck == 0 || !endCheck.isChecked()) {
				endTimestr = "";
			} else {
				if (endCheck.isChecked()) {
					endTimestr = getEndTime();
					String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					// Both strings are zero-padded yyyy-MM-dd, so comparing them as strings orders
					// them by date. A past date stops the save and keeps the screen open.
					if (endTimestr.compareTo(now) < 0) {
						Toast.makeText(RepeatFrequency.this, "结束日期不能小于今天", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			Intent intent = new Intent();
			intent.putExtra(REPEAT_TYPE, curCheck);
			intent.putExtra(WEEK_INFO, weekinfo);
			intent.putExtra(REPEAT_TXT, txtrepeatweek);
			intent.putExtra(END_TIME, endTimestr);
			setResult(RESULT_OK, intent);
			finish();
		}
	};
	
	private String getEndTime() {
		DecimalFormat format = new DecimalFormat("00");
		int selectedmonth = Integer.valueOf(monthsList.get(monthWheel1.getCurrentItem()));
		int selectedyear = Integer.valueOf(yearsList.get(yearWheel1.getCurrentItem()));
		// The day wheel's position can be past the end of daysList after a month change, for
		// example position 30 left from a 31-day month. It is clamped to the last entry, so the
		// result is the 30th.
		int selectedDay = Integer.valueOf(daysList.get(Math.min(dayWheel1.getCurrentItem(), daysList.size() - 1)));
		return selectedyear + "-" + format.format(selectedmonth) + "-" + format.format(selectedDay);
	}

	private View.OnClickListener cancel_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};
	
	private View.OnClickListener today_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Moves the wheels to today by going through the same parsing as an incoming end date.
			String dateStr = DateHelper.DateFormat(new Date());
			getIntentData(dateStr);
		}
	};
	private CompoundButton.OnCheckedChangeListener endCheckChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The label and the visibility of the date wheels follow the box. save_onClick reads
			// only the box state.
			if (isChecked) {
				endTxt.setText("结束：在此之前");
				time.setVisibility(View.VISIBLE);
			} else {
				endTxt.setText("结束：从不结束");
				time.setVisibility(View.GONE);
			}
		}
	};
	private View.OnClickListener end_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicking anywhere on the end row toggles the box, which in turn fires
			// endCheckChange.
			if (endCheck.isChecked()) {
				endCheck.setChecked(false);
			} else {
				endCheck.setChecked(true);
			}
		}
	};
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row layout's first child is an inner layout whose first child is the checkbox.
			// This structure is assumed from erp_tm_item_addevent_repeat.
			LinearLayout layout = (LinearLayout) ((LinearLayout) v).getChildAt(0);
			CheckBox checkBox = (CheckBox) layout.getChildAt(0);
			TextView txtview = (TextView) v.findViewById(R.id.itemtext);
			// The dialog shows without blocking, so the next line stores the row's current label.
			// The dialog's handlers overwrite txtrepeatweek once the user picks.
			RepeatFrequency.this.popMult(checkBox.getId());
			txtrepeatweek = txtview.getText().toString();
			// Switching rows clears the previously selected row, found by its curCheck position,
			// and makes this row the single selection.
			if (!checkBox.isChecked()) {
				LinearLayout layout1 = (LinearLayout) ((LinearLayout) repeatlyt.getChildAt(curCheck)).getChildAt(0);
				CheckBox checkbox = (CheckBox) layout1.getChildAt(0);
				checkbox.setChecked(false);
				checkBox.setChecked(true);
				curCheck = checkBox.getId();
			}
		}
	};
	private View.OnClickListener check_onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox checkBox = (CheckBox) v;
			LinearLayout layout = (LinearLayout) v.getParent();
			TextView txtview = (TextView) layout.findViewById(R.id.itemtext);
			txtrepeatweek = txtview.getText().toString();
			// The box has already toggled by the time this runs. If it became unchecked, the row
			// was already selected, so it is re-checked and the selection can't be cleared.
			if (!checkBox.isChecked()) {
				checkBox.setChecked(true);
			} else {
				LinearLayout layoutNew = (LinearLayout) ((LinearLayout) repeatlyt.getChildAt(curCheck)).getChildAt(0);
				CheckBox check = (CheckBox) layoutNew.getChildAt(0);
				check.setChecked(false);
				checkBox.setChecked(true);
				curCheck = checkBox.getId();
			}
		}
	};

	/**
	 * Wheel adapter with larger sans-serif text. currentItem records the last index drawn, and
	 * currentValue stores the constructor's value.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(25);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
	
	/**
	 * 允许对话框关闭，在需要退出的地方调用此方法
	 * @param dialog
	 */
	public void setDialogDismiss(DialogInterface dialog) {
		try {
			// Looks up the private mShowing field on the dialog class's direct superclass and
			// writes true. Any failure, such as the field being absent or access being denied, is
			// printed and logged and leaves the dialog untouched.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
			NDLog.e(TAG, "setDialogDismiss");
		}
	}

	/**
	 * 不退出，并且让对话框依然处于活动状态
	 * @param dialog
	 */
	public void setDialogOnFrount(DialogInterface dialog) {
		try {
			// Same reflective write as setDialogDismiss but with false. The weekly dialog's
			// confirm button calls it when no day is ticked.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
			NDLog.e(TAG, "setDialogOnFrount");
		}
	}
}
