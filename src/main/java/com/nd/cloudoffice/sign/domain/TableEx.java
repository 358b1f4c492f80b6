/*
 * Wraps one table of the local "DBSign" database for its subclasses, which pass only the table
 * name. The connection is opened lazily and reused while it stays open. Add and Delete close it
 * after their statement. Query leaves it open for the Cursor it returns.
 */
package com.nd.cloudoffice.sign.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One table of the local sign-in database "DBSign" (the tables DatabaseSign creates): open and
 * close the connection, query, add and delete rows.
 */
abstract class TableEx {
    private final Context mContext;
    private final String mTable;
    private SQLiteDatabase mDb;

    TableEx(Context context, String table) {
        // The application context is kept rather than the caller's, so a helper made by a screen
        // does not hold that screen.
        mContext = context.getApplicationContext();
        mTable = table;
    }

    public synchronized SQLiteDatabase openDBConnect() {
        // A connection closed by Add or Delete is opened again on the next call; synchronized
        // keeps two threads from opening it at once.
        if (mDb == null || !mDb.isOpen()) {
            mDb = mContext.openOrCreateDatabase("DBSign", Context.MODE_PRIVATE, null);
        }
        return mDb;
    }

    public synchronized void closeDBConnect() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

    public Cursor Query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return openDBConnect().query(mTable, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long Add(ContentValues values) {
        try {
            // insert returns the new row id, or -1 when the row is not inserted; the finally
            // closes the connection either way.
            return openDBConnect().insert(mTable, null, values);
        } finally {
            closeDBConnect();
        }
    }

    public int Delete(String whereClause, String[] whereArgs) {
        try {
            // delete returns the number of rows removed; the connection is closed even when the
            // statement throws.
            return openDBConnect().delete(mTable, whereClause, whereArgs);
        } finally {
            closeDBConnect();
        }
    }
}
