package com.nd.android.cloudoffice.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON through Gson.
 */
public class GsonUtil {
    private static final Gson sGson = new Gson();

    public static String GsonString(Object object) {
        return sGson.toJson(object);
    }

    /** The JSON array read as a list of the given class. */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(sGson.fromJson(e, cls));
        }
        return list;
    }
}
