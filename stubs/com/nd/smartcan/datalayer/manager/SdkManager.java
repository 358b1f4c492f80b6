package com.nd.smartcan.datalayer.manager;

import android.app.Application;
import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Stand-in for the host's data-layer manager: the application the host runs in.
 */
public class SdkManager {

    private static final SdkManager sInstance = new SdkManager();

    public static SdkManager sharedManager() {
        return sInstance;
    }

    public Application getApp() {
        Context c = AppFactory.instance().getApplicationContext();
        return (Application) c.getApplicationContext();
    }
}
