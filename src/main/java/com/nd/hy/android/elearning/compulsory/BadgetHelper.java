package com.nd.hy.android.elearning.compulsory;

import android.content.Context;

import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The red dot of the study entries ("main", "forcestudy"): the host's listeners of each entry
 * are told when the number of today's unfinished tasks changes; a sign-out clears the dots.
 */
public enum BadgetHelper {
    INSTANCE;

    /** The tasks are shown inside the e-learning component (so its own entry carries the dot). */
    public boolean isUeserForEle;
    private String componentId;
    private final Map<String, List<IBadgetChangeListener>> listeners = new HashMap<String, List<IBadgetChangeListener>>();
    private final Map<String, BadgetStatus> current = new HashMap<String, BadgetStatus>();

    public synchronized void init(boolean isUserForEle, String componentId) {
        this.isUeserForEle = isUserForEle;
        this.componentId = componentId;
    }

    public synchronized String getComponentId() {
        return componentId;
    }

    public synchronized void registerBadgetChange(String key, IBadgetChangeListener listener) {
        if (listener == null) {
            return;
        }
        List<IBadgetChangeListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<IBadgetChangeListener>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unRegisterBadgetChange(String key, IBadgetChangeListener listener) {
        List<IBadgetChangeListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The dot of the entry as last set, or null. */
    public synchronized BadgetStatus queryBadget(String key) {
        return current.get(key);
    }

    /** Shows (with the text) or hides the dot of the entry, and tells the entry's listeners. */
    public void changeBadget(String key, String message, boolean visible, ProtocolConstant.TYPE_BADGET type) {
        BadgetStatus status = new BadgetStatus();
        status.setIsVisible(visible);
        status.setMessage(message);
        status.setType(type);
        List<IBadgetChangeListener> targets;
        synchronized (this) {
            current.put(key, status);
            List<IBadgetChangeListener> list = listeners.get(key);
            targets = list == null ? new ArrayList<IBadgetChangeListener>() : new ArrayList<IBadgetChangeListener>(list);
        }
        for (IBadgetChangeListener listener : targets) {
            listener.onChange(key, status);
        }
    }

    /** A sign-out hides the dots. */
    public void receiveEvent(Context context, String event, MapScriptable param) {
        if ("uc_on_logout".equalsIgnoreCase(event)) {
            List<String> keys;
            synchronized (this) {
                keys = new ArrayList<String>(current.keySet());
            }
            for (String key : keys) {
                changeBadget(key, "", false, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
            }
        }
    }
}
