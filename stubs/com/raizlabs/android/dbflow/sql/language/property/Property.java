// Stand-in for DBFlow's generated column property (DBFlow is not served by Maven Central): a
// table's column, from which equality conditions are made.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;

public class Property<T> {
    private final Class<?> table;
    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.nameAlias = new NameAlias(columnName);
    }

    public Class<?> getTable() {
        return table;
    }

    public NameAlias getNameAlias() {
        return nameAlias;
    }

    public SQLCondition is(final T value) {
        return new SQLCondition() {
            @Override
            public String columnName() {
                return nameAlias.getAliasName();
            }

            @Override
            public Object value() {
                return value;
            }
        };
    }

    public SQLCondition eq(T value) {
        return is(value);
    }
}
