package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;

/**
 * Stand-in for the host's event context: the Android context an event was raised from.
 */
public class SmcContext {

    private final Context mContext;

    public SmcContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
