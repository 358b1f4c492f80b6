package com.nd.android.flower.service;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds a send-task row to the sent state of its user: the row shows the state it has, and turns
 * to sent when flowers reach that user.
 */
public final class TaskItemStateBinder {

    public interface StateListener {
        void onStateChanged(View convertView, boolean check, long key);
    }

    private static final TaskItemStateBinder sInstance = new TaskItemStateBinder();
    private final Map<Long, Object[]> mBound = new ConcurrentHashMap<Long, Object[]>();

    private TaskItemStateBinder() {
    }

    public static TaskItemStateBinder getInstance() {
        return sInstance;
    }

    public void bind(View view, Map<Long, Boolean> states, long key, StateListener listener) {
        mBound.put(key, new Object[]{view, listener});
        listener.onStateChanged(view, Boolean.TRUE.equals(states.get(key)), key);
    }

    /** Flowers were sent to the user: a row bound to the user turns to sent. */
    public void markSent(long key) {
        Object[] bound = mBound.get(key);
        if (bound != null) {
            ((StateListener) bound[1]).onStateChanged((View) bound[0], true, key);
        }
    }
}
