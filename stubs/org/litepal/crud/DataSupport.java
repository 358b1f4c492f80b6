/*
 * Keeps rows in one SQLite database that is always named litepal.db, whatever LitePal's
 * configuration would name it, and creates each model's table when that model is first used rather
 * than from a configured list of models.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal's DataSupport (LitePal is not served): a model's fields are the columns of
 * a table named after its class, in one SQLite database opened with LitePalApplication's context.
 * Conditions are SQL where clauses over the field names with '?' arguments.
 */
public class DataSupport {

    private static SQLiteDatabase sDb;

    private static synchronized SQLiteDatabase db(Class<?> model) {
        if (sDb == null) {
            sDb = LitePalApplication.getContext().openOrCreateDatabase("litepal.db", 0, null);
        }
        StringBuilder sql = new StringBuilder("create table if not exists " + model.getSimpleName()
                + " (id integer primary key autoincrement");
        for (Field f : fields(model)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " text"
                    : t == double.class || t == float.class ? " real" : " integer");
        }
        sDb.execSQL(sql.append(")").toString());
        return sDb;
    }

    private static List<Field> fields(Class<?> model) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> c = model; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                boolean simple = t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
                if (simple && !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    /**
     * Always inserts a new row and never writes the new id back into the object, unlike LitePal,
     * whose save updates the row of an object that was already saved and gives a newly saved
     * object its id.
     */
    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    if (v instanceof Double || v instanceof Float) {
                        values.put(f.getName(), ((Number) v).doubleValue());
                    } else {
                        values.put(f.getName(), ((Number) v).longValue());
                    }
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return db(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }

    public static synchronized int deleteAll(Class<?> model, String... conditions) {
        String where = conditions.length == 0 ? null : conditions[0];
        String[] args = conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return db(model).delete(model.getSimpleName(), where, args);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** A query by conditions, run by find. */
    public static class ClusterQuery {
        private final String[] mConditions;

        ClusterQuery(String[] conditions) {
            mConditions = conditions;
        }

        public <T> List<T> find(Class<T> model) {
            synchronized (DataSupport.class) {
                String where = mConditions.length == 0 ? null : mConditions[0];
                String[] args = mConditions.length <= 1 ? null : Arrays.copyOfRange(mConditions, 1, mConditions.length);
                List<T> out = new ArrayList<T>();
                Cursor c = db(model).query(model.getSimpleName(), null, where, args, null, null, "id");
                try {
                    while (c.moveToNext()) {
                        T row = model.newInstance();
                        for (Field f : fields(model)) {
                            int i = c.getColumnIndex(f.getName());
                            if (c.isNull(i)) {
                                continue;
                            }
                            Class<?> t = f.getType();
                            if (t == String.class) {
                                f.set(row, c.getString(i));
                            } else if (t == boolean.class || t == Boolean.class) {
                                f.set(row, c.getInt(i) != 0);
                            } else if (t == int.class || t == Integer.class) {
                                f.set(row, c.getInt(i));
                            } else if (t == long.class || t == Long.class) {
                                f.set(row, c.getLong(i));
                            } else if (t == double.class || t == Double.class) {
                                f.set(row, c.getDouble(i));
                            } else if (t == float.class || t == Float.class) {
                                f.set(row, c.getFloat(i));
                            }
                        }
                        out.add(row);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    c.close();
                }
                return out;
            }
        }
    }
}
