// Stand-in for DBFlow's database holder (DBFlow is not served by Maven Central): what a module's
// generated holder registers, its column type converters and the database of each table.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<Class<?>, TypeConverter>();
    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<Class<?>, DatabaseDefinition>();
    protected final Map<String, DatabaseDefinition> databaseNameMap = new HashMap<String, DatabaseDefinition>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition database) {
        databaseDefinitionMap.put(table, database);
        databaseNameMap.put(database.getDatabaseName(), database);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }

    public DatabaseDefinition getDatabase(String name) {
        return databaseNameMap.get(name);
    }

    public TypeConverter getTypeConverterForClass(Class<?> type) {
        return typeConverters.get(type);
    }
}
