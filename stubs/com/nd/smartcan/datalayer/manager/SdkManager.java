package com.nd.smartcan.datalayer.manager;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Stand-in for the host data layer's manager: the application the host runs in.
 */
public final class SdkManager {
    private static final SdkManager sInstance = new SdkManager();

    public static SdkManager sharedManager() {
        return sInstance;
    }

    public Context getApp() {
        return AppFactory.instance().getApplicationContext();
    }
}
