package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/** An event of the host that the favourites component answers. */
public interface IReceiveEvent {

    String getEventName();

    String getMethodName();

    boolean isSyn();

    MapScriptable onRecieveEvent(Context context, MapScriptable msg);
}
