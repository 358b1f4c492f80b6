/*
 * Notifier for new bespeaks of the current user. getMessages asks BzAffair for the user's bespeaks
 * not yet alarmed and builds one message per bespeak. It then passes the same list to
 * BzAffair.addAlarmedBespeaks, so reading the messages also records them. The notification uses
 * the alarm icon and notify id 3, and its intent opens TMFrameActivity with the notification extra
 * set to true.
 */
package com.nd.erp.schedule.messageCenter.provider;

import android.content.Context;
import android.content.Intent;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.messageCenter.bz.DefaultMessageNotifier;
import com.nd.erp.schedule.messageCenter.entity.IEnNotifyMessage;
import com.nd.erp.schedule.view.tm.TMFrameActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nd.erp.sdk.ErpUserConfig;

public class BespeakMessageNotifier extends DefaultMessageNotifier {

	private final int taskNotifyID = 3;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            当前应用程序的Context
	 */
	public BespeakMessageNotifier(Context context) {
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
		Intent intent = new Intent(context, TMFrameActivity.class);
		intent.putExtra("notification", true);
		return intent;
	}

	@Override
	public String getDefaultTitle() {
		return "您有新的预约!";
	}

	@Override
	public List<IEnNotifyMessage> getMessages() {
		List<IEnNotifyMessage> result = new ArrayList<IEnNotifyMessage>();
		List<EnAffair> bespeaks = BzAffair.getBespeakNotAlarm(ErpUserConfig
				.getInstance().getUserCode());

		// A null result counts as zero bespeaks, which gives an empty list and skips
		// addAlarmedBespeaks.
		int newOrderNum = bespeaks != null ? bespeaks.size() : 0;

		if (newOrderNum > 0) {
			for (int i = 0; i < newOrderNum; i++) {
				// Every message is the same: with three bespeaks, three messages each titled
				// 您有3条新的预约 are returned; only the title carries data, and the other getters return
				// null or false.
				result.add(new IEnNotifyMessage() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public String getContent() {
						return null;
					}

					@Override
					public Date getBeginTime() {
						return null;
					}

					@Override
					public Date getEndTime() {
						return null;
					}

					@Override
					public String getTitle() {
						// newOrderNum is never reassigned, which lets the anonymous class capture
						// it.
						return "您有" + String.valueOf(newOrderNum) + "条新的预约";
					}

					@Override
					public Boolean getIsConfirmed() {
						return false;
					}

					@Override
					public Boolean getIsAlarmed() {
						return false;
					}

					@Override
					public String getDateTime() {
						return null;
					}

				});
			}
			BzAffair.addAlarmedBespeaks(bespeaks);
		}

		return result;
	}

	@Override
	public int getNotifyID() {
		return taskNotifyID;
	}

	@Override
	public void moveToNext(){

	}

	@Override
	public void removeAll() {
	}


	@Override
	public void startNotify() {
		super.startNotify();
	}

}
