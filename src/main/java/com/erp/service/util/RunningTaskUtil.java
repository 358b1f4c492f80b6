/*
 * Tracks whether the app is active, and when it is set inactive schedules a delayed message that
 * reports an "Exit" analytics event through AppFactory if the app is still inactive when it fires.
 * Going active again removes the pending message, so returning within the delay sends no event. It
 * also checks whether the top running task belongs to another package.
 */
package com.erp.service.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunningTaskUtil {

	private static boolean isActive;
	private static Context mContext;

	private static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Read when a message is scheduled, so setDelaySeconds only affects later schedules.
	 */
	private static int DelayTimes = 30 * 1000;

	/**
	 * 判断当前应用程序处于前台还是后台 避免从通知栏进入或者从桌面进入的时候重新发送信息
	 *
	 * @param context
	 * @return
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static synchronized void setActiveState(Context context,
			boolean active) {

		isActive = active;
		// The application context is kept so the static field does not hold on to an Activity.
		mContext = context.getApplicationContext();

		if (isActive) {
			exitCountHandler.removeMessages(0);
		} else {
			exitCountHandler.sendEmptyMessageDelayed(0, DelayTimes);
		}
	}


	public static void setDelaySeconds(int delaySeconds){
		DelayTimes = delaySeconds * 1000;
	}

	/**
	 * A Handler built without a Looper binds to the looper of the thread that initialises this
	 * class, so that thread must have one.
	 */
	private static Handler exitCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (!isActive) {
					MapScriptable data = new MapScriptable();
					data.put("operate_name", "onEvent");
					data.put("operate_param", "Exit");// 退出事件自定义事件名：Exit

					Map<String, String> map = new HashMap<String, String>();
					// The date is taken when the message fires, not when the app went inactive.
					map.put("date", format.format(new Date()));
					map.put("belongsEnterprises", CloudPersonInfoBz.getComName());
					data.put("operate_param_map_value", map);
					AppFactory.instance().triggerEvent(mContext,
							"appfactory_data_analytics_event", data);
				}
			}

		}
	};

}
