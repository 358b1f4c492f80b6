package com.nd.cloud.org;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.runnable.SyncOrg;

/**
 * Brings the local organisation database up to date in the background; the components start it
 * after login. SyncOrg then repeats every five minutes.
 */
public class SyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ThreadUtil.runBackground(SyncOrg.getInstance());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
