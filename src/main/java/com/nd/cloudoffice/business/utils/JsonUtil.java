package com.nd.cloudoffice.business.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

/** JSON in and out (numbers read as Double). */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** Whether the text is a JSON object or array. */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            com.google.gson.JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() || e.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
