/*
 * Maps annotated Java classes to SQLite tables and rows through reflection. create hands out one
 * shared instance per database file name, and each instance owns a SQLiteOpenHelper and remembers
 * which tables it has already checked. Every read or write first goes through ensureTable, which
 * builds the table from the class's fields when sqlite_master lacks it. valuesOf and read then
 * convert between fields and columns. Selector and WhereBuilder carry the WHERE text, its string
 * parameters, the order and the limit into the query and delete calls, and failures surface as
 * DbException.
 */
package nd.sdp.android.im.core.orm.frame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;

/**
 * A small object store on SQLite: an entity class names its table with @Table and its columns with
 * @Column and @Id; the tables are made at first use.
 */
public final class DbUtils {

    /** Called when a database of an older version is opened. */
    public interface DbUpgradeListener {
        /**
         * Runs inside SQLiteOpenHelper.onUpgrade while the helper opens the file, so any schema
         * change happens there; the instance's record of checked tables is not cleared.
         */
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Shared instances keyed only by database file name, guarded by the DbUtils class lock in
     * create and close.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteOpenHelper mHelper;
    /**
     * Table names that ensureTable has confirmed or created on this instance, so sqlite_master is
     * read at most once per table while the instance lives.
     */
    private final Set<String> mTables = new HashSet<String>();
    /**
     * When true, saveOrUpdateAll wraps its inserts in one transaction; no other write opens one.
     */
    private boolean mAllowTransaction;

