package com.nd.android.sdp.im_plugin_sdk;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/** Stand-in for the maker's chat plug-in SDK: asks the components of the app by an event and waits for their answers. */
public enum FutureManager {
    INSTANCE;

    /** The answers of the components that listen to the event (none: an empty array). */
    @SuppressWarnings("unchecked")
    public Map[] triggerEventSync(Context context, String event, Map<String, String> params) {
        MapScriptable param = new MapScriptable();
        if (params != null) {
            param.putAll(params);
        }
        return AppFactory.instance().triggerEventSync(context, event, param);
    }
}
