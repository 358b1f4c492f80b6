/*
 * Turns any object into JSON text through one shared Gson instance, which is thread-safe.
 */
package com.nd.hy.android.error.log.util;

import com.google.gson.Gson;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
