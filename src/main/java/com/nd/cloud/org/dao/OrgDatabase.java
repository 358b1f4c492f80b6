/*
 * Keeps one SQLite helper for the process and gives static access to its writable database. The
 * DAO classes call replace to swap one company's rows for data from the server, and query to read
 * rows back as entities. Entities pass through fastjson objects. On the way in, each key becomes a
 * column name with a capital first letter. On the way out, each column name becomes a key. Both
 * tables are keyed by company plus id, and every value is written and read as a string.
 */
package com.nd.cloud.org.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The local organisation database com.nd.cloud.org.db: the company's members and departments as
 * the last sync brought them. Its columns carry the server's field names.
 */
final class OrgDatabase extends SQLiteOpenHelper {

    static final String PEOPLE = "OrgPeople";
    static final String DEPARTMENT = "OrgDepartment";

    /**
     * Only entity keys whose capitalised form appears in these lists are written by replace; for
     * example, the key personId lands in PersonId.
     */
    static final List<String> PEOPLE_COLUMNS = Arrays.asList("PersonId", "ComId", "LUcPeocode",
            "SPersonName", "SPersonCode", "SFirstSpell", "LState", "LUserRight", "LDepCode", "SDepName",
            "LZwCode", "SZwName", "SEmail", "SYgMobile", "SByDate", "SYgBirthday", "SSchool", "SDegree",
            "LCharge", "LOrder");
    static final List<String> DEPARTMENT_COLUMNS = Arrays.asList("DepId", "ComId", "DepName",
            "FDepCode", "FDepName", "LDepLeader", "LDepLeaderName", "PCount", "LOrder");

    /**
     * Built lazily by get under the class lock and kept for the life of the process.
     */
    private static OrgDatabase sInstance;

    private OrgDatabase() {
        super(AppFactory.instance().getApplicationContext(), "com.nd.cloud.org.db", null, 1);
    }

    /**
     * The class lock stops two threads from building two helpers; each call asks the helper for
     * its writable database.
     */
    static synchronized SQLiteDatabase get() {
        if (sInstance == null) {
            sInstance = new OrgDatabase();
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are declared without types, so values keep the string form replace gives them.
        // The composite keys make insert reject a second row with the same company and id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PEOPLE + " (" + join(PEOPLE_COLUMNS)
                + ", PRIMARY KEY (ComId, PersonId))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEPARTMENT + " (" + join(DEPARTMENT_COLUMNS)
                + ", PRIMARY KEY (ComId, DepId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Joins the names with commas; for example, [A, B, C] gives "A, B, C" and an empty list gives
     * an empty string.
     */
    private static String join(List<String> columns) {
        StringBuilder sb = new StringBuilder();
        for (String c : columns) {
            sb.append(sb.length() == 0 ? "" : ", ").append(c);
        }
        return sb.toString();
    }

    /** Replaces the rows of one company in a table by the given entities. */
    static void replace(String table, List<String> columns, long comId, List<?> rows) {
        SQLiteDatabase db = get();
        db.beginTransaction();
        try {
            // Delete and inserts share one transaction. If anything throws before
            // setTransactionSuccessful, endTransaction rolls back and the company keeps its old
            // rows.
            db.delete(table, "ComId = ?", new String[]{String.valueOf(comId)});
            for (Object row : rows) {
                ContentValues values = new ContentValues();
                for (Map.Entry<String, Object> e : ((JSONObject) JSON.toJSON(row)).entrySet()) {
                    // Maps a key such as depId to DepId; keys with a null value are skipped, so
                    // their column stays NULL.
                    String column = Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
                    if (columns.contains(column) && e.getValue() != null) {
                        values.put(column, String.valueOf(e.getValue()));
                    }
                }
                // Set last so every row carries comId, whatever the entity held.
                values.put("ComId", String.valueOf(comId));
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The rows of a query as entities of the given class. */
    static <T> List<T> query(Class<T> type, String sql, String... args) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = get().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Values are read as strings and fastjson converts them to the field types
                    // when building the object; a NULL column puts null.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                result.add(JSON.toJavaObject(row, type));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The columns named that the table has, joined for a select list ("*" when none is named). */
    static String projection(List<String> columns, String[] wanted) {
        // Names the table lacks are dropped; a null array, or one naming no known column, selects
        // every column.
        List<String> known = new ArrayList<String>();
        if (wanted != null) {
            for (String c : wanted) {
                if (columns.contains(c)) {
                    known.add(c);
                }
            }
        }
        return known.isEmpty() ? "*" : join(known);
    }
}
