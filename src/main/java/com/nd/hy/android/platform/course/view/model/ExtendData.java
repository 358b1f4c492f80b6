package com.nd.hy.android.platform.course.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values a course, catalogue or resource carries for the pages around the player. Values
 * put as persistent are kept when the model is saved (e.g. with a download); the others live in
 * memory only.
 */
public class ExtendData implements Serializable {
    private final Map<String, Serializable> persistent = new LinkedHashMap<String, Serializable>();
    private transient Map<String, Object> memory = new HashMap<String, Object>();

    public void put(String key, Object value) {
        put(key, value, false);
    }

    public void put(String key, Object value, boolean persist) {
        if (persist) {
            persistent.put(key, (Serializable) value);
        } else {
            memory().put(key, value);
        }
    }

    private Map<String, Object> memory() {
        if (memory == null) {
            memory = new HashMap<String, Object>();
        }
        return memory;
    }

    public Object get(String key) {
        return memory().containsKey(key) ? memory().get(key) : persistent.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        Object v = get(key);
        return type.isInstance(v) ? (T) v : null;
    }

    public boolean containsKey(String key) {
        return memory().containsKey(key) || persistent.containsKey(key);
    }

    @JsonProperty("persistentData")
    public Map<String, Serializable> getPersistentData() {
        return persistent;
    }

    /** The values are read back as JSON gives them (texts, numbers, maps, lists), each serializable. */
    @JsonProperty("persistentData")
    void setPersistentData(Map<String, Object> data) {
        persistent.clear();
        if (data != null) {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                persistent.put(e.getKey(), (Serializable) e.getValue());
            }
        }
    }
}
