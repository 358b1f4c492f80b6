// Stand-in for ActiveAndroid (not served by Maven Central): the FROM and WHERE of a query; the
// arguments are bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.content.ContentProvider;

import java.util.ArrayList;
import java.util.List;

public final class From<T extends Model> {
    private final Class<T> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    private String orderBy;
    private String limit;

    From(Class<T> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From<T> where(String clause) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        return this;
    }

    public From<T> where(String clause, Object... values) {
        where(clause);
        if (values != null) {
            for (Object v : values) {
                if (v instanceof Object[]) {
                    for (Object o : (Object[]) v) {
                        args.add(arg(o));
                    }
                } else {
                    args.add(arg(v));
                }
            }
        }
        return this;
    }

    public From<T> and(String clause, Object... values) {
        return where(clause, values);
    }

    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From<T> limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    private static String arg(Object o) {
        if (o instanceof Boolean) {
            return ((Boolean) o) ? "1" : "0";
        }
        if (o instanceof Model) {
            return String.valueOf(((Model) o).getId());
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        return String.valueOf(o);
    }

    private Cursor query(String limitValue) {
        TableInfo info = TableInfo.of(type);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        info.ensure(db);
        return db.query(info.getTableName(), null, where.length() > 0 ? where.toString() : null,
                args.toArray(new String[args.size()]), null, null, orderBy, limitValue);
    }

    /** The rows that match, or for a delete the rows removed (an empty list). */
    public <M extends Model> List<M> execute() {
        List<M> result = new ArrayList<M>();
        if (delete) {
            TableInfo info = TableInfo.of(type);
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            info.ensure(db);
            db.delete(info.getTableName(), where.length() > 0 ? where.toString() : null,
                    args.toArray(new String[args.size()]));
            ContentProvider.notifyChange(type, null);
            // A delete gives an empty list here, where ActiveAndroid's execute gives null.
            return result;
        }
        Cursor c = query(limit);
        try {
            while (c.moveToNext()) {
                @SuppressWarnings("unchecked")
                M m = (M) rowObject(c);
                m.loadFromCursor(c);
                result.add(m);
            }
        } finally {
            c.close();
        }
        return result;
    }

    public <M extends Model> M executeSingle() {
        Cursor c = query("1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            @SuppressWarnings("unchecked")
            M m = (M) rowObject(c);
            m.loadFromCursor(c);
            return m;
        } finally {
            c.close();
        }
    }

    public boolean exists() {
        Cursor c = query("1");
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public int count() {
        Cursor c = query(null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** The object read before for the cursor's row, else a new one. */
    private Model rowObject(Cursor c) {
        int i = c.getColumnIndex(TableInfo.of(type).getIdName());
        Model m = i < 0 || c.isNull(i) ? null : Cache.getEntity(type, c.getLong(i));
        return m != null ? m : newInstance();
    }

    private T newInstance() {
        try {
            // getDeclaredConstructor with setAccessible also takes a non-public no-argument
            // constructor, where ActiveAndroid asks for a public one through getConstructor.
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + type, e);
        }
    }
}
