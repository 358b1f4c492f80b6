package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow's query condition (DBFlow is not served): a column and its value. */
public interface SQLCondition {
    String columnName();

    Object value();
}
