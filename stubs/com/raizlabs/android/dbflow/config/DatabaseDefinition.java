// Stand-in for DBFlow's database definition (DBFlow is not served by Maven Central): the tables of
// one database, their adapters, and the SQLite database made from their creation queries.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {
    protected final List<Class<?>> models = new ArrayList<Class<?>>();
    protected final Map<String, Class<?>> modelTableNamesMap = new HashMap<String, Class<?>>();
    protected final Map<Class<?>, ModelAdapter> modelAdapterMap = new HashMap<Class<?>, ModelAdapter>();
    private SQLiteOpenHelper helper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    public List<Class<?>> getModelClasses() {
        return models;
    }

    public ModelAdapter getModelAdapterForTable(Class<?> table) {
        return modelAdapterMap.get(table);
    }

    public Class<?> getModelClassForName(String tableName) {
        return modelTableNamesMap.get(tableName);
    }

    /** The database, its tables made at first use. */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), isInMemory() ? null : getDatabaseName() + ".db", null,
                    getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (Class<?> model : models) {
                        db.execSQL(modelAdapterMap.get(model).getCreationQuery());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Forgets the open database (a new start opens it again). */
    synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
