/*
 * Base for scheduled sync tasks that throttle their own work. By default the scheduler is asked to
 * come back after five minutes. Each call to startTask runs the subclass's startWifiOptmizeTask
 * only when the interval since the last recorded run has passed, and a shorter interval applies
 * while Wi-Fi is active. The last run time is kept per user and per concrete class in the user
 * key-pair store, so each subclass keeps its own schedule. Nothing runs while background data sync
 * is switched off.
 */
package com.nd.erp.schedule.sync;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;
import java.util.Date;

import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.DefaultScheduleTask;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;

/**
 * wifi环境优化设置
 */
public abstract class IWifiOptimizeScheduleTask extends DefaultScheduleTask {
    // 上次运行时间
    public static final String WifiOptimizeIntevalKey = "WifiOptimizeIntevalKey";
    // 默认同步时间间隔，用户没有配置的时候使用
    private static int defaultSyncInterval = 15;
    // wifi转为2g/g网络数据情况下的同步时间间隔，用户没有配置的时候使用
    private static int IntevalWithoutWifi = 60;

    public IWifiOptimizeScheduleTask(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean getIsOtherRunConditions() {
        // Runs only when the current user code is neither null nor empty.
        return !TextUtils.isEmpty(ErpUserConfig.getInstance().getUserCode());
    }

    /**
     * 默认为：5分钟执行一次，系统会判断是否满足配置项约束，如果不满足不执行
     * @return
     */
    @Override
    public long getNextInterval() {
        return 5 * 60 * 1000;
    }

    public static final String TAG = "ERPMobile_" + IWifiOptimizeScheduleTask.class.getSimpleName();

    public abstract void startWifiOptmizeTask() ;

    @Override
    public void startTask() {
    	// A missing setting defaults to true, so background sync stays on unless the user turned
    	// it off.
    	boolean isBgDataSync = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("isBgDataSync", true); 
    	if(!isBgDataSync){
    		return ;
    	}
        // With no stored time, the default of one year ago makes the task due at once.
        Date lastRunTime = DateHelper.Add(new Date(), Calendar.YEAR, -1);
        // getClass() renders as "class " plus the full class name, so each subclass gets its own
        // key and timestamp.
        lastRunTime = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(WifiOptimizeIntevalKey + "_" + getClass(), lastRunTime);
        // 获取下次执行时间,先判断是否有上次同步时间，再判断下次同步时间是不是现在之前，但是如果我们现在又打开了wifi，需要换到wifi的同步时间，如果之前是wifi,但是切换为移动网络，需要增长同步时间
        int syncInterval = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("autoSync", defaultSyncInterval);
        // When isAutoSyncWifi is on, which is the default, the autoSync value is replaced by 60
        // minutes for mobile networks, while Wi-Fi still uses the 15-minute default.
        boolean isWifiOptmize = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("isAutoSyncWifi", true);
        if (isWifiOptmize) {//如果设置了省流量，那么时间循环间隔为60分钟
            syncInterval = IntevalWithoutWifi;
        }
        Date nextWifiRunTime = DateHelper.Add(lastRunTime, Calendar.MINUTE, defaultSyncInterval);
        Date nextRunTime = DateHelper.Add(lastRunTime, Calendar.MINUTE, syncInterval);
        NDLog.v(TAG, getClass()+ ",isWifiOptimize:" + isWifiOptmize + ",wifiInterval:" + defaultSyncInterval + ",syncInterval:" + syncInterval
                                + ",nextWifiRunTime:" + nextWifiRunTime + ",nextRunTime:" + nextRunTime);
        // Example: last run 10:00 with saving on gives nextRunTime 11:00 and nextWifiRunTime
        // 10:15. At 10:20 the task runs only if Wi-Fi is active; at 11:01 it runs on any network.
        if (nextRunTime.before(new Date()) || (BaseHelper.isWiFiActive(context) && nextWifiRunTime.before(new Date()))) {
            NDLog.v(TAG, "startWifiOptmizeTask" + getClass());
            try {
                startWifiOptmizeTask();
            } catch (Exception e) {
                // A failure goes to onException but does not skip the timestamp update below, so a
                // failed run still waits a full interval before retrying.
                e.printStackTrace();
                onException(e);
            }
            EnUserKeyPairConfig enUserKeyPairConfig = new EnUserKeyPairConfig();
            enUserKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
            enUserKeyPairConfig.setKeyName(WifiOptimizeIntevalKey + "_" + getClass());
            // The current time becomes the new last run; it is written only after an attempt,
            // never when the task was skipped.
            enUserKeyPairConfig.setValue(DateHelper.DateTimeFormat(new Date()));
            BzUserKeyPairConfig.setEnUserKeyPairConfig(enUserKeyPairConfig);
        }
    }
}
