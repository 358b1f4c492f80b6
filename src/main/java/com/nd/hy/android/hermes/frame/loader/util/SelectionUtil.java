package com.nd.hy.android.hermes.frame.loader.util;

/** Builds SQL selections whose values are bound as parameters. */
public final class SelectionUtil {
    private SelectionUtil() {
    }

    /** "a = ? AND b = ? ..." for the columns given. */
    public static String getSelectionByColumns(String... columns) {
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(column).append(" = ?");
        }
        return sb.toString();
    }
}
