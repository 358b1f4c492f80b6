/*
 * Keeps recent search words and usage counts of filter options in a local SQLite database, reached
 * through one shared helper instance. Each data method is synchronized: it fetches the database
 * into the shared db field, waits in dbIsLock, runs its statements and calls closeDB.
 * insertSearchWord reads the newest-first list from querySearchWords and either refreshes an
 * existing word's time or inserts a new row, trimming the list at twenty.
 * saveOrUpdateFilterOptions uses getOption per entry, then either insertOption with a count of 1
 * or updateOption to add one; queryFilterOptions reads back the eight highest counts.
 */
package com.nd.cloudoffice.business.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.cloudoffice.business.common.BusinessConfig;
import com.nd.cloudoffice.business.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BizDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * One row per search word with its last-used time as text; because format writes fixed-width,
	 * zero-padded fields from year down to second, sorting this text sorts by time.
	 */
	private final String CREATE_SEARCH_WORD_TABLE = "create table if not exists co_search(search_word text,create_time text)";
	
	/**
	 * ot_count holds how many times an option with this ot_type and ot_name has been saved through
	 * saveOrUpdateFilterOptions.
	 */
	private final String CREATE_FILTER_OPTION_TABLE = "create table if not exists co_filter_option(ot_type text, ot_name text, ot_id text, ot_count integer)";
	
	/**
	 * Shared by all methods: each one reassigns it before use, and onCreate sets it to the
	 * database being created.
	 */
	private SQLiteDatabase db;
	
	private static BizDatabaseHelper instance;
	
	/**
	 * Shared formatter for create_time values; insertSearchWord and updateWordCreateTime both
	 * write with it, so stored times stay comparable as text.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public BizDatabaseHelper(Context context, String dbPath, String name) {
		// The file is name plus ".db" at version 15; SQLiteOpenHelper calls onCreate for a new
		// file and onUpgrade when an existing file has a lower version.
		super(context, name + ".db", null, 15);
	}
	
	// Waits until no thread holds the database lock
	private void dbIsLock() {
		// Polls every 10 ms; an interrupt is printed and the loop keeps waiting.
		while(db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Built on the first call with the configured name; later calls return that same instance
	 * whatever context they pass.
	 */
	public static BizDatabaseHelper getInstance(Context context) {
		if(instance == null) {
			instance = new BizDatabaseHelper(context, BusinessConfig.BUS_DATABASE_PATH, BusinessConfig.BUS_DATABASE_NAME);
		}
		return instance;
	}
	
	/**
	 * The "1=1" clause matches every row, so all stored words are removed; any exception makes it
	 * return false.
	 */
	public synchronized boolean clearSearchWord() {
		boolean result = true;
		try {
			db = getWritableDatabase();
			dbIsLock();
			db.delete("co_search", "1=1", null);
		} catch (Exception e) {
			result = false;
		} finally {
			closeDB();
		}
		return result;
	}

	public void closeDB() {
	}

	/**
	 * Removes every row whose word equals searchWord exactly; insertSearchWord uses it to drop the
	 * oldest entry.
	 */
	public synchronized boolean deleteSearchWord(String searchWord) {
		boolean result = true;
		try {
			db = getWritableDatabase();
			dbIsLock();
			db.delete("co_search", "search_word=?", new String[]{searchWord});
		} catch (Exception e) {
			result = false;
		} finally {
			closeDB();
		}
		return result;
	}
	
	/**
	 * Looks up by opData[0] and opData[1] and returns type, name, id and the count as text; if
	 * several rows match, the last one read wins. It returns null when nothing matches or the
	 * query throws.
	 */
	public synchronized String[] getOption(String[] opData) {
		String[] result = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			dbIsLock();
			cursor = db.rawQuery("select * from co_filter_option where ot_type=? and ot_name=?", new String[]{opData[0], opData[1]});
			if(cursor != null && cursor.getCount() > 0) {
				result = new String[4];
				while (cursor.moveToNext()) {
					result[0] = cursor.getString(cursor.getColumnIndex("ot_type"));
					result[1] = cursor.getString(cursor.getColumnIndex("ot_name"));
					result[2] = cursor.getString(cursor.getColumnIndex("ot_id"));
					result[3] = cursor.getInt(cursor.getColumnIndex("ot_count")) + "";
				}
			} else {
				result = null;
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			closeDB();
		}
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Needs opData entries 0 to 2; the new row starts with ot_count 1, and errors are printed, not
	 * thrown.
	 */
	public synchronized void insertOption(String[] opData) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			ContentValues content = new ContentValues();
			content.put("ot_type", opData[0]);
			content.put("ot_name", opData[1]);
			content.put("ot_id", opData[2]);
			content.put("ot_count", 1);
			db.insert("co_filter_option", "ot_name", content);
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	/**
	 * querySearchWords lists newest first, so the last element is the oldest. An existing word
	 * only gets a new time; for a new word with 20 stored, the oldest is deleted first, so the
	 * count stays 20.
	 */
	public synchronized boolean insertSearchWord(String searchWord) {
		boolean result = true;
		try {
			List<String> querySearchWords = querySearchWords();
			if(Utils.notEmpty(querySearchWords) && querySearchWords.contains(searchWord)) {
				result = updateWordCreateTime(searchWord);
			} else {
				// Keep at most 20 words: drop the oldest one
				if(Utils.notEmpty(querySearchWords) && querySearchWords.size() == 20) {
					deleteSearchWord(querySearchWords.get(querySearchWords.size() - 1));
				}
				db = getWritableDatabase();
				dbIsLock();
				ContentValues content = new ContentValues();
				content.put("search_word", searchWord);
				content.put("create_time", format.format(new Date()));
				db.insert("co_search", "search_word", content);
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return result;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Keeps the database SQLiteOpenHelper is creating so the field is set before any data
		// method runs.
		this.db = db;
		db.execSQL(CREATE_SEARCH_WORD_TABLE);
		db.execSQL(CREATE_FILTER_OPTION_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// The statements use "if not exists", so a version change keeps existing tables and their
		// rows.
		db.execSQL(CREATE_SEARCH_WORD_TABLE);
		db.execSQL(CREATE_FILTER_OPTION_TABLE);
	}
	
	/**
	 * Returns up to eight options with the highest ot_count as three-element arrays of type, name
	 * and id, without the count; null when the table is empty.
	 */
	public synchronized List<String[]> queryFilterOptions() {
		List<String[]> result = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			dbIsLock();
			cursor = db.rawQuery("select * from co_filter_option order by ot_count desc limit 8 offset 0", null);
			if(cursor != null && cursor.getCount() > 0) {
				result = new ArrayList<String[]>();
				while (cursor.moveToNext()) {
					String[] item = new String[3];
					item[0] = cursor.getString(cursor.getColumnIndex("ot_type"));
					item[1] = cursor.getString(cursor.getColumnIndex("ot_name"));
					item[2] = cursor.getString(cursor.getColumnIndex("ot_id"));
					result.add(item);
				}
			} else {
				result = null;
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			closeDB();
		}
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Newest first by the create_time text; returns null, not an empty list, when no word is
	 * stored.
	 */
	public synchronized List<String> querySearchWords() {
		List<String> result = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			dbIsLock();
			cursor = db.rawQuery("select * from co_search order by create_time desc", null);
			if(cursor != null && cursor.getCount() > 0) {
				result = new ArrayList<String>();
				while (cursor.moveToNext()) {
					result.add(cursor.getString(cursor.getColumnIndex("search_word")));
				}
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			closeDB();
		}
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Example: an option saved twice is inserted with count 1, then getOption finds it and
	 * updateOption writes 2. A null or empty list does nothing.
	 */
	public synchronized void saveOrUpdateFilterOptions(List<String[]> options) {
		if(Utils.notEmpty(options)) {
			for (String[] opData : options) {
				String[] opDataBycache = getOption(opData);
				if(opDataBycache == null) {
					insertOption(opData);
				} else {
					updateOption(opDataBycache);
				}
			}
		}
	}
	
	/**
	 * Expects the four-element array from getOption: index 3 is parsed and raised by one, then
	 * written to every row with the same type and name. A non-numeric count throws
	 * NumberFormatException, which is caught and printed.
	 */
	public synchronized void updateOption(String[] opData) {
		try {
			db = getWritableDatabase();
			dbIsLock();
			ContentValues content = new ContentValues();
			content.put("ot_count", Integer.parseInt(opData[3]) + 1);
			db.update("co_filter_option", content, "ot_type=? and ot_name=?", new String[] {opData[0], opData[1]});
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	/**
	 * Setting the time to now moves the word to the front of the querySearchWords order; returns
	 * false if the update throws.
	 */
	public synchronized boolean updateWordCreateTime(String searchWord) {
		boolean result = true;
		try {
			db = getWritableDatabase();
			dbIsLock();
			ContentValues content = new ContentValues();
			content.put("create_time", format.format(new Date()));
			db.update("co_search", content, "search_word=?", new String[]{searchWord});
			
		} catch (Exception e) {
			result = false;
		} finally {
			closeDB();
		}
		return result;
	}
}
