/*
 * Shows or hides a no-network banner and starts a sync to the server when connectivity is present.
 * The constructor sets the banner's first state and text, makes the label open wireless settings
 * and the icon hide the banner, then registers itself for connectivity broadcasts on the given
 * context, so that context must later unregister it. Each broadcast recomputes visibility and the
 * last-sync text, and expire() throttles syncing to the first connected broadcast and those
 * arriving more than 90 seconds after the previous connected one.
 */
package com.nd.erp.schedule.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.SyncBiz;

import java.util.Date;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzLoginUser;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;

public class NetStatusChangeReceiver extends BroadcastReceiver {

	private Context context;
	private final static String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private RelativeLayout lytNetStatus;
	private TextView lblNetStatus;
	private ImageView imgNetStatus;

	public NetStatusChangeReceiver(Context context, RelativeLayout view) {
		this.context = context;
		this.lytNetStatus = view;
		this.lblNetStatus = (TextView) view.findViewById(R.id.lblNetStatus);
		this.imgNetStatus = (ImageView) view.findViewById(R.id.imgNetStatus);

		// The first visibility comes from BaseHelper.hasInternet, so the banner is right before
		// any broadcast arrives.
		this.lytNetStatus.setVisibility(BaseHelper.hasInternet(context) ? View.GONE : View.VISIBLE);
		Date lastSyncTime = new BzLoginUser()
				.getLastSyncTime(ErpUserConfig.getInstance().getUserCode());
		lblNetStatus.setText(lastSyncTime != null ? "网络不可用，最后同步于"
				+ DateHelper.format("yyyy-MM-dd HH:mm ", lastSyncTime) : "网络不可用");
		// 打开网络设置
		lblNetStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 跳转网络设置
				context.startActivity(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}

		});
		// 收起提示框
		imgNetStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lytNetStatus.setVisibility(View.GONE);
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction(CONNECTIVITY_CHANGE_ACTION);
		filter.setPriority(1000);
		this.context.registerReceiver(this, filter);
	}

	long realtime;

	/**
	 * Returns true on the first call, and afterwards only when more than 90 000 ms of
	 * elapsedRealtime passed since the previous call. Every call moves the reference forward, so
	 * frequent calls keep returning false. For example, calls at t, t+60 s and t+200 s give true,
	 * false, true.
	 */
	boolean expire() {
		// 1:30

		if (realtime == 0) {
			realtime = SystemClock.elapsedRealtime();
			return true;
		} else {
			long now = SystemClock.elapsedRealtime();
			long expire = realtime;
			realtime = now;
			return (now - expire) > 1000 * 90;
		}

	}

	@Override
	public void onReceive(final Context context, Intent intent) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			// 获取网络连接信息
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// 判断当前是否有网络连接
			boolean hasInternet = info != null;
			lytNetStatus.setVisibility(hasInternet ? View.GONE : View.VISIBLE);
			// expire() is evaluated only when connected, so broadcasts without a network do not
			// move the throttle reference; the sync itself runs on NDApp.threadPool, off the
			// broadcast thread.
			if (hasInternet && expire()) {
				NDApp.threadPool.submit(new Runnable() {

					@Override
					public void run() {
						SyncBiz.SyncToServer();
					}
				});
			}
			// The text is refreshed even when connected, where the banner is hidden, so it is
			// current the next time the banner appears.
			Date lastSyncTime = new BzLoginUser()
					.getLastSyncTime(ErpUserConfig.getInstance().getUserCode());
			String sText = lastSyncTime != null ? "网络不可用，最后同步于"
					+ DateHelper.format("yyyy-MM-dd HH:mm ", lastSyncTime) : "网络不可用";
			lblNetStatus.setText(sText);
		}
	}
}
