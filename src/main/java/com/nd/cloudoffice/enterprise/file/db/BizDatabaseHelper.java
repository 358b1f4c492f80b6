/*
 * Stores recent search words and filter-option usage counts in a small SQLite database through one
 * shared helper. Search words are kept newest first by a formatted timestamp and capped at 20
 * entries, and a repeated word only gets its time refreshed. Filter options are keyed by type and
 * name: each save either inserts a row with count 1 or raises the stored count by one, so
 * queryFilterOptions can return the eight most used. Every data method is synchronized, reassigns
 * the shared db field, then waits in dbIsLock before touching the database.
 */
package com.nd.cloudoffice.enterprise.file.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BizDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Shared by every insert and update; the zero-padded year-to-second pattern makes the text
	 * timestamps sort in time order, which the create_time ordering in querySearchWords relies on.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Created lazily by getInstance and returned on every later call.
	 */
	private static BizDatabaseHelper instance = null;
	private final String CREATE_SEARCH_WORD_TABLE = "create table if not exists ct_search(search_word text,create_time text)";
	private final String CREATE_FILTER_OPTION_TABLE = "create table if not exists ct_filter_option(ot_type text, ot_name text, ot_id text, ot_count integer)";
	/**
	 * Reassigned by each data method and by onCreate; dbIsLock reads it, so dbIsLock must only run
	 * after a method has set it.
	 */
	private SQLiteDatabase db = null;

    public BizDatabaseHelper(Context context, String path, String database) {
        // The path argument is not used; the file name is the database argument plus .db, at
        // schema version 15, which onUpgrade handles.
        super(context, database + ".db", null, 15);
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Blocks until the database is no longer locked.
     */
    private void dbIsLock() {
        // Polls every 10 ms until neither lock check is true; an interrupt is only printed and the
        // loop keeps waiting.
        while(db.isDbLockedByOtherThreads()
                || db.isDbLockedByCurrentThread()){
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static BizDatabaseHelper getInstance(Context context) {
    	// Builds the helper from the configured database name on the first call; later calls
    	// ignore the context passed in.
    	if(null == instance ) {
    		instance = new BizDatabaseHelper(context, EnterpriseFileConfig.ENTERPRISE_DATABASE_PATH, EnterpriseFileConfig.ENTERPRISE_DATABASE_NAME);
    	}
    	return instance;
	}
    
    /**
     * Has an empty body, so the finally blocks that call it leave the database open for the next
     * getWritableDatabase or getReadableDatabase call.
     */
    public void closeDB() {
    }
    
    /**
     * Example: with 20 stored words and a new word, the last entry of the newest-first list, which
     * is the oldest, is deleted and the new word is inserted, keeping the count at 20. A word
     * already stored only has its create_time refreshed. The nested calls re-enter the same
     * monitor, which Java allows for synchronized methods.
     */
    public synchronized boolean insertSearchWord(String word) {
    	try {
    		// Null when the table is empty or the query failed.
    		List<String> words = querySearchWords();
        	if (Utils.notEmpty(words) && words.contains(word)) {
        		return updateWordCreateTime(word);
        	} else {
        		// Eviction happens only at a size of exactly 20, and it removes one word per
        		// insert.
        		if (Utils.notEmpty(words) && words.size() == 20) {
        			deleteSearchWord(words.get(words.size() - 1));
        		}
    			db = getWritableDatabase();
                dbIsLock();
                ContentValues cv = new ContentValues();
                cv.put("search_word", word);
                cv.put("create_time", format.format(new Date()));
                // The insert result is not checked, so the method returns true whenever no
                // exception is thrown.
                db.insert("ct_search", "search_word", cv);
        	}
    	}catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	} finally {
    		closeDB();
    	}
       return true;
    }
    
    /**
     * Returns true whenever no exception occurs, even if no row matched the word.
     */
    public synchronized boolean updateWordCreateTime(String word) {
    	try {
    		db = getWritableDatabase();
            dbIsLock();
            ContentValues cv = new ContentValues();
            cv.put("create_time", format.format(new Date()));
            db.update("ct_search", cv, "search_word=?", new String[]{word});
        }catch (Exception e) {
        	return false;
        } finally {
        	closeDB();
        }
        return true;
    }
    
    public synchronized boolean clearSearchWord() {
    	try {
	    	db = getWritableDatabase();
	        dbIsLock();
	        // The 1=1 clause matches every row, so this empties the table.
	        db.delete("ct_search", "1=1", null);
        } catch (Exception e) {
        	return false;
        } finally {
        	closeDB();
        }
        return true;
    }
    
    public synchronized boolean deleteSearchWord(String word) {
    	try {
	    	db = getWritableDatabase();
	        dbIsLock();
	        db.delete("ct_search", "search_word=?", new String[]{word});
        } catch (Exception e) {
        	return false;
        } finally {
        	closeDB();
        }
        return true;
    }
    
    /**
     * Returns the words newest first, or null when the table has no rows or the query throws.
     */
    public synchronized List<String> querySearchWords() {
        Cursor cursor = null;
        List<String> words = null;
        try {
            db = getReadableDatabase();
            dbIsLock();
            String sql = "select * from ct_search order by create_time desc";
            cursor = db.rawQuery(sql, null);
            if (null != cursor && cursor.getCount() > 0) {
            	words = new ArrayList<String>();
                while (cursor.moveToNext()) {
                	words.add(cursor.getString(cursor.getColumnIndex("search_word")));
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
        	 try {
        		 // The close is wrapped in its own try because cursor is still null if
        		 // getReadableDatabase or rawQuery threw.
        		 cursor.close();
        	 } catch (Exception e) {
 	        	e.printStackTrace();
 	        }
        	closeDB();
        }
		return words;
    }
    
    /**
     * Each option holds type, name and id. A pair that is not yet stored is inserted with count 1.
     * A stored pair is passed to updateOption in the four-element form that getOption returns, so
     * a count of 3 becomes 4.
     */
    public synchronized void saveOrUpdateFilterOptions(List<String[]> options) {
    	if (Utils.notEmpty(options)) {
    		for (String[] option : options) {
    			String[] existing = getOption(option);
    			if (null == existing) {
    				insertOption(option);
    			} else {
    				updateOption(existing);
    			}
    		}
    	}
    }
    
    /**
     * Looks up by type and name only, and String.valueOf turns a null element into the text null.
     * Returns type, name, id and the count as text, or null when nothing matches; if several rows
     * match, the last one read wins.
     */
    public synchronized String[] getOption(String[] option) {
    	Cursor cursor = null;
    	 String[] result = null;
    	 try {
    		db = getReadableDatabase();
            dbIsLock();
            String sql = "select * from ct_filter_option where ot_type=? and ot_name=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(option[0]), String.valueOf(option[1])});
            if (null != cursor && cursor.getCount() > 0) {
            	result = new String[4];
                while (cursor.moveToNext()) {
                	result[0] = cursor.getString(cursor.getColumnIndex("ot_type"));
                	result[1] = cursor.getString(cursor.getColumnIndex("ot_name"));
                	result[2] = cursor.getString(cursor.getColumnIndex("ot_id"));
                	result[3] = cursor.getInt(cursor.getColumnIndex("ot_count"))+"";
                }
            }
    	 }catch (Exception e) {
 			e.printStackTrace();
 		}finally {
 			 try {
 				cursor.close();
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 			closeDB();
 		}
    	 return result;
	}
    
    public synchronized List<String[]> queryFilterOptions() {
    	Cursor cursor = null;
    	 List<String[]> result = null;
    	 try {
    		 db = getReadableDatabase();
    		 dbIsLock();
    		 // Only the eight highest counts come back, and each array leaves out the count,
    		 // holding only type, name and id.
    		 String sql = "select * from ct_filter_option order by ot_count desc limit 8 offset 0";
    		 cursor = db.rawQuery(sql, null);
    		 if (null != cursor && cursor.getCount() > 0) {
    			 result = new ArrayList<String[]>();
    			 while (cursor.moveToNext()) {
    				 result.add(new String[]{cursor.getString(cursor.getColumnIndex("ot_type")), cursor.getString(cursor.getColumnIndex("ot_name")),
    						 cursor.getString(cursor.getColumnIndex("ot_id"))});
    			 }
    		 }
    	 }catch (Exception e) {
    		 e.printStackTrace();
    	 }finally {
    		 try {
    			 cursor.close();
    		 } catch (Exception e) {
    			 e.printStackTrace();
    		 }
    		 closeDB();
    	 }
    	 return result;
    }
    
    /**
     * Expects the four-element array from getOption, since option[3] is parsed as the current
     * count. A missing or non-numeric count throws and is only printed. Every row with the same
     * type and name gets the new count.
     */
    public synchronized void updateOption(String[] option) {
    	try {
    		db = getWritableDatabase();
    		dbIsLock();
    		ContentValues cv = new ContentValues();
    		cv.put("ot_count", Integer.parseInt(option[3]) + 1);
    		db.update("ct_filter_option", cv, "ot_type=? and ot_name=?", new String[]{option[0], option[1]});
    	}catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}
    
    public synchronized void insertOption(String[] option) {
    	try {
    		db = getWritableDatabase();
    		dbIsLock();
    		ContentValues cv = new ContentValues();
    		cv.put("ot_type", option[0]);
    		cv.put("ot_name", option[1]);
    		cv.put("ot_id", option[2]);
    		// New options start at 1, so the first save counts as one use.
    		cv.put("ot_count", 1);
    		db.insert("ct_filter_option", "ot_name", cv);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		closeDB();
    	}
    }
    
    @Override
	public void onCreate(SQLiteDatabase db) {
    	// Keeps the database passed in during creation in the shared field.
    	this.db = db;
    	db.execSQL(CREATE_SEARCH_WORD_TABLE);
    	db.execSQL(CREATE_FILTER_OPTION_TABLE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both statements use if not exists, so an upgrade keeps existing rows and only adds
		// tables that are absent.
		db.execSQL(CREATE_SEARCH_WORD_TABLE);
		db.execSQL(CREATE_FILTER_OPTION_TABLE);
	}
	
}
