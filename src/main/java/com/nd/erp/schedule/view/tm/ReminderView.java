/*
 * Shows the current user's affairs that are flagged for reminding, as a list of icon, title, begin
 * time and memo. On creation it binds ERPMobileService, finds its views and starts a load. The
 * load fetches affairs on NDApp.threadPool, then rebuilds the adapter and the empty-list text on
 * the UI thread. The refresh button repeats the load behind a loading dialog. Tapping a row opens
 * EventView with that affair serialized to JSON. stopAlarm forwards to the bound service, or sets
 * stopFlag so the call is replayed once the service connects.
 */
package com.nd.erp.schedule.view.tm;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.erp.android.common.BaseActivity;
import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairLayout;
import com.nd.erp.schedule.messageCenter.entity.Alarm;
import com.nd.erp.schedule.service.ERPMobileService;
import com.nd.erp.schedule.service.IErpMobileService;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.dialog.LoadingDialog;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;

/**
 * Description : 消息通知Activity
 */
public class ReminderView extends BaseActivity {

	public static final String TAG = "ERPMobile_ReminderView";

	private ListView reminderListView;
	private TextView noreminder;
	/**
	 * Rows built by getAdaptList; each map carries the EnAffair under "affair" for the click
	 * handler, and the whole list is replaced on every load.
	 */
	private List<Map<String, Object>> listItem;
	private SimpleAdapter listItemAdapter;
	private List<Alarm> alarmList;
	/**
	 * Written on the pool thread and read by the UI-thread runnable posted right after it.
	 */
	private List<EnAffairLayout> affairLayouts;
	private ProgressDialog loadingDialog;
	private ImageButton imgbtn_Refresh;

