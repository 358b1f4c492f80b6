/*
 * Stores the event name, method name and synchronous flag that each handler passes to its
 * constructor, and returns them so ReceiveEventFactory can key and register the handler;
 * subclasses supply only onRecieveEvent.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

/**
 * 接收AppFactory回拨事件基类
 *
 */
public abstract class ReceiveEvent_Base implements IReceiveEvent {

    private String eventName;
    private String methodName;
    private boolean synchronous;

    public ReceiveEvent_Base(String eventName, String methodname, boolean isSyn) {
        this.eventName = eventName;
        this.methodName = methodname;
        synchronous = isSyn;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public String getMethodName() {
        return methodName;
    }

    @Override
    public boolean isSyn() {
        return synchronous;
    }

}
