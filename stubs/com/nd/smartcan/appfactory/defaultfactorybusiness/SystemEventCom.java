package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Stand-in for the host's system event component: its login event runs every component's login
 * hooks.
 */
public class SystemEventCom extends ComponentBase {

    @Override
    public void onInit() {
    }

    public void sentLoginEvent(Context context, MapScriptable param) {
        AppFactory.instance().notifyLogin();
    }
}
