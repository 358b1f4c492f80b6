/*
 * Wraps a SQLiteAssetHelper that opens a database kept in the app's assets, and exposes query,
 * insert, update, delete, raw SQL and transaction calls on it. Nearly every operation first
 * fetches a readable or writable database from the helper and stores it in the shared db field,
 * and that cached reference is what endTransaction, setTransactionSuccessful and open act on.
 * Transactions therefore run as beginTransaction, the work, setTransactionSuccessful, then
 * endTransaction. The write methods with a boolean result catch SQLException, log it and report
 * failure instead of throwing.
 */
package nd.erp.sdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.app.NDLog;

/**
 * 数据库以文件形式放在asset里面，通过SQLiteAssetHelper打开
 */

public class DefDBHelper  {
	
	public static final String TAG = DefDBHelper.class.getSimpleName();
	
    /**
     * Reassigned on most calls; holds whichever database the last call fetched, and is null before
     * the first call and after close.
     */
    protected SQLiteDatabase db;
    protected SQLiteAssetHelper helper;

	public DefDBHelper(Context context, String name, String dbPath, SQLiteDatabase.CursorFactory factory, int version) {
		this.helper = new SQLiteAssetHelper(context, name, false, dbPath, factory, version);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Inlines parameters into SQL text for display or logging, escaping each value and writing
	 * null unquoted. The -1 split limit keeps a trailing empty piece, so "a=? and b=?" with {1,
	 * null} gives "a='1' and b=null".
	 */
	public static String SqlParser(String strSql, Object[] params) {
		String[] arSql = strSql.split("[?]", -1);
		String strRes = "";
		for (int i = 0; i < arSql.length; i++) {
			// Pieces beyond the supplied params keep their placeholder, except after the final
			// piece.
			if (i >= params.length) {
				strRes = strRes + arSql[i] + (i < arSql.length - 1 ? "?" : "");
				continue;
			}
			if (params[i] != null)
				strRes = strRes + arSql[i] + DatabaseUtils.sqlEscapeString(String.valueOf(params[i]));
			else
				strRes = strRes + arSql[i] + "?".replace("?", "null");
		}
		return strRes;
	}

    public static void tryClose(Cursor cursor) {
    	if(cursor != null){
    		cursor.close();
    	}
    }

	
	public void beginTransaction() {
		db = helper.getWritableDatabase();
		db.beginTransaction();
	}

	public boolean close() {
		boolean isSuccess = false;
		try {
			helper.close();
			db = null;
			isSuccess = true;
		} catch (SQLException ex) {
			NDLog.e(TAG, "close db error:"+ex.toString());
			ex.printStackTrace();
		}
		return isSuccess;
	}
	
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		db = helper.getWritableDatabase();
		return db.delete(tableName, whereClause, whereArgs);
	}

    /**
     * Uses the cached db, so beginTransaction (or another call) must have set it first.
     */
    public void endTransaction() {
        if (db.inTransaction()) {
            db.endTransaction();
        }
	}

	/**
	 * Runs statements in order, skipping null entries, and stops at the first failure. With a
	 * transaction, ending it without marking success rolls back every statement already run.
	 */
	public boolean execBatchSQL(String[] sql, boolean useTransaction) {
		db = helper.getWritableDatabase();
		if (useTransaction) {
			db.beginTransaction();
		}
		for (String sql_item : sql) {
			if (sql_item != null) {
				try {
					db.execSQL(sql_item);
				} catch (Exception ex) {
					NDLog.e(TAG, "execSQL:[" + sql_item + "] ex:"+ex.toString());
					
					ex.printStackTrace();
					if (useTransaction) {
						db.endTransaction();
					}
					return false;
				}
			}
		}
		if (useTransaction) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return true;
	}

	/**
	 * The flag does not open a transaction: true routes to the logging variant that returns false
	 * on SQLException, while false lets the exception propagate.
	 */
	public void execSQL(String sql, boolean useTransaction) {
		if (useTransaction) {
			this.execSQL(sql);
		} else {
			db = helper.getWritableDatabase();
			db.execSQL(sql);
		}
	}

	public void execSQL(String sql, Object[] paras, boolean useTransaction) {
		if (useTransaction) {
			this.execSQL(sql, paras);
		} else {
			db = helper.getWritableDatabase();
			db.execSQL(sql, paras);
		}
	}
	
	public boolean execSQL(String sql) {
		db = helper.getWritableDatabase();
		try {
			db.execSQL(sql);
		} catch (SQLException ex) {
			NDLog.e(TAG, "execSQL:" + sql+" ex:"+ex.toString());
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean execSQL(String sql, Object[] paras) {
		db = helper.getWritableDatabase();
		try {
			db.execSQL(sql, paras);
		} catch (SQLException ex) {
			NDLog.e(TAG, "execSQL:" + sql+" ex:"+ex.toString());
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns -1 if the query yields no row; the cursor is closed in every case.
	 */
	public int getLastInsertRowId() {
		Cursor cursor = null;
		try {
			cursor = query("select last_insert_rowid();");
			if (cursor == null || cursor.getCount() <= 0) {
				return -1;
			}
			cursor.moveToFirst();
			int rowID = cursor.getInt(0);
			return rowID;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

	public long insert(String tableName, String nullColumnHack, ContentValues values) {
		db = helper.getWritableDatabase();
		try {
			return db.insert(tableName, nullColumnHack, values);
		} catch (SQLException ex) {
			NDLog.e(TAG, "execSQL:" + tableName+" ex:"+ex.toString());
			ex.printStackTrace();
			return -1;
		}

	}

	/**
	 * Hands the cached db to the helper's onOpen, which is null if no other call has run yet.
	 */
	public DefDBHelper open() throws SQLException {
		helper.onOpen(db);
		return this;
	}

	public Cursor query(String sql) {
		return query(sql, null);
	}

	/**
	 * The caller owns the returned cursor and must close it, for example with tryClose.
	 */
	public Cursor query(String sql, String[] selectionArgs) {
		db = helper.getReadableDatabase();
		Cursor c = db.rawQuery(sql, selectionArgs);
		return c;		
	}

	/**
	 * Like insert, returns -1 when a SQLException is caught.
	 */
	public long replace(String tableName, String nullColumnHack, ContentValues values) {
		db = helper.getWritableDatabase();
		try {
			return db.replace(tableName, nullColumnHack, values);
		} catch (SQLException ex) {
			NDLog.e(TAG, "execSQL:" + tableName+" ex:"+ex.toString());
			ex.printStackTrace();
			return -1;
		}
	}

	public void setHandler(ISQLiteAsset handler) {
		if (helper != null) {
			helper.handler = handler;
		}
	}

	/**
	 * Marks the transaction started through beginTransaction on the cached db.
	 */
	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		db = helper.getWritableDatabase();
		return db.update(tableName, values, whereClause, whereArgs);
	}
	
}
