package com.nd.smartcan.appfactory;

import android.app.Application;

/**
 * Stand-in for the host's application: when Android starts the app's process, for whichever
 * screen it opens first (the launcher, an invite link), the host is set going with its components.
 */
public class AppFactoryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppFactory.instance().start(this);
    }
}
