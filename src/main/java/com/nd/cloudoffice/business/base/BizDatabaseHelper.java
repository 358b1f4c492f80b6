/*
 * Stores a local history of search words in the cloudbusiness_search table, one row per word with
 * a text timestamp. getInstance lazily creates one shared instance. Each synchronized method opens
 * the database into the shared db field, waits in dbIsLock, runs one statement, then closes the
 * database in finally. insertSearchWord combines querySearchWords, updateWordCreateTime and
 * deleteSearchWord to refresh a known word or add a new one.
 */
package com.nd.cloudoffice.business.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.cloudoffice.business.conf.PathConfig;
import com.nd.cloudoffice.business.utils.MUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地数据库管理类
 * 
 */
public class BizDatabaseHelper extends SQLiteOpenHelper {

	private static BizDatabaseHelper instance;

	/**
	 * The fields are zero-padded and year first, so the text timestamps sort the same lexically as
	 * chronologically, which the create_time desc ordering relies on.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private SQLiteDatabase db;

	private final String CREATE_BUSINESS_SEARCH_TABLE = "create table if not exists cloudbusiness_search(search_word text,create_time text)";

	public BizDatabaseHelper(Context context, String mDatabasePath,
			String mDatabaseName) {
		// The file name is mDatabaseName with .db appended, opened at schema version 17.
		super(context, mDatabaseName + ".db", null, 17);
	}

	public static BizDatabaseHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new BizDatabaseHelper(ctx, PathConfig.DB_PATH,
					PathConfig.DB_NAME);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		db.execSQL(CREATE_BUSINESS_SEARCH_TABLE);
	}

	/**
	 * A version change only reruns the create-if-not-exists statement, so existing rows are kept
	 * and the table is added only when missing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.db = db;
		db.execSQL(CREATE_BUSINESS_SEARCH_TABLE);
	}

	/**
	 * 等待数据库解除锁定
	 */
	private void dbIsLock() {
		// Polls every 10 ms while the handle reports a lock; an interrupt is printed and the loop
		// keeps waiting.
		while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 插入搜索子项
	 * 
	 * @param searchWord
	 * @return
	 */
	public synchronized boolean insertSearchWord(String searchWord) {
		try {
			// querySearchWords returns words newest first and closes the database, which is why
			// the handle is reopened below before the insert.
			List<String> words = querySearchWords();
			if (MUtil.notEmpty(words) && words.contains(searchWord)) {
				this.updateWordCreateTime(searchWord);
			} else {
				// With exactly 8 stored words and a new word, the last (oldest) entry is deleted
				// first, so 8 remain after the insert; a repeated word only gets a fresh
				// timestamp.
				if (MUtil.notEmpty(words) && words.size() == 8) {
					this.deleteSearchWord(words.get(words.size() - 1));
				}
				db = getWritableDatabase();
				dbIsLock();
				ContentValues cv = new ContentValues();
				cv.put("search_word", searchWord);
				cv.put("create_time", format.format(new Date()));
				db.insert("cloudbusiness_search", "search_word", cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeDB();
		}
		return true;
	}

	/**
	 * 查询搜索子项
	 * 
	 * @return
	 */
	synchronized public List<String> querySearchWords() {
		// Stays null when the table has no rows or the query throws, so callers receive null
		// rather than an empty list.
		List<String> dtos = null;
		try {
			db = getReadableDatabase();
			dbIsLock();
			Cursor cursor = db
					.rawQuery(
							"select * from cloudbusiness_search order by create_time desc",
							null);
			if (cursor != null && cursor.getCount() > 0) {
				dtos = new ArrayList<String>();
				while (cursor.moveToNext()) {
					dtos.add(cursor.getString(cursor
							.getColumnIndex("search_word")));
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return dtos;
	}

	/**
	 * 删除快捷搜索子项
	 * 
	 * @return
	 */
	public synchronized boolean deleteSearchWord(String searchWord) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			db.delete("cloudbusiness_search", "search_word=?",
					new String[] { searchWord });
		} catch (Exception e) {
			return false;
		} finally {
			closeDB();
		}
		return true;
	}

	/**
	 * 删除所有快捷搜索子项
	 * 
	 * @return
	 */
	public synchronized boolean deleteAllSearchWord() {
		try {
			db = getWritableDatabase();
			dbIsLock();
			db.delete("cloudbusiness_search", "", null);
		} catch (Exception e) {
			return false;
		} finally {
			closeDB();
		}
		return true;
	}

	/**
	 * 更新快捷搜索子项的创建时间，刷新列表
	 * 
	 * @return
	 */
	public synchronized boolean updateWordCreateTime(String searchWord) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			ContentValues values = new ContentValues();
			values.put("create_time", format.format(new Date()));
			db.update("cloudbusiness_search", values, "search_word=?",
					new String[] { searchWord });
		} catch (Exception e) {
			return false;
		} finally {
			closeDB();
		}
		return true;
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

}
