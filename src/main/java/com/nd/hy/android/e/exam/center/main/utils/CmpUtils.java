package com.nd.hy.android.e.exam.center.main.utils;

import java.util.Map;

/** Builds a cmp page address from a base and its parameters (those with no value left out). */
public final class CmpUtils {
    private CmpUtils() {
    }

    public static String montageCmpParam(String cmp, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(cmp);
        char sep = cmp.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && e.getValue().length() > 0) {
                sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
                sep = '&';
            }
        }
        return sb.toString();
    }
}
