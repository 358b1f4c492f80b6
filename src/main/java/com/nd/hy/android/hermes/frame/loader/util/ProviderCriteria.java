package com.nd.hy.android.hermes.frame.loader.util;

import java.util.ArrayList;
import java.util.List;

/** Equality conditions on a model table's columns, as a selection with bound values. */
public class ProviderCriteria {
    private final List<String> columns = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public ProviderCriteria() {
    }

    public ProviderCriteria(String column, Object value) {
        addEq(column, value);
    }

    public ProviderCriteria addEq(String column, Object value) {
        columns.add(column);
        values.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        return this;
    }

    /** The selection, or null when there is no condition. */
    public String getWhereClause() {
        return columns.isEmpty() ? null : SelectionUtil.getSelectionByColumns(columns.toArray(new String[columns.size()]));
    }

    public String[] getWhereParams() {
        return values.toArray(new String[values.size()]);
    }
}
