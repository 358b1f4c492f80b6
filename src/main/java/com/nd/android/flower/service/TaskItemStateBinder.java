package com.nd.android.flower.service;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;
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
        for (Iterator<Object[]> it = mBound.values().iterator(); it.hasNext(); ) {
            Object[] old = it.next();
            if (((WeakReference<?>) old[0]).get() == null || ((WeakReference<?>) old[1]).get() == null) {
                it.remove();
            }
        }
        mBound.put(key, new Object[]{new WeakReference<View>(view), new WeakReference<StateListener>(listener)});
        listener.onStateChanged(view, Boolean.TRUE.equals(states.get(key)), key);
    }

    /** Flowers were sent to the user: a row bound to the user turns to sent. */
    public void markSent(long key) {
        Object[] bound = mBound.get(key);
        if (bound != null) {
            View view = (View) ((WeakReference<?>) bound[0]).get();
            StateListener listener = (StateListener) ((WeakReference<?>) bound[1]).get();
            if (view != null && listener != null) {
                listener.onStateChanged(view, true, key);
            } else {
                mBound.remove(key);
            }
        }
    }
}
