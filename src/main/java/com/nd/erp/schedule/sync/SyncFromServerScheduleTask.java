/*
 * Pulls server data into the local store through SyncBiz, gated by the base class's Wi-Fi
 * throttling. Instead of the base five minutes, it asks the scheduler to return after a per-user
 * interval in minutes.
 */
package com.nd.erp.schedule.sync;

import android.content.Context;
import android.text.TextUtils;

import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.erp.schedule.service.ERPMobileService;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;

/**
 * 同步服务器端数据到本地
 */
public class SyncFromServerScheduleTask extends IWifiOptimizeScheduleTask {
    public SyncFromServerScheduleTask(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static final int syncFromServerTime = 10;// 数据同步默认间隔时间（分钟）

    @Override
    protected boolean getIsOtherRunConditions() {
        return !TextUtils.isEmpty(ErpUserConfig.getInstance().getUserCode());
    }

    /**
     * 间隔分钟数取自用户配置，未配置时默认为10分钟
     * @return
     */
    @Override
    public long getNextInterval() {
        long ret = 0;
        // 获取配置的同步间隔
        EnUserKeyPairConfig config = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),
                ERPMobileService.TMSyncConfigKey);
        // A stored TMSyncFromServerKey value wins; otherwise autoSync is used, defaulting to 10.
        // Example: autoSync "30" gives 30 * 60 * 1000 = 1,800,000 ms. A non-numeric value makes
        // parseInt throw NumberFormatException.
        int day = syncFromServerTime;
        if (null != config && !TextUtils.isEmpty(config.getValue())){
            day = Integer.parseInt(config.getValue());
        }else{
        	String sday = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("autoSync", String.valueOf(syncFromServerTime));
        	day = Integer.parseInt(sday);
        }
        ret = day * 60 * 1000;// 下次同步时间

        return ret;
    }

    /**
     * Sync failures are ignored here; the base class has already printed the stack trace and still
     * records the run time.
     */
    @Override
    public void onException(Exception ex) {
    }

    @Override
    public void startWifiOptmizeTask() {
        SyncBiz.SyncFromServer();
    }
}
