package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;

/**
 * Stand-in for the host's event context: the Android context an event was raised from.
 */
public class SmcContext {

    private final Context mContext;
    private String mEventName;

    public SmcContext(Context context) {
        mContext = context;
    }

    public SmcContext(Context context, String eventName) {
        mContext = context;
        mEventName = eventName;
    }

    /** The event that was raised, when the context came with one. */
    public String getEventName() {
        return mEventName;
    }

    public Context getContext() {
        return mContext;
    }
}
