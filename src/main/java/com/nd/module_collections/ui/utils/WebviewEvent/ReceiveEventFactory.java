/*
 * Holds a singleton table of handlers for events called back from web pages, keyed by method name.
 * Construction fills the table with the copy-link and open-in-browser handlers. registerEvent then
 * registers each handler's event with AppFactory under a given component ID, and onReceiveEvent
 * sends an incoming method name to the matching handler and returns its reply.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

/**
 * receive js event
 *
 */
public final class ReceiveEventFactory {
    private static ReceiveEventFactory instance = null;

    private Map<String, IReceiveEvent> receiveEvents;

    public static ReceiveEventFactory getInstance() {
        if (instance == null) {
            synchronized (ReceiveEventFactory.class) {
                if (instance == null) {
                    instance = new ReceiveEventFactory();
                }
            }
        }
        return instance;
    }

    private ReceiveEventFactory() {
        // Keys are method names, not event names, because dispatch in onReceiveEvent looks
        // handlers up by method name.
        receiveEvents = new HashMap<String, IReceiveEvent>();

        registerDefaultEvents();
    }

    private void registerDefaultEvents() {
        addEvent(new ReceiveEvent_WebViewMenuCopy());
        addEvent(new ReceiveEvent_WebViewMenuOpenWith());
    }

    public void registerEvent(Context context, String componentId) {
        if (context == null || TextUtils.isEmpty(componentId)) {
            return;
        }
        for (Map.Entry<String, IReceiveEvent> map : receiveEvents.entrySet()) {
            IReceiveEvent recieveEvent = map.getValue();
            // Handlers with an empty event name stay available for dispatch but are not registered
            // with AppFactory.
            if (!TextUtils.isEmpty(recieveEvent.getEventName())) {
                AppFactory.instance().registerEvent(context, recieveEvent.getEventName(), componentId, recieveEvent.getMethodName(), recieveEvent.isSyn());
            }
        }
    }

    private void addEvent(IReceiveEvent recieveEvent) {
        // The first handler added for a method name wins; later ones with the same name are
        // silently dropped.
        if (!receiveEvents.containsKey(recieveEvent.getMethodName())) {
            receiveEvents.put(recieveEvent.getMethodName(), recieveEvent);
        }
    }

    public boolean containsEvent(String methodName) {
        return receiveEvents.containsKey(methodName);
    }

    /**
     * 在js回传事件时，响应native方法
     * @param methodName 方法名称
     * @param msg 传递给native的数据
     */
    public MapScriptable onReceiveEvent(Context context, String methodName, MapScriptable msg) {
        if (context == null || TextUtils.isEmpty(methodName)) {
            // Null is returned for invalid input, for an unknown method name, and when the handler
            // itself replies null.
            return null;
        }
        MapScriptable msgReturn = null;

        if (receiveEvents.containsKey(methodName)) {
            IReceiveEvent recieveEvent = receiveEvents.get(methodName);
            msgReturn = recieveEvent.onRecieveEvent(context, msg);
        }
        return msgReturn;
    }

}
