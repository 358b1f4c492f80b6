// Stand-in for ActiveAndroid (not served by Maven Central): the table a model class maps to,
// read from its @Table and @Column annotations; the table is made at first use.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> INFOS = new ConcurrentHashMap<Class<?>, TableInfo>();

    final Class<? extends Model> type;
    final String name;
    final String idName;
    final Map<Field, String> columns = new LinkedHashMap<Field, String>();
    private volatile int createdIn = -1;

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : Table.DEFAULT_ID_NAME;
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field f : c.getDeclaredFields()) {
                Column col = f.getAnnotation(Column.class);
                if (col != null) {
                    f.setAccessible(true);
                    columns.put(f, col.name().length() > 0 ? col.name() : f.getName());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static TableInfo of(Class<?> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo((Class<? extends Model>) type);
            INFOS.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return name;
    }

    public String getIdName() {
        return idName;
    }

    /**
     * Makes the table when it is not there yet. Holds no lock of its own: a thread inside a
     * transaction holds the database while it waits, and "IF NOT EXISTS" makes a second try harmless.
     */
    public void ensure(SQLiteDatabase db) {
        if (createdIn == ActiveAndroid.sGeneration) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (")
                .append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        // Only notNull and unique with its conflict action reach the table; length, index,
        // onDelete and onUpdate are ignored and model fields get no REFERENCES clause, whereas
        // ActiveAndroid writes foreign keys with their actions and makes the indexes.
        for (Map.Entry<Field, String> e : columns.entrySet()) {
            Column col = e.getKey().getAnnotation(Column.class);
            sql.append(", ").append(e.getValue()).append(' ').append(sqlType(e.getKey().getType()));
            if (col.notNull()) {
                sql.append(" NOT NULL");
            }
            if (col.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(col.onUniqueConflict().name());
            }
        }
        db.execSQL(sql.append(')').toString());
        createdIn = ActiveAndroid.sGeneration;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || Date.class.isAssignableFrom(t) || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    ContentValues toValues(Model m) {
        ContentValues v = new ContentValues();
        try {
            for (Map.Entry<Field, String> e : columns.entrySet()) {
                Object o = e.getKey().get(m);
                String key = e.getValue();
                if (o == null) {
                    v.putNull(key);
                } else if (e.getKey().getAnnotation(Column.class).isJsonText()) {
                    v.put(key, JSON.writeValueAsString(o));
                } else if (o instanceof Model) {
                    v.put(key, ((Model) o).getId());
                } else if (o instanceof Enum) {
                    v.put(key, ((Enum<?>) o).name());
                } else if (o instanceof Boolean) {
                    v.put(key, ((Boolean) o) ? 1 : 0);
                } else if (o instanceof Date) {
                    v.put(key, ((Date) o).getTime());
                } else if (o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof Byte) {
                    v.put(key, ((Number) o).longValue());
                } else if (o instanceof Float || o instanceof Double) {
                    v.put(key, ((Number) o).doubleValue());
                } else if (o instanceof byte[]) {
                    v.put(key, (byte[]) o);
                } else {
                    v.put(key, o.toString());
                }
            }
        } catch (IllegalAccessException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    private static final com.fasterxml.jackson.databind.ObjectMapper JSON = new com.fasterxml.jackson.databind.ObjectMapper()
            .configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @SuppressWarnings({"unchecked", "rawtypes"})
    void fill(Model m, Cursor c) {
        int idIndex = c.getColumnIndex(idName);
        if (idIndex >= 0) {
            m.id = c.getLong(idIndex);
        }
        try {
            for (Map.Entry<Field, String> e : columns.entrySet()) {
                int i = c.getColumnIndex(e.getValue());
                if (i < 0) {
                    continue;
                }
                Field f = e.getKey();
                Class<?> t = f.getType();
                Column col = f.getAnnotation(Column.class);
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(m, null);
                    }
                } else if (col.isJsonText()) {
                    f.set(m, col.collection() != void.class
                            ? JSON.readValue(c.getString(i), JSON.getTypeFactory().constructCollectionType(
                                    (Class<? extends java.util.Collection>) col.collection(), col.element()))
                            : JSON.readValue(c.getString(i), t));
                } else if (t == int.class || t == Integer.class) {
                    f.set(m, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(m, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(m, c.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(m, (byte) c.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(m, c.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(m, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(m, c.getDouble(i));
                } else if (Date.class.isAssignableFrom(t)) {
                    f.set(m, new Date(c.getLong(i)));
                } else if (t.isEnum()) {
                    f.set(m, Enum.valueOf((Class<Enum>) t, c.getString(i)));
                } else if (Model.class.isAssignableFrom(t)) {
                    // the object read before for that row is handed back as it is, as the library does
                    Model read = Cache.getEntity((Class<? extends Model>) t, c.getLong(i));
                    f.set(m, read != null ? read : Model.load((Class<? extends Model>) t, c.getLong(i)));
                } else if (t == byte[].class) {
                    f.set(m, c.getBlob(i));
                } else {
                    f.set(m, c.getString(i));
                }
            }
        } catch (IllegalAccessException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
