package com.nd.smartcan.commons.util.language;

import java.util.Map;

/**
 * Stand-in for the host's map helpers.
 */
public final class MapHelper {

    private MapHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> cast(Object map) {
        return (Map<K, V>) map;
    }

    /** The value under the key when it is a map, else null. */
    public static Map<?, ?> getMapByKey(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Map ? (Map<?, ?>) value : null;
    }

    /** The value under the key as a number, else the default. */
    /** The value of the key as text, or the default when it is absent. */
    public static String getStringValueByKey(Map<String, Object> map, String key, String defaultValue) {
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public static int getIntValueByKey(Map<String, Object> map, String key, int defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
