/*
 * Refreshes frequently changing server data through BzSysFrame every 15 minutes while a user code
 * is set. Unlike the two other sync tasks here, it has no Wi-Fi throttling and no last-run
 * bookkeeping.
 */
package com.nd.erp.schedule.sync;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.bz.BzSysFrame;
import nd.erp.android.common.DefaultScheduleTask;
import nd.erp.sdk.ErpUserConfig;

/**
 * 同步服务器中比较“热”的数据
 */
public class SyncOftenDataScheduleTask extends DefaultScheduleTask {
    public SyncOftenDataScheduleTask(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean getIsOtherRunConditions() {
        return !TextUtils.isEmpty(ErpUserConfig.getInstance().getUserCode());
    }

    @Override
    public long getNextInterval() {
        return 15 * 60 * 1000;// 15分钟同步一次
    }

    @Override
    public void startTask() {
        BzSysFrame.syncOftenData();
    }

    /**
     * Failures reported here are dropped without logging.
     */
    @Override
    public void onException(Exception ex) {
    }
}
