package com.nd.cloudoffice.announcement.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.cloudoffice.announcement.utils.DBSynDataUtil;

/**
 * Brings the local announcement table (co_announcement) up to date with the server: each start
 * runs one incremental sync through DBSynDataUtil. The component starts it at login and the
 * screens restart it after every change they make.
 */
public class UpdateFormService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DBSynDataUtil.synDataHandle(getApplicationContext());
        return START_NOT_STICKY;
    }
}
