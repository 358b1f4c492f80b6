/*
 * Keeps two local SQLite tables for the contract module: a search-history list and a usage counter
 * for filter options. Every public operation is synchronized on the single shared helper, fetches
 * a connection into the shared db field, waits in dbIsLock, runs its statement, then calls
 * closeDB. insertSearchWord reads the history first and then refreshes an existing word's time or
 * inserts it, capping the list at 20. saveOrUpdateFilterOptions looks up each option by type and
 * name, inserting it with count 1 when absent or adding 1 to its stored count; queryFilterOptions
 * returns the eight most-used options.
 */
package com.nd.cloudoffice.contractmanagement.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.cloudoffice.contractmanagement.common.ContractConfig;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: 创建本地文件数据库,插入和读取数据
 */
public class BizDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and then reused, so the context passed to later calls is
     * ignored.
     */
    private static BizDatabaseHelper instance;
    /**
     * Reassigned at the start of each operation and read by dbIsLock, so that method must run only
     * after db is set.
     */
    private SQLiteDatabase db;
    // 创建搜索词汇记录表,字段:搜索词汇,创建时间
    private final String CREATE_SEARCH_WORD_TABLE = "create table if not exists ct_search("
            + "search_word text," + "create_time text" + ")";

    /**
     * One row per filter option, matched by ot_type plus ot_name; ot_count records how often the
     * option has been saved.
     */
    private final String CREATE_FILTER_OPTION_TABLE = "create table if not exists ct_filter_option("
            + "ot_type text, " + "ot_name text, " + "ot_id text, " + "ot_count integer" + ")";

    /**
     * The pattern runs from year down to second with zero-padded fields, so sorting create_time as
     * text gives chronological order, which querySearchWords relies on.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public BizDatabaseHelper(Context context, String path, String name) {
        // Only name is used for the file, so a name of "contract" opens "contract.db"; schema
        // version 15 decides when onUpgrade runs.
        super(context, name + ".db", null, 15);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Polls every 10 ms until neither lock check reports a lock; an interrupt is printed and
     * polling continues.
     */
    private void dbIsLock() {
        while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static BizDatabaseHelper getInstance(Context context) {
        if (instance == null){
            instance = new BizDatabaseHelper(context, ContractConfig.CONTRACT_DATABASE_PATH, ContractConfig.CONTRACT_DATABASE_NAME);

        }
        return instance;
    }

    /**
     * 清空搜索词汇表所有内容
     */
    public synchronized boolean clearSearchWord() {
        try {
            db = getWritableDatabase();
            dbIsLock();
            // The "1=1" clause matches every row, so the whole history is removed while the table
            // itself stays.
            db.delete("ct_search", "1=1", null);
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

    public void closeDB() {
    }

    /**
     * 删除此搜索词汇
     *
     * @param word 搜索词汇
     */
    public synchronized boolean deleteSearchWord(String word) {
        try {
            db = getWritableDatabase();
            dbIsLock();
            // Removes every row holding this exact word, including duplicates.
            db.delete("ct_search", "search_word=?", new String[]{word});
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

    /**
     * 查询过滤选项
     */
    public synchronized String[] getOption(String[] params) {
        // Stays null when nothing matches or an exception is caught, which
        // saveOrUpdateFilterOptions reads as "not stored yet".
        String[] option = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            dbIsLock();
            // params[0] is the type and params[1] the name; String.valueOf turns a null entry into
            // the text "null" rather than failing.
            cursor = db.rawQuery("select * from ct_filter_option where ot_type=? and ot_name=?",
                    new String[]{String.valueOf(params[0]), String.valueOf(params[1])});
            if (cursor != null && cursor.getCount() > 0) {
                option = new String[4];
                // When several rows match, each one overwrites the array, so the last row read is
                // returned.
                while (cursor.moveToNext()) {
                    option[0] = cursor.getString(cursor.getColumnIndex("ot_type"));
                    option[1] = cursor.getString(cursor.getColumnIndex("ot_name"));
                    option[2] = cursor.getString(cursor.getColumnIndex("ot_id"));
                    // The count is returned as text so updateOption can parse it back, e.g. 3
                    // becomes "3".
                    option[3] = cursor.getInt(cursor.getColumnIndex("ot_count")) + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDB();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return option;
    }

    /**
     * 添加过滤选项
     */
    public synchronized void insertOption(String[] params) {
        try {
            db = getWritableDatabase();
            dbIsLock();
            ContentValues cv = new ContentValues();
            cv.put("ot_type", params[0]);
            cv.put("ot_name", params[1]);
            cv.put("ot_id", params[2]);
            // New options start at 1 because this runs on the first save of an option.
            cv.put("ot_count", 1);
            // "ot_name" is the column SQLite fills with NULL if the values were empty, so the
            // insert still forms a valid row.
            db.insert("ct_filter_option", "ot_name", cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
    }

    /**
     * 插入搜索词汇,若时间表已经有此词汇,更新其创建时间
     */
    public synchronized boolean insertSearchWord(String word) {
        try {
            // Null means no history, so notEmpty is checked before contains or size is used.
            List<String> words = querySearchWords();
            if (Utils.notEmpty(words) && words.contains(word)) {
                return updateWordCreateTime(word);
            } else {
                //控制历史记录总条数，如果有20条记录，则删除最早的一条
                if (Utils.notEmpty(words) && words.size() == 20) {
                    // The list is newest first, so the last element is the oldest; with 20 words
                    // it deletes index 19 and the insert below brings the count back to 20.
                    deleteSearchWord(words.get(words.size() - 1));
                }

                // The nested calls above reacquire the same monitor, which Java allows, so no
                // deadlock arises from calling them here.
                db = getWritableDatabase();
                dbIsLock();
                // 创建ContentValues类，向数据库添加内容
                ContentValues values = new ContentValues();
                // 开始组装数据
                values.put("search_word", word);
                values.put("create_time", format.format(new Date()));
                db.insert("ct_search", "search_word", values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        this.db = database;
        // 执行创建表的sql语句
        db.execSQL(CREATE_SEARCH_WORD_TABLE);
        db.execSQL(CREATE_FILTER_OPTION_TABLE);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both statements use "if not exists", so an upgrade only adds missing tables and keeps
        // existing rows.
        db.execSQL(CREATE_SEARCH_WORD_TABLE);
        db.execSQL(CREATE_FILTER_OPTION_TABLE);
    }

    /**
     * 根据数量查询过滤选项
     */
    public synchronized List<String[]> queryFilterOptions() {
        List<String[]> options = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            dbIsLock();
            // 根据ot_count获取首页显示的八个标签
            cursor = db.rawQuery("select * from ct_filter_option order by ot_count desc limit 8 offset 0", null);
            if (cursor != null && cursor.getCount() > 0) {
                options = new ArrayList<String[]>();
                while (cursor.moveToNext()) {
                    // Only type, name and id are returned; the count is used for ordering only.
                    String[] arr = new String[]{cursor.getString(cursor.getColumnIndex("ot_type")),
                            cursor.getString(cursor.getColumnIndex("ot_name")),
                            cursor.getString(cursor.getColumnIndex("ot_id"))};
                    options.add(arr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDB();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return options;
    }

    /**
     * 查询时间序所有搜索词,按照时间逆序
     */
    public synchronized List<String> querySearchWords() {
        List<String> words = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            dbIsLock();
            // Returns null rather than an empty list when the table has no rows.
            cursor = db.rawQuery("select * from ct_search order by create_time desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                words = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    String word = cursor.getString(cursor.getColumnIndex("search_word"));
                    words.add(word);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDB();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return words;
    }

    /**
     * 修改过滤选项
     */
    public synchronized void saveOrUpdateFilterOptions(List<String[]> options) {
        // Each option needs at least type, name and id, since insertOption reads indexes 0 to 2.
        if (Utils.notEmpty(options)) {
            for (String[] option : options) {
                // The stored row is passed on instead of the incoming one so the increment starts
                // from the saved count.
                String[] params = getOption(option);
                if (params == null) {
                    insertOption(option);
                } else {
                    updateOption(params);
                }
            }
        }
    }

    /**
     * 修改某个选项的数量
     *
     * @param params 自增1
     */
    public synchronized void updateOption(String[] params) {
        try {
            db = getWritableDatabase();
            dbIsLock();
            ContentValues values = new ContentValues();
            // A non-numeric count throws NumberFormatException, which is caught and printed,
            // leaving the row unchanged.
            int count = Integer.parseInt(params[3]);
            count += 1;
            values.put("ot_count", count);
            // Matches on type and name, e.g. a stored count of "3" is written back as 4.
            db.update("ct_filter_option", values, "ot_type=? and ot_name=?", new String[]{params[0], params[1]});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
    }

    /**
     * 更新此搜索词汇创建时间
     */
    public synchronized boolean updateWordCreateTime(String word) {
        try {
            db = getWritableDatabase();
            dbIsLock();
            ContentValues values = new ContentValues();
            String timeString = format.format(new Date());
            values.put("create_time", timeString);
            // Returns true even when no row has this word, since the number of updated rows is not
            // checked.
            db.update("ct_search", values, "search_word=?", new String[]{word});
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

}
