/*
 * Keeps two small SQLite tables for the CRM screens: a list of recent search words and a tally of
 * how often each filter option has been saved. Callers share one helper obtained through
 * getInstance, and every public data method is synchronized on it. Each method opens the database,
 * waits in dbIsLock until no lock is reported, runs its statement and then calls closeDB. Search
 * words are kept newest first and capped at 8. Filter options are matched by type and name, then
 * counted, and the 8 most-used ones are read back.
 */
package com.nd.cloudoffice.crm.da;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BizDatabaseHelper extends SQLiteOpenHelper {
    private static BizDatabaseHelper instance;
    /**
     * One row per word with its creation time as text. The table has no unique constraint, so
     * insertSearchWord checks for an existing word before it inserts.
     */
    private final String CREATE_SEARCH_WORD_TABLE = "create table if not exists co_search" +
            "(search_word text," +
            "create_time text)";
    /**
     * ot_count records how many times an option has been saved through saveOrUpdateFilterOptions,
     * and queryFilterOptions ranks options by it.
     */
    private final String CREATE_FILTER_OPTION_TABLE = "create table if not exists co_filter_option" +
            "(ot_type text, ot_name text, ot_id text, ot_count integer)";
    /**
     * The fixed-width fields run from year down to second, so sorting these strings as text gives
     * time order. The order by create_time in querySearchWords depends on this.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SQLiteDatabase db;

    public BizDatabaseHelper(Context context, String path, String name) {
        // The database file is name plus ".db" at schema version 15. A higher version than the one
        // on the device runs onUpgrade.
        super(context, name + ".db", null, 15);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Waits until the database is no longer locked
    private void dbIsLock() {
        // Polls every 10 ms until neither lock check reports true. The calling synchronized method
        // keeps this helper's monitor the whole time.
        while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()){
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the helper on the first call from the CrmConfig name. Later calls return that same
     * object and ignore their context.
     */
    public static BizDatabaseHelper getInstance(Context context){
        if (null==instance){
            instance = new BizDatabaseHelper(context, CrmConfig.mDatabasePath, CrmConfig.mDatabaseName);
        }

        return instance;
    }

    public synchronized boolean clearSearchWord(){
        try{
            db = getWritableDatabase();
            dbIsLock();
            // The "1=1" clause matches every row, so this empties the search history. Any
            // exception makes the method return false.
            db.delete("co_search", "1=1", null);

            return true;
        }
        catch (Exception e){
            return false;
        }
        finally {
            closeDB();
        }
    }

    public void closeDB(){

    }

    public synchronized boolean deleteSearchWord(String searchWord){
        try{
            db = getWritableDatabase();
            dbIsLock();
            // Deletes every row whose word is exactly equal to the argument, so duplicate rows of
            // that word are removed too.
            db.delete("co_search", "search_word=?", new String[]{searchWord});

            return true;
        }
        catch (Exception e){
            return false;
        }
        finally {
            closeDB();
        }
    }

    /**
     * args[0] is the type and args[1] is the name. The method returns {type, name, id, count as
     * text}, or null if no row matches or the query fails. String.valueOf turns a null element
     * into the text "null".
     */
    public synchronized String[] getOption(String[] args){
        String[] option = null;
        Cursor cursor = null;
        try{
            db = getReadableDatabase();
            dbIsLock();
            cursor = db.rawQuery("select * from co_filter_option where ot_type=? and ot_name=?",
                    new String[]{String.valueOf(args[0]), String.valueOf(args[1])});
            if (null != cursor && cursor.getCount() > 0){
                option = new String[4];
                // When several rows share the type and name, each one overwrites the array, so the
                // last row read is returned.
                while(cursor.moveToNext()){
                    option[0] = cursor.getString(cursor.getColumnIndex("ot_type"));
                    option[1] = cursor.getString(cursor.getColumnIndex("ot_name"));
                    option[2] = cursor.getString(cursor.getColumnIndex("ot_id"));
                    // The count is turned into text so that updateOption can parse it back and add
                    // one.
                    option[3] = cursor.getInt(cursor.getColumnIndex("ot_count")) + "";
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            closeDB();
            try{
                cursor.close();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return option;
    }

    public synchronized void insertOption(String[] args){
        try{
            db = getWritableDatabase();
            dbIsLock();
            ContentValues values = new ContentValues();
            values.put("ot_type", args[0]);
            values.put("ot_name", args[1]);
            values.put("ot_id", args[2]);
            // A newly seen option starts at 1. Later saves of the same type and name go through
            // updateOption.
            values.put("ot_count", 1);
            db.insert("co_filter_option", "ot_name", values);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            closeDB();
        }
    }

    public synchronized boolean insertSearchWord(String searchWord){
        try{
            // Returns the words newest first, or null when the table is empty. The call is
            // reentrant because this thread already holds the monitor.
            List<String> oldWordList = querySearchWords();
            if (Utils.notEmpty(oldWordList) && oldWordList.contains(searchWord)){
                // For a word that is already stored, only its timestamp changes, which moves it to
                // the front without adding a second row.
                return updateWordCreateTime(searchWord);
            } else {
                // Keep at most 8 search words: drop the oldest one
                if (Utils.notEmpty(oldWordList) && oldWordList.size() == 8){
                    // The list is newest first, so its last element is the oldest word. For
                    // example, with w1 to w8 stored from newest to oldest, inserting w9 deletes
                    // w8, which leaves 8 words.
                    String lastWord = oldWordList.get(oldWordList.size() - 1);
                    deleteSearchWord(lastWord);
                }
                db = getWritableDatabase();
                dbIsLock();
                ContentValues values = new ContentValues();
                values.put("search_word", searchWord);
                values.put("create_time", format.format(new Date()));
                db.insert("co_search", "search_word", values);
            }

            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            closeDB();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(CREATE_SEARCH_WORD_TABLE);
        db.execSQL(CREATE_FILTER_OPTION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Re-runs the if-not-exists statements, so existing tables and rows are kept and only
        // missing tables are added. Column changes are not applied here.
        db.execSQL(CREATE_SEARCH_WORD_TABLE);
        db.execSQL(CREATE_FILTER_OPTION_TABLE);
    }

    /**
     * Returns up to 8 options with the highest ot_count, each as {type, name, id} without the
     * count. Returns null when the table is empty.
     */
    public synchronized List<String[]> queryFilterOptions(){
        List<String[]> optionList = null;
        Cursor cursor = null;
        try{
            db = getReadableDatabase();
            dbIsLock();
            cursor = db.rawQuery("select * from co_filter_option order by ot_count desc limit 8 offset 0", null);
            if (null != cursor && cursor.getCount() > 0){
                optionList = new ArrayList<>();
                String[] option;
                while(cursor.moveToNext()){
                    option = new String[3];
                    option[0] = cursor.getString(cursor.getColumnIndex("ot_type"));
                    option[1] = cursor.getString(cursor.getColumnIndex("ot_name"));
                    option[2] = cursor.getString(cursor.getColumnIndex("ot_id"));
                    optionList.add(option);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            closeDB();
            try{
                cursor.close();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return optionList;
    }

    public synchronized List<String> querySearchWords(){
        List<String> oldWordList = null;
        Cursor cursor = null;
        try{
            db = getReadableDatabase();
            dbIsLock();
            // The text timestamps sort in time order, so the newest word comes first. The list
            // stays null when there are no rows, which is why callers test it with Utils.notEmpty.
            cursor = db.rawQuery("select * from co_search order by create_time desc", null);
            if (null != cursor && cursor.getCount() > 0){
                oldWordList = new ArrayList<>();
                while(cursor.moveToNext()){
                    String word = cursor.getString(cursor.getColumnIndex("search_word"));
                    oldWordList.add(word);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            closeDB();
            try{
                cursor.close();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        return oldWordList;
    }

    /**
     * Each entry is {type, name, id}. A pair with no stored row is inserted with count 1, and a
     * stored pair has its count raised by one. For example, saving the same option three times
     * leaves ot_count at 3.
     */
    public synchronized void saveOrUpdateFilterOptions(List<String[]> optionList){
        if (Utils.notEmpty(optionList)){
            for (String[] args : optionList){
                String[] option = getOption(args);
                if (null == option){
                    insertOption(args);
                } else {
                    // Passes the stored row rather than the argument, so the stored count at index
                    // 3 is available to increment.
                    updateOption(option);
                }
            }
        }
    }

    public synchronized void updateOption(String[] args){
        try{
            db = getWritableDatabase();
            dbIsLock();
            ContentValues values = new ContentValues();
            // A stored "3" becomes 4. A value that is not a number throws NumberFormatException,
            // which is printed, and the row is left unchanged.
            int count = Integer.parseInt(args[3]) + 1;
            values.put("ot_count", count);
            db.update("co_filter_option", values, "ot_type=? and ot_name=?", new String[]{args[0], args[1]});
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            closeDB();
        }
    }

    public synchronized boolean updateWordCreateTime(String searchWord){
        try{
            db = getWritableDatabase();
            dbIsLock();
            ContentValues values = new ContentValues();
            values.put("create_time", format.format(new Date()));
            // Sets the same new time on every row holding this word.
            db.update("co_search", values, "search_word=?", new String[]{searchWord});

            return true;
        }
        catch (Exception e){
            return false;
        }
        finally {
            closeDB();
        }
    }
}
