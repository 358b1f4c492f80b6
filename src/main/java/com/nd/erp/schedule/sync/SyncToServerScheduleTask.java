/*
 * Pushes local data to the server through SyncBiz, keeping the base class's five-minute polling
 * and Wi-Fi throttling unchanged.
 */
package com.nd.erp.schedule.sync;

import android.content.Context;
import android.text.TextUtils;

import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.sdk.ErpUserConfig;

/**
 * 同步本地数据到服务器端
 */
public class SyncToServerScheduleTask extends IWifiOptimizeScheduleTask {
    public SyncToServerScheduleTask(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean getIsOtherRunConditions() {
        return !TextUtils.isEmpty(ErpUserConfig.getInstance().getUserCode());
    }



    /**
     * Upload failures are ignored; the base class prints them and still records the run time.
     */
    @Override
    public void onException(Exception ex) {
    }

	@Override
	public void startWifiOptmizeTask() {
		SyncBiz.SyncToServer();
	}
}
