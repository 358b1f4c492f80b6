package utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the social common library's analytics: the events and pages are written to the log.
 */
public final class EventAspect {
    private static final String TAG = "EventAspect";

    private EventAspect() {
    }

    public static void statisticsEvent(Context context, String eventId, Map<String, ?> params) {
        Log.d(TAG, "event " + eventId + " " + params);
    }

    public static void beginSession(Context context) {
        Log.d(TAG, "session begins");
    }

    public static void endSession(Context context) {
        Log.d(TAG, "session ends");
    }

    public static void startPage(Context context, String page) {
        Log.d(TAG, "page starts " + page);
    }

    public static void endPage(Context context, String page) {
        Log.d(TAG, "page ends " + page);
    }
}
