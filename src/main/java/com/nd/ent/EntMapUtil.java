package com.nd.ent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers.
 */
public final class EntMapUtil {

    private EntMapUtil() {
    }

    /** A copy nobody can change; an empty map for null. */
    public static <K, V> Map<K, V> getUnmodifiableCopyMap(Map<K, V> map) {
        return Collections.unmodifiableMap(map == null ? new HashMap<K, V>() : new HashMap<K, V>(map));
    }

    /** Equal maps, where null equals an empty map. */
    public static boolean mapEqual(Map<?, ?> a, Map<?, ?> b) {
        boolean aEmpty = a == null || a.isEmpty();
        boolean bEmpty = b == null || b.isEmpty();
        return aEmpty || bEmpty ? aEmpty && bEmpty : a.equals(b);
    }
}
