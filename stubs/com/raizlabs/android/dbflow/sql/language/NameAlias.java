// Stand-in for DBFlow's column name (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.sql.language;

public class NameAlias {
    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return name;
    }
}
