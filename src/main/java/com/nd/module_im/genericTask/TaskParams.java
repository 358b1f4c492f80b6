/*
 * A chainable, string-keyed store of task arguments; getString turns any stored value into text
 * with toString, and has tells a key stored with null apart from a missing key.
 */
package com.nd.module_im.genericTask;

import java.util.HashMap;

/** Named arguments of a background task. */
public class TaskParams {

    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public TaskParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        Object v = params.get(key);
        return v == null ? null : v.toString();
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }
}
