package com.nd.smartcan.appfactory.component;

import android.app.Activity;

/**
 * Stand-in for the host's page-for-result callback: the activity that waits and its request code.
 */
public interface ICallBackListener {

    Activity getActivityContext();

    int getRequestCode();
}
