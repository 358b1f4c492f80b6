/*
 * Runnable that calls checkTimeOut on its manager each time it runs; TrantorSession schedules it
 * every 1000 ms. A null manager is rejected in the constructor.
 */
package com.nd.sdp.lib.trantor.heartbeat;

import android.support.annotation.NonNull;

public class TrantorCheckHeartBeatTask implements Runnable {

    private final static String TAG = TrantorCheckHeartBeatTask.class.getSimpleName();
    @NonNull
    private IHeartBeatManager heartbeatManager;

    public TrantorCheckHeartBeatTask(@NonNull IHeartBeatManager heartbeatMgr){
        heartbeatManager = heartbeatMgr;
        if (heartbeatManager == null) {
            throw new IllegalArgumentException("Null TrantorHeartbeatManager");
        }
    }

    @Override
    public void run() {
        heartbeatManager.checkTimeOut();
    }
}