    private DbUtils(Context context, String dbName, int version, final DbUpgradeListener listener) {
        // The helper opens the file lazily on the first getWritableDatabase call; onCreate does
        // nothing because ensureTable makes the tables per class.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // With no listener the stored version number moves up and the existing tables stay
                // as they were.
                if (listener != null) {
                    listener.onUpgrade(DbUtils.this, oldVersion, newVersion);
                }
            }
        };
    }

    /**
     * Version 1 with no upgrade listener.
     */
    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /**
     * Only the first call for a given name builds the instance; later calls return it and ignore
     * their context, version and listener. For example, create(ctx, "a.db", 2, l) after
     * create(ctx, "a.db") still yields the version-1 helper.
     */
    public static synchronized DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null) {
            db = new DbUtils(context, dbName, version, listener);
            INSTANCES.put(dbName, db);
        }
        return db;
    }

    /**
     * Returns this so it can be chained after create; because instances are shared, the setting
     * applies to every holder of the same database name.
     */
    public DbUtils configAllowTransaction(boolean allow) {
        mAllowTransaction = allow;
        return this;
    }

    /**
     * Opens or reuses the writable connection; the first call may run onUpgrade.
     */
    public SQLiteDatabase getDatabase() {
        return mHelper.getWritableDatabase();
    }

    /**
     * Dropping the instance from the map first means the next create for this name builds a fresh
     * helper and an empty table cache, instead of returning the closed one.
     */
    public synchronized void close() {
        synchronized (DbUtils.class) {
            INSTANCES.values().remove(this);
        }
        mHelper.close();
    }

    // ---- entities ----

    private static String tableOf(Class<?> type) {
        // Example: an unannotated class a.b.Item maps to table a_b_Item, and an empty @Table name
        // falls back the same way.
        Table table = type.getAnnotation(Table.class);
        return table != null && !TextUtils.isEmpty(table.name()) ? table.name() : type.getName().replace('.', '_');
    }

    private static List<Field> columnsOf(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        // Walks from the class up to, but not including, Object, so a subclass's fields come
        // before its superclass's; only non-static fields carrying @Column or @Id become columns.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())
                        && (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Id.class))) {
                    // Made accessible here so valuesOf, read and the id handling can get and set
                    // private fields.
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String columnName(Field f) {
        Id id = f.getAnnotation(Id.class);
        if (id != null && !TextUtils.isEmpty(id.column())) {
            return id.column();
        }
        Column column = f.getAnnotation(Column.class);
        return column != null && !TextUtils.isEmpty(column.column()) ? column.column() : f.getName();
    }

    private static Field idOf(Class<?> type) {
        for (Field f : columnsOf(type)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        return null;
    }

    private static boolean isAutoIncrement(Field id) {
        Class<?> t = id.getType();
        return !id.isAnnotationPresent(NoAutoIncrement.class)
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    /**
     * Booleans and dates are stored as integers (1/0 and epoch milliseconds, see valuesOf), which
     * is why they share INTEGER with the whole numbers; every other type becomes TEXT.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
                || t == Boolean.class || t == short.class || t == Short.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /**
     * Synchronized so that two threads cannot both find the table missing and run CREATE TABLE
     * twice.
     */
    private synchronized void ensureTable(Class<?> type, String table) throws DbException {
        if (mTables.contains(table)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        // Checks the real schema rather than mTables alone, since the table may already exist in
        // the file from an earlier run.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        boolean exists;
        try {
            exists = c.moveToFirst();
        } finally {
            c.close();
        }
        if (!exists) {
            // Builds, for example, CREATE TABLE "message" ("local_id" TEXT PRIMARY KEY,
            // "conversation_id" TEXT, ...), with names quoted and columns in columnsOf order.
            StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(table).append("\" (");
            boolean first = true;
            for (Field f : columnsOf(type)) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append('"').append(columnName(f)).append("\" ").append(sqlType(f.getType()));
                // The id column takes PRIMARY KEY, plus AUTOINCREMENT when isAutoIncrement holds;
                // @NotNull applies only to non-id columns.
                if (f.isAnnotationPresent(Id.class)) {
                    sql.append(" PRIMARY KEY");
                    if (isAutoIncrement(f)) {
                        sql.append(" AUTOINCREMENT");
                    }
                } else if (f.isAnnotationPresent(NotNull.class)) {
                    sql.append(" NOT NULL");
                }
            }
            sql.append(')');
            db.execSQL(sql.toString());
            // Runs only right after this instance creates the table, never when the table already
            // existed; when the text contains %s it is formatted with the table name, for up to
            // two placeholders.
            Table t = type.getAnnotation(Table.class);
            if (t != null && !TextUtils.isEmpty(t.execAfterTableCreated())) {
                String after = t.execAfterTableCreated();
                db.execSQL(after.contains("%s") ? String.format(after, table, table) : after);
            }
        }
        // Recorded even when the table already existed, so later calls skip the lookup; a table
        // made differently elsewhere is taken as it is.
        mTables.add(table);
    }

    /**
     * withAutoId false lets SQLite pick the id: an auto-increment id that is null or not positive
     * is left out of the values, while a positive one is written and so replaces that row.
     */
    private static ContentValues valuesOf(Object entity, boolean withAutoId) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columnsOf(entity.getClass())) {
                if (f.isAnnotationPresent(Id.class) && isAutoIncrement(f) && !withAutoId) {
                    Object id = f.get(entity);
                    // Example: a new entity with long id 0 gets no id column, so the insert
                    // assigns the next rowid; an entity with id 7 overwrites row 7 under
                    // CONFLICT_REPLACE.
                    if (id == null || ((Number) id).longValue() <= 0) {
                        continue;
                    }
                }
                Object v = f.get(entity);
                String name = columnName(f);
                // A null field is written as SQL NULL, which clears that column when a row is
                // replaced.
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(name, ((Date) v).getTime());
                } else if (v instanceof Integer || v instanceof Long || v instanceof Short) {
                    values.put(name, ((Number) v).longValue());
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    /**
     * Needs a no-argument constructor, which may be private; any reflection or cursor failure is
     * wrapped in DbException.
     */
    private static <T> T read(Class<T> type, Cursor c) throws DbException {
        try {
            T entity;
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            entity = ctor.newInstance();
            for (Field f : columnsOf(type)) {
                int i = c.getColumnIndex(columnName(f));
                // A column absent from the result or NULL in it leaves the field at its
                // constructor value, for example 0 for a long or null for a String.
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) {
                    f.set(entity, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(entity, c.getShort(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    // Any non-zero integer reads back as true, matching the 1/0 that valuesOf
                    // writes.
                    f.set(entity, c.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(entity, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(entity, c.getDouble(i));
                } else if (t == Date.class) {
                    f.set(entity, new Date(c.getLong(i)));
                } else {
                    // Every other field type is given the column's string value.
                    f.set(entity, c.getString(i));
                }
            }
            return entity;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // ---- writing ----

    public void save(Object entity) throws DbException {
        // Same as saveOrUpdate: an existing row with the same id is replaced, not rejected.
        saveOrUpdate(entity, tableOf(entity.getClass()));
    }

    public void saveOrUpdate(Object entity) throws DbException {
        saveOrUpdate(entity, tableOf(entity.getClass()));
    }

    /** Inserts the entity into the table, replacing the row of the same id. */
    public synchronized void saveOrUpdate(Object entity, String table) throws DbException {
        // The table must exist before the insert, so the first save of a class creates it.
        ensureTable(entity.getClass(), table);
        // CONFLICT_REPLACE deletes any row that clashes on the primary key and inserts this one,
        // so columns the entity leaves null end up NULL.
        long row = getDatabase().insertWithOnConflict(table, null, valuesOf(entity, false),
                SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict reports failure by returning -1 rather than throwing.
        if (row < 0) {
            throw new DbException("cannot save into " + table);
        }
        // For auto-increment ids the new rowid is copied back into the entity, so a later save of
        // the same object replaces its row instead of adding another; an int id gets the rowid
        // narrowed to int.
        Field id = idOf(entity.getClass());
        if (id != null && isAutoIncrement(id)) {
            try {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) row);
                } else {
                    id.set(entity, row);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    /**
     * Existing rows are replaced here as in saveOrUpdate.
     */
    public void saveAll(List<?> entities) throws DbException {
        saveOrUpdateAll(entities);
    }

    /**
     * A null or empty list returns without touching the database.
     */
    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        // With transactions allowed, the whole list is written or none is: an exception from any
        // entity skips setTransactionSuccessful, and endTransaction then rolls back the earlier
        // inserts. Without them each entity commits on its own, and those saved before a failure
        // stay.
        if (mAllowTransaction) {
            db.beginTransaction();
        }
        try {
            for (Object e : entities) {
                // Each entity goes to its own class's table, so a list may mix types; the nested
                // synchronized call re-enters this instance's lock.
                saveOrUpdate(e);
            }
            if (mAllowTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (mAllowTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * A null WhereBuilder passes a null clause, which deletes every row of the table.
     */
    public synchronized void delete(Class<?> type, WhereBuilder where) throws DbException {
        String table = tableOf(type);
        ensureTable(type, table);
        getDatabase().delete(table, where == null ? null : where.getClause(), where == null ? null : where.getArgs());
    }

    /** Deletes the row of the entity's id. */
    public void delete(Object entity) throws DbException {
        Field id = idOf(entity.getClass());
        if (id == null) {
            throw new DbException("no id column in " + entity.getClass().getName());
        }
        try {
            // A null id value yields the condition IS NULL rather than = ?.
            delete(entity.getClass(), WhereBuilder.b(columnName(id), "=", id.get(entity)));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes one by one with no transaction, so a failure stops the loop and leaves the earlier
     * deletions done.
     */
    public void deleteAll(List<?> entities) throws DbException {
        if (entities != null) {
            for (Object e : entities) {
                delete(e);
            }
        }
    }

    /**
     * Empties the class's table; the table itself stays.
     */
    public void deleteAll(Class<?> type) throws DbException {
        delete(type, null);
    }

    // ---- reading ----

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        // Reads from the class's default table name.
        return findAll(selector, tableOf(selector.getEntityType()));
    }

    /** The entities of the selector's class that its conditions keep, read from the given table. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector, String table) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        // Creating a missing table first makes a query on a never-saved class return an empty list
        // instead of failing.
        ensureTable(type, table);
        WhereBuilder where = selector.getWhere();
        // All columns are selected; getLimit supplies "offset,limit" text, or null for no limit.
        Cursor c = getDatabase().query(table, null, where == null ? null : where.getClause(),
                where == null ? null : where.getArgs(), null, null, selector.getOrderBy(), selector.getLimit());
        List<T> result = new ArrayList<T>();
        try {
            while (c.moveToNext()) {
                // Each row becomes a fresh entity through read, and the cursor is closed even if a
                // conversion throws.
                result.add(read(type, c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        // limit(1) changes the caller's selector, so a selector reused later keeps that limit.
        List<T> all = findAll(selector.limit(1));
        return all.isEmpty() ? null : all.get(0);
    }

    public <T> T findById(Class<T> type, Object idValue) throws DbException {
        Field id = idOf(type);
        if (id == null) {
            throw new DbException("no id column in " + type.getName());
        }
        // Builds the condition from the id column's name, such as local_id = ?, with the value
        // passed as a string parameter.
        return findFirst(Selector.from(type).where(columnName(id), "=", idValue));
    }
}
