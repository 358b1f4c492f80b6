/*
 * Runs a recurring form update sync for the current user. onCreate registers an inner receiver for
 * the system minute tick, and onDestroy unregisters it. On each tick the receiver calls
 * DBSynDataUtil.synUpdateForms when the current minute is a multiple of upDateMinute and both
 * ucUid and ucOid are non-empty. Bound clients reach the instance through UpdateFormBinder to read
 * the started flag or change the interval.
 */
package com.nd.erp.esop.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.erp.esop.common.DBSynDataUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 表单增量升级service
 */
public class UpdateFormService extends Service {

	private boolean isServiceStart = false;
	/**
	 * Guards unregisterReceiver in onDestroy, which throws if the receiver was never registered.
	 */
	private boolean isReceiverStarted = false;
	private TimeClickReceiver timeReceiver = new TimeClickReceiver();

	public UpdateFormService() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 判断service是否启动
	 * 
	 * @return 是否已启动
	 */
	public boolean isServiceStarted() {
		return this.isServiceStart;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return updateFormBinder;
	}

	@Override
	public void onCreate() {
		if (!isReceiverStarted) {
			isReceiverStarted = true;
			// ACTION_TIME_TICK is only delivered to receivers registered in code, and it fires
			// once per minute.
			registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (isReceiverStarted) {
			UpdateFormService.this.unregisterReceiver(timeReceiver);
			isReceiverStarted = false;
			isServiceStart = false;
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.isServiceStart = true;
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 时间监听
	 */
	private class TimeClickReceiver extends BroadcastReceiver {
		private TimeClickReceiver() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				Date date=new Date();
				// Uses the wall-clock minute, 0 to 59. With upDateMinute 7, syncs run at minutes
				// 0, 7, …, 56 and then 0 again, so the last gap each hour is 4 minutes.
				if (date.getMinutes()%upDateMinute == 0) {
				    String ucUid = CloudPersonInfoBz.getUcUid();
				    String ucOid = CloudPersonInfoBz.getUcOid();
	                if (!TextUtils.isEmpty(ucUid)&&!TextUtils.isEmpty(ucOid)) {
	                    DBSynDataUtil.synUpdateForms(context, ucOid, ucUid, null);
	                }
				}
			} 
		}
	}

	private UpdateFormBinder updateFormBinder = new UpdateFormBinder();
	private int upDateMinute=1;

	/**
	 * service Binder
	 */
	public class UpdateFormBinder extends Binder {
		public UpdateFormBinder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public UpdateFormService getService() {
			return UpdateFormService.this;
		}
	}

	/**
	 * 设置同步间隔时间
	 * @param minute 间隔时间
	 */
	public void setUpDateMinute(int minute) {
		// Must be positive, because the tick receiver divides the current minute by it.
		this.upDateMinute = minute;
	}
}
