// Stand-in for DBFlow's start (DBFlow is not served by Maven Central): keeps the context and the
// holders registered, and finds a database, a table's adapter and a table's content URI.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.net.Uri;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FlowManager {
    /** The authority of the content provider that serves the tables. */
    private static String sAuthority;
    private static Context sContext;
    private static final Map<Class<? extends DatabaseHolder>, DatabaseHolder> HOLDERS =
            new LinkedHashMap<Class<? extends DatabaseHolder>, DatabaseHolder>();

    private FlowManager() {
    }

    /**
     * Only the holders named in the config are made here, unlike DBFlow, whose init also loads its
     * generated database holder.
     */
    public static synchronized void init(FlowConfig config) {
        if (sContext != config.getContext()) {
            for (DatabaseHolder holder : HOLDERS.values()) {
                for (DatabaseDefinition db : holder.databaseNameMap.values()) {
                    db.close();
                }
            }
            HOLDERS.clear();
        }
        sContext = config.getContext();
        for (Class<? extends DatabaseHolder> type : config.getDatabaseHolders()) {
            if (!HOLDERS.containsKey(type)) {
                try {
                    HOLDERS.put(type, type.newInstance());
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot make " + type, e);
                }
            }
        }
    }

    /**
     * Gives null before init in this stub, unlike DBFlow, which throws IllegalStateException.
     */
    public static synchronized Context getContext() {
        return sContext;
    }

    public static synchronized boolean isRegistered(Class<? extends DatabaseHolder> holder) {
        return HOLDERS.containsKey(holder);
    }

    /** Names the content provider that serves the tables. */
    public static void setContentAuthority(String authority) {
        sAuthority = authority;
    }

    public static Uri getContentUri(String tableName) {
        return Uri.parse("content://" + sAuthority + "/" + tableName);
    }

    public static synchronized DatabaseDefinition getDatabase(String name) {
        for (DatabaseHolder holder : HOLDERS.values()) {
            DatabaseDefinition db = holder.getDatabase(name);
            if (db != null) {
                return db;
            }
        }
        throw new IllegalArgumentException("no database " + name);
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        for (DatabaseHolder holder : HOLDERS.values()) {
            DatabaseDefinition db = holder.getDatabaseForTable(table);
            if (db != null) {
                return db;
            }
        }
        throw new IllegalArgumentException("no database for " + table);
    }

    /**
     * Gives null when the table's database has no adapter for it, unlike DBFlow, which throws.
     */
    public static ModelAdapter getModelAdapter(Class<?> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static Class<?> getTableClassForName(String databaseName, String tableName) {
        return getDatabase(databaseName).getModelClassForName(tableName);
    }
}
