/*
 * Stores map region records in a single SQLite table and looks them up for summary entries.
 * getInstance returns one shared helper, and each synchronized method opens the database, waits in
 * dbIsLock while it is locked, works, and then closes the handle through closeDB. insertBatch
 * writes a whole list in one transaction. queryData matches each summary entry to at most one
 * stored record and copies the entry's count onto it.
 */
package com.nd.cloudoffice.crm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.nd.cloudoffice.crm.entity.CusGeneralResp;
import com.nd.cloudoffice.crm.entity.MapData;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MapDatabaseHelper extends SQLiteOpenHelper {
    private static MapDatabaseHelper instance;
    /**
     * TABLE_NAME is a compile-time constant, so its value is in place here even though it is
     * declared below. Every column is text, including the coordinates.
     */
    private final String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            "(ID text," +
            "Name text," +
            "ParentId text," +
            "ShortName text," +
            "LevelType text," +
            "MergerName text," +
            "lng text," +
            "Lat text," +
            "Pinyin text)";
    private static final String TABLE_NAME = "crm_map";
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * getInstance passes these values. The file that is opened is mDatabaseName plus ".db".
     */
    public static String mDatabasePath = "/Android/data/com.nd.cloudoffice.crm/database";
    public static String mDatabaseName = "mapDB";
    private SQLiteDatabase db;

    public MapDatabaseHelper(Context context, String path, String name) {
        // Schema version 17. A higher version runs onUpgrade, which only creates the table if it
        // is missing.
        super(context, name + ".db", null, 17);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Waits until the database is no longer locked
    private void dbIsLock() {
        // Polls every 10 ms until neither lock check reports true. The caller keeps this helper's
        // monitor meanwhile.
        while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()){
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the helper on the first call, and later calls return the same object whatever
     * context they pass.
     */
    public static MapDatabaseHelper getInstance(Context context){
        if (null==instance){
            instance = new MapDatabaseHelper(context, mDatabasePath, mDatabaseName);
        }

        return instance;
    }

    public void closeDB(){
        // Closes the handle and clears the field. Each method reopens it through
        // getWritableDatabase or getReadableDatabase, so no handle is kept between calls.
        if (null != db){
            db.close();
            db = null;
        }
    }

    /**
     * Returns true after every row has been committed. An empty list commits nothing and still
     * returns true. Any exception returns false, and no row from this call is kept.
     */
    public synchronized boolean insertBatch(List<MapData> list){
        SQLiteStatement statement = null;
        try{
            db = getWritableDatabase();
            dbIsLock();
            db.beginTransaction();
            String sql = "INSERT INTO " + TABLE_NAME + "(ID,Name,ParentId,ShortName,LevelType,MergerName,lng,Lat,Pinyin) VALUES (?,?,?,?,?,?,?,?,?)";
            // The statement is compiled once and reused for every row by rebinding its nine
            // parameters.
            statement = db.compileStatement(sql);
            String ID, Name, ParentId, ShortName, LevelType, MergerName, lng,Lat,Pinyin;
            for (MapData child : list){
                // bindString does not accept null, so each missing field is stored as an empty
                // string.
                ID = child.getID() == null ? "" : child.getID();
                statement.bindString(1, ID);
                Name = child.getName() == null ? "" : child.getName();
                statement.bindString(2, Name);
                ParentId = child.getParentId() == null ? "" : child.getParentId();
                statement.bindString(3, ParentId);
                ShortName = child.getShortName() == null ? "" : child.getShortName();
                statement.bindString(4, ShortName);
                LevelType = child.getLevelType() == null ? "" : child.getLevelType();
                statement.bindString(5, LevelType);
                MergerName = child.getMergerName() == null ? "" : child.getMergerName();
                statement.bindString(6, MergerName);
                lng = child.getLng() == null ? "" : child.getLng();
                statement.bindString(7, lng);
                Lat = child.getLat() == null ? "" : child.getLat();
                statement.bindString(8, Lat);
                Pinyin = child.getPinyin() == null ? "" : child.getPinyin();
                statement.bindString(9, Pinyin);
                statement.execute();
                // Clears the parameters so that no value carries over to the next row.
                statement.clearBindings();
            }
            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        }
        catch (Exception e){
            // The check is needed because the failure may come before beginTransaction. Ending
            // without setTransactionSuccessful rolls back every row inserted in this batch.
            if (null != db && db.inTransaction())
                db.endTransaction();
            e.printStackTrace();
            return false;
        }
        finally {
            if (null != statement)
                statement.close();
            closeDB();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Keeps existing rows and only creates the table if it is absent.
        this.db = db;
        db.execSQL(CREATE_TABLE);
    }

    /**
     * The result follows the order of the input list. Entries with no matching record are skipped,
     * so the result can be shorter than the input.
     */
    public synchronized List<MapData> queryData(List<CusGeneralResp.SummaryDataBean> list){
        Cursor cursor = null;
        List<MapData> mapList = new ArrayList<>();
        try{
            db = getReadableDatabase();
            dbIsLock();
            CusGeneralResp.SummaryDataBean data;
            for (int i = 0; i < list.size(); i++){
                data = list.get(i);
                // Name must match exactly, and MergerName must contain the detail name. For
                // example, the detail "Y" becomes the pattern "%Y%".
                cursor = db.rawQuery("select * from " + TABLE_NAME + " where Name = ? and MergerName like ?",
                        new String[]{String.valueOf(data.getName()), "%" + data.getDetailName() + "%"});
                if (null != cursor && cursor.getCount() > 0){
                    // Only the first matching row is used, even when several rows match.
                    if (cursor.moveToNext()){
                        MapData child = new MapData();
                        child.setID(cursor.getString(cursor.getColumnIndex("ID")));
                        child.setName(cursor.getString(cursor.getColumnIndex("Name")));
                        child.setParentId(cursor.getString(cursor.getColumnIndex("ParentId")));
                        child.setShortName(cursor.getString(cursor.getColumnIndex("ShortName")));
                        child.setLevelType(cursor.getString(cursor.getColumnIndex("LevelType")));
                        child.setMergerName(cursor.getString(cursor.getColumnIndex("MergerName")));
                        child.setLng(cursor.getString(cursor.getColumnIndex("lng")));
                        child.setLat(cursor.getString(cursor.getColumnIndex("Lat")));
                        child.setPinyin(cursor.getString(cursor.getColumnIndex("Pinyin")));
                        // The count comes from the summary entry, not from the table.
                        child.setCount(data.getCount() + "");
                        mapList.add(child);
                    }
                }
                // The cursor is closed inside the loop because the next iteration replaces it with
                // a new query.
                if (null != cursor)
                    cursor.close();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            closeDB();
        }

        return mapList;
    }
}
