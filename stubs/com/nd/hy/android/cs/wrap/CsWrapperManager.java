package com.nd.hy.android.cs.wrap;

import android.content.Context;

import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the content-service upload wrapper (not in this project, not served): the upload
 * tasks of each session, kept in memory, and the listeners told when one changes. Nothing uploads
 * here; a task's state changes only through {@link #updateTask}.
 */
public final class CsWrapperManager {
    private static final Map<String, List<UploadTask>> TASKS = new HashMap<String, List<UploadTask>>();
    private static final Map<String, List<FlowContentObserver.OnModelStateChangedListener>> WATCHERS =
            new HashMap<String, List<FlowContentObserver.OnModelStateChangedListener>>();

    private CsWrapperManager() {
    }

    public static void init(Context context) {
    }

    public static synchronized List<UploadTask> queryUploadTasks(String session) {
        List<UploadTask> list = TASKS.get(session);
        return list == null ? new ArrayList<UploadTask>() : new ArrayList<UploadTask>(list);
    }

    public static synchronized void watchUploadTask(FlowContentObserver.OnModelStateChangedListener listener, String session) {
        List<FlowContentObserver.OnModelStateChangedListener> list = WATCHERS.get(session);
        if (list == null) {
            list = new ArrayList<FlowContentObserver.OnModelStateChangedListener>();
            WATCHERS.put(session, list);
        }
        list.add(listener);
    }

    public static synchronized void unwatchUploadTask(FlowContentObserver.OnModelStateChangedListener listener, String session) {
        List<FlowContentObserver.OnModelStateChangedListener> list = WATCHERS.get(session);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Adds or changes a session's task and tells its watchers. */
    public static void updateTask(UploadTask task) {
        List<FlowContentObserver.OnModelStateChangedListener> watchers;
        synchronized (CsWrapperManager.class) {
            List<UploadTask> list = TASKS.get(task.getSession());
            if (list == null) {
                list = new ArrayList<UploadTask>();
                TASKS.put(task.getSession(), list);
            }
            if (!list.contains(task)) {
                list.add(task);
            }
            List<FlowContentObserver.OnModelStateChangedListener> w = WATCHERS.get(task.getSession());
            watchers = w == null ? new ArrayList<FlowContentObserver.OnModelStateChangedListener>()
                    : new ArrayList<FlowContentObserver.OnModelStateChangedListener>(w);
        }
        for (FlowContentObserver.OnModelStateChangedListener l : watchers) {
            l.onModelStateChanged(null, BaseModel.Action.CHANGE, null);
        }
    }
}
