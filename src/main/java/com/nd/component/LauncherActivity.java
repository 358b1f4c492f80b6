package com.nd.component;

import android.app.Activity;
import android.os.Bundle;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The program's start: opens the login page of the page configuration (the application has set
 * the host going with the components of G_app_components).
 */
public class LauncherActivity extends Activity {

    public static final String LOGIN_PAGE = "cmp://com.nd.sdp.uc_component/login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFactory.instance().goPage(this, LOGIN_PAGE);
        finish();
    }
}
