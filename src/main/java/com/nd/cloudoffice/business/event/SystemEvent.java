/*
 * Defines an event for system-level actions that can carry an optional payload. Its action codes
 * are offset from a private base so that they start at 10001.
 */
package com.nd.cloudoffice.business.event;

import com.nd.cloudoffice.business.base.BaseEvent;

public class SystemEvent extends BaseEvent {
    private static int preAction                        = 10000;

    public static final int ACTION_SYSTEM_EXIT          = preAction + 1;
    public static final int ACTION_SYSTEM_TOKEN_EXPIRED = preAction + 2;
    public static final int ACTION_SYSTEM_ALERT_CRASH_DIALOG     = preAction + 3;

    /**
     * Stays null when the action-only constructor is used, until setData is called.
     */
    private Object mData;

    public SystemEvent(int action, Object data) {
        super(action);
        mData = data;
    }

    public SystemEvent(int action) {
        super(action);
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }

}
