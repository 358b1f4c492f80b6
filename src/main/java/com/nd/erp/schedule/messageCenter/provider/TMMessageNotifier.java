/*
 * Notifier for the user's schedule reminders. getMessages collects alarms from BzAffair for the
 * current user over a window around now. The notification opens MessageCenterMain with msg_type
 * set to daily and takes its title from the reminder_status string.
 */
package com.nd.erp.schedule.messageCenter.provider;

import android.content.Context;
import android.content.Intent;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.messageCenter.MessageCenterMain;
import com.nd.erp.schedule.messageCenter.bz.DefaultMessageNotifier;
import com.nd.erp.schedule.messageCenter.entity.IEnNotifyMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;

public class TMMessageNotifier extends DefaultMessageNotifier {

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            当前应用程序的Context
	 */
	public TMMessageNotifier(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getDefaultIconID() {
		return R.drawable.erp_main_alarm_icon;
	}

	@Override
	public Intent getDefaultIntent() {
		 return new Intent(context, MessageCenterMain.class)
				 .putExtra("msg_type", "daily");
	}

	@Override
	public String getDefaultTitle() {
		return context.getString(R.string.reminder_status);
	}

	@Override
	public List<IEnNotifyMessage> getMessages() {
		Date bT, eT;
		// The window runs from two days before now to seven days after, nine days in all; for
		// example, noon on day 10 gives day 8 noon to day 17 noon.
		bT = DateHelper.Add(new Date(), Calendar.DATE, -2);
		eT = DateHelper.Add(new Date(), Calendar.DATE, 7);

		List<IEnNotifyMessage> msg = new ArrayList<IEnNotifyMessage>();
		// Each alarm is copied into a fresh list typed as IEnNotifyMessage.
		msg.addAll(BzAffair.getAlarmList(ErpUserConfig.getInstance()
				.getUserCode(), bT, eT, true));
		return msg;
	}

	@Override
	public void moveToNext() {

	}

	@Override
	public void removeAll() {

	}


	@Override
	public void startNotify() {
		super.startNotify();
	}
}
