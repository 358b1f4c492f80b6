package com.nd.smartcan.commons.util.language;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's JSON helpers.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static JSONObject map2jsonObj(Map<String, ?> map) {
        return new JSONObject(map);
    }

    public static String list2jsonStr(List<?> list) throws IOException {
        return new JSONArray(list).toString();
    }
}
