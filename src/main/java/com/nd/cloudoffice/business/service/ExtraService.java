/*
 * Each start command submits one background job to the shared thread pool. The job fetches extra
 * data with argument 1, requests the service's stop and caches the data as JSON in preferences.
 */
package com.nd.cloudoffice.business.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.business.bz.BusinessGetBz;
import com.nd.cloudoffice.business.common.JSONHelper;
import com.nd.cloudoffice.business.entity.ExtraDataResp;
import com.nd.cloudoffice.business.utils.ServiceHelper;

import http.HTTPException;

/**
 * Descriptions:获取扩展数据并保存到本地的后台服务
 */
public class ExtraService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        doTask();
        return super.onStartCommand(intent, flags, startId);

    }

    private void doTask() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ExtraDataResp extraDataResp = BusinessGetBz.getExtraData(1);
                    // The stop is requested before saving and again in the catch, so it happens on
                    // both the success path and the HTTPException path.
                    ServiceHelper.stopExtraService(getApplicationContext());
                    // When the response or its data is empty, any previously stored
                    // KEY_BUSINESS_EXTRADATA value stays unchanged.
                    if (Helper.isNotEmpty(extraDataResp) && (Helper.isNotEmpty(extraDataResp.getData())))
                        PreferencesUtil.setString(getApplicationContext(), "KEY_BUSINESS_EXTRADATA",
                                JSONHelper.Object2Json(extraDataResp.getData()));

                } catch (HTTPException e) {
                    ServiceHelper.stopExtraService(getApplicationContext());
                    e.printStackTrace();
                }
            }
        });
    }
}
