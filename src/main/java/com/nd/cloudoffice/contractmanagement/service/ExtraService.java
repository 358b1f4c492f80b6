/*
 * Fetches extra contract data for each start command on the shared thread pool and caches it as
 * JSON in preferences under "KEY_EXTRA_DATA". The service stops itself through ServiceHelper
 * whether the request succeeds or throws HTTPException, and it offers no binding.
 */
package com.nd.cloudoffice.contractmanagement.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.contractmanagement.bz.ContractGetBz;
import com.nd.cloudoffice.contractmanagement.entity.ExtraDataResp;
import com.nd.cloudoffice.selectlist.utils.JSONHelper;
import com.nd.cloudoffice.contractmanagement.utils.ServiceHelper;

import http.HTTPException;

/**
 * 额外数据服务
 */

public class ExtraService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command submits a new fetch, so repeated starts can run several requests.
        doTask();
        return super.onStartCommand(intent, flags, startId);
    }


    private void doTask(){
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {

                try {
                    ExtraDataResp resp = ContractGetBz.getExtraData(1);
                    // Stopping comes before caching. The write uses the application context, which
                    // stays valid after this service is stopped.
                    ServiceHelper.stopExtraService(getApplicationContext());

                    // Only a non-empty response with non-empty data overwrites the cache;
                    // otherwise the previous value stays.
                    if(Helper.isNotEmpty(resp) && Helper.isNotEmpty(resp.getData())){
                        PreferencesUtil.setString(getApplicationContext(),"KEY_EXTRA_DATA", JSONHelper.Object2Json(resp.getData()));
                    }

                } catch (HTTPException e) {
                    ServiceHelper.stopExtraService(getApplicationContext());
                    e.printStackTrace();
                }


            }
        });

    }
}
