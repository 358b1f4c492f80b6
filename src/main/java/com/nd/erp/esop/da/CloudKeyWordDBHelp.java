/*
 * A SQLite helper over the hisWords table, which stores search keywords per company and user
 * together with a use count. Every method opens a database into the shared db field. Query methods
 * return their cursor and leave that database open, while the write methods call closeDB
 * themselves before returning.
 */
package com.nd.erp.esop.da;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.erp.common.da.OfficeGxDBHelp;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 搜索关键字的缓存数据库
 */
public class CloudKeyWordDBHelp extends OfficeGxDBHelp {
	/**
	 * Holds the most recently opened database. closeDB closes it and resets it to null, so a
	 * second close does nothing.
	 */
	private SQLiteDatabase db;
	public CloudKeyWordDBHelp(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
	
	/**
	 * 根据关键字查询关键字使用次数
	 * @param keyWord
	 * @param ComID
	 * @param UserId
	 * @return
	 */
	public Cursor selectKeyWordCount(String keyWord, String ComID, String UserId) {
		db = this.getReadableDatabase();
		// The result has zero or one useCount column per row, matched on keyword, company and
		// user. The database stays open for the cursor.
		Cursor cursor = db.query("hisWords", new String[]{"useCount"}, "keyWord = ? and ComId = ? and UserId = ?", new String[]{keyWord, ComID, UserId}, null, null, null);
		return cursor;
	}
	
	/**
	 * 查询所有关键字
	 * @param ComID
	 * @param UserId
	 * @return
	 */
	public Cursor selectKeyWords(String ComID, String UserId) {
		db = this.getReadableDatabase();
		// Ordered by useCount descending, so the most used keywords come first.
		Cursor cursor = db.query("hisWords", new String[]{"keyWord"}, "ComId = ? and UserId = ?", new String[]{ComID, UserId}, null, null, "useCount desc");
		return cursor;
	}
	
	/**
	 * 更新关键字使用次数
	 * @param keyWord
	 * @param ComID
	 * @param UserId
	 * @param Count
	 * @return
	 */
	public boolean updateKeyWordConfig(String keyWord, String ComID, String UserId, int Count) {
		boolean success;
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("useCount", Count);
		int rowId = db.update("hisWords", values, "keyWord = ? and ComId = ? and UserId = ?", new String[]{keyWord, ComID, UserId});
		// update returns the number of rows changed, so 0, meaning no matching keyword, still
		// counts as success.
		if (rowId >= 0) {
			success = true;
			closeDB();
		} else {
			success = false;
			closeDB();
		}
		return success;
	}
	
	/**
	 * 插入关键字
	 * @param keyWord
	 * @param ComID
	 * @param UserId
	 * @return
	 */
	public boolean insertKeyWord(String keyWord, String ComID, String UserId) {
		boolean success;
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ComId", ComID);
		values.put("UserId", UserId);
		values.put("keyWord", keyWord);
		// A new keyword starts with a use count of 1.
		values.put("useCount", 1);
		long id = db.insert("hisWords", null, values);
		// insert returns -1 on error, and any other value is a row id. The database is closed on
		// both paths.
		if (id == -1) {
			success = false;
			closeDB();
		} else {
			success = true;
			closeDB();
		}
		return success;
	}
	
	/**
	 * 删除所有关键字
	 * @param ComID
	 * @param UserId
	 */
	public void deleteAllKeyWords(String ComID, String UserId) {
		db = this.getWritableDatabase();
		db.delete("hisWords", "ComId = ? and UserId = ?", new String[]{ComID, UserId});
		closeDB();
	}
	
}