	/**
	 * Description : 消息列表项点击事件
	 */
	private AdapterView.OnItemClickListener lstReminder_onItemClick = new AdapterView.OnItemClickListener() {

		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(ReminderView.this, EventView.class);
			// position indexes listItem directly, which matches the list because the adapter is
			// always built from this same list.
			intent.putExtra("EnAffair", JSONHelper.serialize((EnAffair) listItem
					.get(position).get("affair")));
			startActivity(intent);

		}
	};



	/**
	 * Description : 刷新按钮按下事件
	 */
	private View.OnClickListener btnRefreshClickListener = new View.OnClickListener() {

		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v) {
			// Dismisses any earlier dialog before replacing the reference, so a second tap does
			// not leave an unreachable dialog on screen.
			if (loadingDialog != null)
				loadingDialog.dismiss();
			loadingDialog = new LoadingDialog(ReminderView.this, "提示", "正在刷新...");
			loadingDialog.show();
			// The new dialog is closed by the UI-thread runnable at the end of getReminderData.
			getReminderData();
		}
	};

	public ReminderView() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Description : 绑定ERPMobileService服务
	 */
	private void bindService() {
		// A failed bind is only logged; iService then stays null, so stopAlarm falls back to
		// setting stopFlag.
		try {
			bindService(new Intent(this.getApplicationContext(),
					ERPMobileService.class), connection,
					BIND_AUTO_CREATE);
		} catch (Exception ex) {
			NDLog.e(TAG, ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Description : 找到页面中的控件
	 */
	private void findUIControl() {
		noreminder = (TextView) this.findViewById(R.id.noreminder);
		reminderListView = (ListView) this
				.findViewById(R.id.reminder_ListView);
		imgbtn_Refresh = (ImageButton) this.findViewById(R.id.reminderlist_refresh);
	}

	/**
	 * Description : 获取显示列表数据
	 *
	 * @param affairLayouts   事务List集合
	 */
	private List<Map<String, Object>> getAdaptList(List<EnAffairLayout> affairLayouts) {
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		// Only affairs with isRemind equal to 1 become rows; for example, flags 1, 0, 1 yield two
		// rows, and an empty input yields an empty list.
		for (EnAffair affair : affairLayouts) {
			if (affair.getIsRemind() == 1) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The keys "img", "title", "time" and "memo" must match the from-array given to
				// SimpleAdapter in setListAdapt; "code" and "affair" are not displayed.
				map.put("img", R.drawable.erp_main_b_finish);
				map.put("code", affair.getAffairCode());
				map.put("affair", affair);
				map.put("title", affair.getTitle());
				map.put("time", DateHelper.format("MM月dd日 HH:mm", affair.getBeginTime()));
				map.put("memo", affair.getMemo());
				listItem.add(map);
			}
		}
		return listItem;
	}

	/**
	 * Description : 在后台获取当前用户的事务列表并刷新显示
	 */
	private void getReminderData() {
		Runnable runnable = new AsyncRunner(new HashMap<>()){
			AlarmDialog currAlarmDialog = null ;

			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			void checkShowAlertDialog(){
				runOnUiThread(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {
					}
				});

			}

			@Override
			public void run() {
				checkShowAlertDialog();
				// Fetches the affairs for the logged-in user and the current date, off the UI
				// thread.
				affairLayouts = BzAffair.getAffairLayoutList(
						ErpUserConfig.getInstance().getUserCode(),
						new Date());
				// The adapter and views may only be touched on the UI thread, so the result is
				// handed back through runOnUiThread.
				runOnUiThread(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {

						setListAdapt(affairLayouts);
						setNoreminderVisibility();
						// On the first load no dialog exists, so the null check skips the
						// dismissal.
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				});
			}
		};
		NDApp.threadPool.submit(runnable);
	}

	/**
	 * Description : 初始化控件事件并加载数据
	 */
	private void initUIControl() {
		// listItemAdapter is still null on the first call; setListAdapt installs the real adapter
		// once data arrives.
		reminderListView.setAdapter(listItemAdapter);
		reminderListView.setOnItemClickListener(lstReminder_onItemClick);

		// 为刷新按钮绑定事件
		imgbtn_Refresh.setOnClickListener(btnRefreshClickListener);

		// The first load runs here, and later ones only through the refresh button.
		getReminderData();
	}

	/**
	 * Description :  组合数据List适配器
	 *
	 * @param  affairLayouts   affairLayouts数据
	 */
	private void setListAdapt(List<EnAffairLayout> affairLayouts) {
		// Each load builds a fresh list and a new adapter instead of updating the old one in
		// place.
		listItem = getAdaptList(affairLayouts);
		listItemAdapter = new SimpleAdapter(ReminderView.this, listItem,R.layout.erp_remind_item_tm_reminderlist
				,new String[] { "img","title", "time", "memo" },new int[] { R.id.history_finish_icon,R.id.title, R.id.time, R.id.info });
		reminderListView.setAdapter(listItemAdapter);
	}

	/**
	 * Description : 设置“没有提醒”文本框的Visibility状态
	 */
	private void setNoreminderVisibility() {
		// listItem is null until the first load finishes, which also shows the "no reminders"
		// text.
		if (listItem != null && listItem.size() != 0) {
			noreminder.setVisibility(View.GONE);
		} else {
			noreminder.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Description : 取消绑定ERPMobileService服务
	 */
	private void unBindService() {
		unbindService(connection);
	}

	/*
	 * Description : 当Activity创建后调用
	 */
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		// The layout must be set before findUIControl, and controls must be found before
		// initUIControl uses them.
		setContentView(R.layout.erp_remind_activity_tm_reminderlistview);
		bindService();
		findUIControl();
		initUIControl();
	}

	/*
	 * Description : 当Activity销毁后调用
	 */
	@Override
	protected void onDestroy() {
		unBindService();
		if (loadingDialog != null)
			loadingDialog.dismiss();
		super.onDestroy();
	}

	/*
	 * Description : 停止提醒闹铃；服务尚未连接时记下标记，连接后再停止
	 */
	public void stopAlarm() {
		// iService is set in onServiceConnected and cleared in onServiceDisconnected.
		if (iService != null) {
			try {
				iService.stopAlarm();
			} catch (RemoteException ex) {
				NDLog.e(TAG, ex.getMessage());
				ex.printStackTrace();
			} catch (Exception ex) {
				NDLog.e(TAG, ex.getMessage());
				ex.printStackTrace();
			}
		} else {
			stopFlag = true;
		}
	}

	IErpMobileService iService = null;
	ServiceConnection connection = new ServiceConnection() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the binder in the IErpMobileService proxy, then replays a stopAlarm request
			// that arrived before the connection.
			iService = IErpMobileService.Stub.asInterface(service);
			if (stopFlag) {
				stopAlarm();
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Once cleared, later stopAlarm calls set stopFlag instead of calling the service.
			iService = null;
		}
	};
	public boolean stopFlag = false;
}
