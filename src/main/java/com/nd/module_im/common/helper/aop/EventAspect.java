package com.nd.module_im.common.helper.aop;

import android.util.Log;

/** Records a user action for the app's statistics (kept in the log). */
public final class EventAspect {
    private EventAspect() {
    }

    public static void triggerEvent(String eventId, String label) {
        Log.i("IMEvent", eventId + ":" + label);
    }
}
