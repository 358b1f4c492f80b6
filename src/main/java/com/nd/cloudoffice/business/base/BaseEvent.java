/*
 * Event carrying an int action, plus a static in-progress flag shared by each event class and
 * action. The flag key is the class name followed by the action. startEvent sets it, consumeEvent
 * clears it, and a key never set reads as false.
 */
package com.nd.cloudoffice.business.base;

import java.util.HashMap;
import java.util.Map;

public class BaseEvent {
    private static Map<String, Boolean> eventMap = new HashMap<String, Boolean>();
    private int mAction;

    public BaseEvent(int action) {
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }

    public boolean isStarting() {
        return eventMap.get(this.getClass().getName() + getAction()) == null ? false : eventMap.get(this.getClass().getName() + getAction());
    }

    public void startEvent() {
        eventMap.put(this.getClass().getName() + getAction(), true);
    }

    public void consumeEvent() {
        eventMap.put(this.getClass().getName() + getAction(), false);
    }
}
