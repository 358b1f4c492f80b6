package com.nd.hy.android.hermes.frame.loader.util;

import java.util.ArrayList;
import java.util.List;

/** Conditions on a model table's columns (equal to, like), as a selection with bound values. */
public class ProviderCriteria {
    private final List<String> clauses = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public ProviderCriteria() {
    }

    public ProviderCriteria(String column, Object value) {
        addEq(column, value);
    }

    public ProviderCriteria addEq(String column, Object value) {
        return add(column + " = ?", value);
    }

    /** The column contains the value ("%value%"). */
    public ProviderCriteria addLike(String column, Object value) {
        clauses.add(column + " LIKE ?");
        values.add("%" + value + "%");
        return this;
    }

    private ProviderCriteria add(String clause, Object value) {
        clauses.add(clause);
        values.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        return this;
    }

    /** The selection, or null when there is no condition. */
    public String getWhereClause() {
        if (clauses.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String clause : clauses) {
            sb.append(sb.length() > 0 ? " AND " : "").append(clause);
        }
        return sb.toString();
    }

    public String[] getWhereParams() {
        return values.toArray(new String[values.size()]);
    }
}
