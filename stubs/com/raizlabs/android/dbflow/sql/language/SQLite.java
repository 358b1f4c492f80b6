// Stand-in for DBFlow's query builder (DBFlow is not served by Maven Central): select rows of a table
// where columns equal values, read through the table's adapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SQLite {
    private SQLite() {
    }

    public static Select select() {
        return new Select();
    }

    public static final class Select {
        public <T> Where<T> from(Class<T> table) {
            return new Where<T>(table);
        }
    }

    public static final class Where<T> {
        private final Class<T> table;
        private final List<SQLCondition> conditions = new ArrayList<SQLCondition>();

        Where(Class<T> table) {
            this.table = table;
        }

        public Where<T> where(SQLCondition... conditions) {
            for (SQLCondition c : conditions) {
                this.conditions.add(c);
            }
            return this;
        }

        public Where<T> and(SQLCondition condition) {
            conditions.add(condition);
            return this;
        }

        @SuppressWarnings("unchecked")
        public List<T> queryList() {
            ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
            StringBuilder selection = new StringBuilder();
            String[] args = new String[conditions.size()];
            for (int i = 0; i < conditions.size(); i++) {
                selection.append(i == 0 ? "" : " AND ").append(conditions.get(i).columnName()).append(" = ?");
                args[i] = String.valueOf(conditions.get(i).value());
            }
            Cursor c = adapter.getDatabaseDefinition().getWritableDatabase().query(adapter.getTableName(), null,
                    conditions.isEmpty() ? null : selection.toString(), args, null, null, null);
            List<T> rows = new ArrayList<T>();
            try {
                while (c.moveToNext()) {
                    T row = adapter.newInstance();
                    adapter.loadFromCursor(c, row);
                    rows.add(row);
                }
            } finally {
                c.close();
            }
            return rows;
        }

        /**
         * Reads every matching row and keeps the first, unlike DBFlow, which limits the query to
         * one row.
         */
        public T querySingle() {
            List<T> rows = queryList();
            return rows.isEmpty() ? null : rows.get(0);
        }
    }
}
