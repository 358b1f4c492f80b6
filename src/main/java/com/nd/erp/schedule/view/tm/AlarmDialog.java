/*
 * Modal dialog that steps through a list of due reminders one at a time, showing the time, title,
 * begin/end times and memo of the current entry. Each finish or delay press first asks the
 * optional MessageCenterMain to stop the alarm. It then saves the entry's new state through
 * DaAlarm.updateAlarm and advances currentPosition. When the last entry is handled the dialog
 * hides and removeNotify runs. Finish and delay cast entries to Alarm, so the list must hold Alarm
 * objects for those buttons.
 */
package com.nd.erp.schedule.view.tm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.messageCenter.MessageCenterMain;
import com.nd.erp.schedule.messageCenter.da.DaAlarm;
import com.nd.erp.schedule.messageCenter.entity.Alarm;
import com.nd.erp.schedule.messageCenter.entity.IEnNotifyMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.ToastHelper;

public class AlarmDialog extends Dialog {
	MessageCenterMain messageCenterMain = null;

	private static final String TAG = "AlarmDialog";
	// bind data
	private int currentPosition = 0;
	/**
	 * Read together with currentPosition, which indexes into this list; the constructor reads
	 * element 0, so the list must not be empty.
	 */
	private List<?extends IEnNotifyMessage> alarmList;

	// bind property
	private TextView alarmTitle;
	private TextView clockTitle;
	private TextView clockFromTime;
	private TextView clockToTime;
	private TextView clockAlarmTime;
	private TextView memoTextView;
	private Button finishButton;
	private Button delayButton;
	private TextView alarm_countText;



	public AlarmDialog(Context context, List<?extends IEnNotifyMessage> list) {
		this(context, list,null);
	}

	public void stopAlarm(){
		if(messageCenterMain!=null){
			messageCenterMain.stopAlarm();
		}
	}
	
	public AlarmDialog(Context context, List<?extends IEnNotifyMessage> list,MessageCenterMain messageCenterMain) {
		super(context);
		alarmList = list;
		this.messageCenterMain = messageCenterMain;

		// The layout must be set before findUIControl looks up the views, and initUIControl binds
		// the first entry, so this order matters.
		setContentView(R.layout.erp_reminder_dlg_tm_currentview);
		findUIControl();
		initUIControl();
	}

	private void bindAlarm(IEnNotifyMessage currentAlarm) {
		String strTimes="";
		try {
			// Reduces the stored date-time text to hours and minutes, e.g. a value ending 08:30:00
			// gives 08:30; on a parse failure the header stays empty.
			strTimes=(new SimpleDateFormat("HH:mm")).format((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
					.parse(currentAlarm.getDateTime()));
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Counts the current entry plus those still to come: with 3 entries at position 0 the
		// badge shows 3, and at the last entry the count is 1 and the badge stays hidden.
		int alarmListCount=alarmList.size()-currentPosition;
		alarm_countText.setVisibility(View.INVISIBLE);
		if(alarmListCount>1){
			alarm_countText.setText(""+alarmListCount);
			alarm_countText.setVisibility(View.VISIBLE);
		}
		alarmTitle.setText(strTimes);
		clockTitle.setText(currentAlarm.getTitle());
		clockAlarmTime.setText("提醒:" + currentAlarm.getDateTime());
		clockFromTime
				.setText("开始:" + DateHelper.DateTimeFormat(currentAlarm.getBeginTime()));
		clockToTime.setText("结束:" + DateHelper.DateTimeFormat(currentAlarm.getEndTime()));
		String messageContent = currentAlarm.getContent();
		if (messageContent == null || messageContent.equals("")) {
			messageContent = getContext().getString(
					R.string.reminder_no_memo);
		}
		memoTextView.setText(messageContent);
	}

	private void delay(View view) {
		final CharSequence[] items = { "推迟10分钟", "推迟1小时", "明天再说" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("延迟时间");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The new time counts from now, not from the original reminder time: index 0 adds
				// 10 minutes, 1 adds one hour, 2 adds one day.
				Calendar newCal = Calendar.getInstance();
				Alarm currentAlarm = (Alarm)getCurrentAlarm();
				newCal.setTime(new Date());
				switch (which) {
				case 0:
					newCal.add(Calendar.MINUTE, 10);
					break;
				case 1:
					newCal.add(Calendar.HOUR, 1);
					break;
				case 2:
					newCal.add(Calendar.DAY_OF_MONTH, 1);
					break;
				case 3:
					newCal.add(Calendar.WEEK_OF_YEAR, 1);
					break;
				}
				ToastHelper.displayToastLong(getContext(), "提醒时间延迟到:"
						+ newCal.getTime().toLocaleString());
				// The entry is saved with both flags set to false and the new time formatted by
				// DateHelper before the dialog moves on.
				currentAlarm.setIsAlarmed(false);
				currentAlarm.setIsActionClear(false);
				currentAlarm.setDelayTime(DateHelper.DateTimeFormat(newCal.getTime()));
				DaAlarm.updateAlarm(currentAlarm);
				if (moveToNextAlarm()) {
					bindAlarm(getCurrentAlarm());
				} else {
					hide();
					removeNotify();
				}

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void removeNotify() {
	}

	private void dismiss(View view) {
		Alarm currentAlarm = (Alarm)getCurrentAlarm();
		// Marks the entry as cleared and saves it; unlike delay, no new time is stored.
		currentAlarm.setIsActionClear(true);
		DaAlarm.updateAlarm(currentAlarm);
		if (moveToNextAlarm()) {
			bindAlarm(getCurrentAlarm());
		} else {
			hide();
			removeNotify();
		}
	}

	@Override
	public void hide() {
		super.hide();
	}

	private void muted(View view) {
	}

	private IEnNotifyMessage getCurrentAlarm() {
		return alarmList.get(currentPosition);
	}

	/**
	 * Advances only when another entry follows; at the last entry it returns false and leaves
	 * currentPosition unchanged, which makes callers hide the dialog.
	 */
	private Boolean moveToNextAlarm() {
		Boolean arg0= false;
		if (currentPosition < alarmList.size() - 1) {
			currentPosition++;
			arg0= true;
		}
		return arg0;
	}

	private void findUIControl() {
		alarmTitle = (TextView) findViewById(R.id.alarm_title);
		clockTitle = (TextView) findViewById(R.id.clock_title);
		clockFromTime = (TextView) findViewById(R.id.from_time);
		clockToTime = (TextView) findViewById(R.id.to_time);
		clockAlarmTime = (TextView) findViewById(R.id.on_time);
		memoTextView = (TextView) findViewById(R.id.reminder_currentnote);
		finishButton = (Button) findViewById(R.id.finish_clock);
		delayButton = (Button) findViewById(R.id.delay_clock);
		alarm_countText = (TextView)findViewById(R.id.alarm_count);
		
	}

	private void initUIControl() {
		finishButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both buttons stop the alarm before acting, so it is stopped even if the delay
				// chooser is then cancelled.
				stopAlarm();
				dismiss(v);
			}
		});
		delayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopAlarm();
				delay(v);
			}
		});

		bindAlarm(getCurrentAlarm());
	}
}
