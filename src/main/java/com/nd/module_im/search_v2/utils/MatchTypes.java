package com.nd.module_im.search_v2.utils;

import android.text.TextUtils;

import java.util.Locale;

/** How well a key matches a value; a higher weight is a better match. */
public enum MatchTypes {
    NO_MATCH(0), CONTAIN(1), START(2), FULL(3);

    private final int weight;

    MatchTypes(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    /** The match of the key in the value, ignoring case: the whole value, its start, or inside. */
    public static MatchTypes getMatchTypes(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return NO_MATCH;
        }
        String k = key.toLowerCase(Locale.getDefault());
        String v = value.toLowerCase(Locale.getDefault());
        if (v.equals(k)) {
            return FULL;
        }
        if (v.startsWith(k)) {
            return START;
        }
        return v.contains(k) ? CONTAIN : NO_MATCH;
    }
}
