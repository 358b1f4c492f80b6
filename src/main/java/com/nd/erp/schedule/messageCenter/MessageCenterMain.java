/*
 * Activity for the message centre: it binds to the mobile background service and hosts a
 * ScheduleMessage fragment in the container. A per-user setting decides whether it stops the
 * running alarm or pops up pending reminders. Reminders are fetched on the shared thread pool, and
 * the dialog is created back on the UI thread. Stopping the alarm needs the service binder, which
 * arrives asynchronously, so a stop requested earlier is kept in stopFlag and replayed once the
 * connection comes up. Destroying the activity unbinds and closes any open dialog.
 */
package com.nd.erp.schedule.messageCenter;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

import com.erp.android.common.BaseFragmentActivity;
import com.nd.erp.schedule.R;
import com.nd.erp.schedule.common.MessageCenterRegirsterConfig;
import com.nd.erp.schedule.messageCenter.bz.MessageProviderManager;
import com.nd.erp.schedule.messageCenter.entity.IEnNotifyMessage;
import com.nd.erp.schedule.service.ERPMobileService;
import com.nd.erp.schedule.service.IErpMobileService;
import com.nd.erp.schedule.view.tm.AlarmDialog;

import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;

/**
 * 消息中心的主界面
 */
public class MessageCenterMain extends BaseFragmentActivity {

	public static final String TAG = "ERPMobile_MessageCenterMain";
	
	AlarmDialog currAlarmDialog = null;
	private List<IEnNotifyMessage> alarmList;
	public static final String MSG_TYPE = "msg_type";
	
	public static final String  MSG_TYPE_TASK  = "task";
	public static final String  MSG_TYPE_DAILY = "daily";
	private ImageView btnRefresh;
	private ImageView btnHome;
	/**
	 * Refresh assumes the fragment in the container is the ScheduleMessage added in onBaseCreate;
	 * any other fragment there would fail the cast.
	 */
	private View.OnClickListener btnRefreshClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((ScheduleMessage) getSupportFragmentManager().findFragmentById(
					R.id.container)).refresh();
		}
	};
	private View.OnClickListener btnHomeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MessageCenterMain.this.finish();
		}
	};

	
	private ProgressDialog myProgressDialog;

	
	private void findUIControls() {
		btnHome = (ImageView) findViewById(R.id.btn_homepage);
		btnRefresh = (ImageView) findViewById(R.id.btn_refresh);
	}

	private void initUIControls() {
		btnHome.setOnClickListener(btnHomeClick);
		btnRefresh.setOnClickListener(btnRefreshClick);
	}
	
	public MessageCenterMain() {
	}

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.erp_remind_activity_tm_messsage_center);
		// Binding starts here but completes later, so iService is normally still null when
		// stopAlarm may be called a few lines below.
		bindService();
		try {

			NDApp.init();
			NDApp.context = getApplicationContext();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MessageCenterRegirsterConfig.registerAll(this);
		// With the setting false, stopAlarm runs while the binding is usually still pending:
		// iService is null, stopFlag becomes true, and onServiceConnected later performs the stop.
		boolean bl = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(
				"isAlertPopUpKey", false);
		if (!bl) {
			this.stopAlarm();
		} else {
			checkShowAlertDialog();// 查询未提醒并显示提醒框
		}
		findUIControls();
		initUIControls();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, new ScheduleMessage()).commit();
	}
	
	private void checkShowAlertDialog() {
		// alarmList is written on the pool thread and read in the posted runnable; the dialog is
		// built only when that list is non-null and non-empty.
		NDApp.threadPool.submit(new AsyncRunner(null) {

			@Override
			public void run() {
				alarmList = MessageProviderManager.getMessageWithoutConfirm();
				MessageCenterMain.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (alarmList != null && alarmList.size() > 0) {
							currAlarmDialog = new AlarmDialog(
									MessageCenterMain.this, alarmList,
									MessageCenterMain.this);
							try {
								currAlarmDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
	}

	public boolean stopFlag = false;
	IErpMobileService iService = null;
	ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			iService = IErpMobileService.Stub.asInterface(service);
			// stopAlarm was requested before the service was bound
			if (stopFlag)
				stopAlarm();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			iService = null;
		}
	};

	
	private void bindService() {
		try {
			Intent i = new Intent(getApplicationContext(),
					ERPMobileService.class);
			bindService(i, connection, BIND_AUTO_CREATE);
		} catch (Exception e) {
			NDLog.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	private void unBindService() {
		try {
			unbindService(connection);
		} catch (Exception e) {
			NDLog.v(TAG, "");
			e.printStackTrace();
		}
	}

	/**
	 * Calls the service directly when bound; otherwise it only records the request in stopFlag.
	 * Remote and other failures are logged and swallowed.
	 */
	public void stopAlarm() {
		if (iService != null) {
			try {
				iService.stopAlarm();
			} catch (RemoteException e) {
				NDLog.e(TAG, e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				NDLog.e(TAG, e.getMessage());
				e.printStackTrace();
			}
		} else
			stopFlag = true;
	}
	
	@Override
	protected void onDestroy() {
		// Unbinds first, then dismisses a still-visible dialog so it is not left attached to the
		// finishing activity.
		unBindService();
		if(currAlarmDialog != null &&currAlarmDialog.isShowing()){
			currAlarmDialog.dismiss();
		}
		super.onDestroy();
	}

}
