package com.nd.sdp.android.abi.data.query;

import android.database.DatabaseUtils;

/**
 * A selection clause for a contacts query; toString gives the SQL text.
 */
public class Where {

    private final String mClause;

    private Where(String clause) {
        mClause = clause;
    }

    public static Where equalTo(String column, Object value) {
        String literal = value instanceof Number ? value.toString()
                : DatabaseUtils.sqlEscapeString(String.valueOf(value));
        return new Where(column + " = " + literal);
    }

    @Override
    public String toString() {
        return mClause;
    }
}
