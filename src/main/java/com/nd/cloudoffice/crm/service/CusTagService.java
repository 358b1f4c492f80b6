package com.nd.cloudoffice.crm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.bz.CustomerGetBz;
import com.nd.cloudoffice.crm.util.SPUtils;

/**
 * Fetches the customer form's options (sources, states, industries, tags...) and keeps them under
 * "cusTag", where the add and edit forms read them.
 */
public class CusTagService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = fetch();
                    if (data != null) {
                        SPUtils.put(getApplicationContext(), key(), data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf();
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    /** The preference the options are kept under. */
    protected String key() {
        return "cusTag";
    }

    protected String fetch() throws Exception {
        return CustomerGetBz.getCusExtrasData();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
