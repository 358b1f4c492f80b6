/*
 * Stores search words per type in one SQLite table and returns them newest first. Inserting a word
 * removes any older copy of the same word and type before adding it. It then trims that type's
 * list to the newest twenty.
 */
package com.nd.cloudoffice.selectlist.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.cloudoffice.selectlist.config.SelectConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The CRM search's history: the words searched, kept apart by type, newest first.
 */
public class BizDatabaseHelper extends SQLiteOpenHelper {

    private static final int MAX_WORDS = 20;
    /**
     * One helper per process, built on the application context so that no screen's context is
     * held.
     */
    private static BizDatabaseHelper instance;

    private BizDatabaseHelper(Context context) {
        super(context, SelectConfig.CRM_SEARCH_DATABASE_NAME + ".db", null, 1);
    }

    public static synchronized BizDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BizDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table crm_search(search_word text, search_type text, create_time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Puts the word first in the type's history, dropping the oldest beyond twenty. */
    public synchronized void insertSearchWord(String word, String type) {
        SQLiteDatabase db = getWritableDatabase();
        // The table has no key, so this delete is what keeps a word from appearing twice in a
        // type.
        db.delete("crm_search", "search_word=? and search_type=?", new String[]{word, type});
        ContentValues values = new ContentValues();
        values.put("search_word", word);
        values.put("search_type", type);
        values.put("create_time", System.currentTimeMillis());
        db.insert("crm_search", null, values);
        // Read back newest first, so the word just added is at index zero.
        List<String> words = querySearchWords(type);
        // Words from index twenty on are the oldest; with twenty-one stored, only the one at index
        // twenty is removed.
        for (int i = MAX_WORDS; i < words.size(); i++) {
            db.delete("crm_search", "search_word=? and search_type=?", new String[]{words.get(i), type});
        }
    }

    public synchronized List<String> querySearchWords(String type) {
        List<String> words = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("crm_search", new String[]{"search_word"}, "search_type=?",
                new String[]{type}, null, null, "create_time desc, rowid desc");
        try {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        } finally {
            // Closed even when reading fails.
            cursor.close();
        }
        return words;
    }

    public synchronized void clearSearchWord(String type) {
        getWritableDatabase().delete("crm_search", "search_type=?", new String[]{type});
    }
}
