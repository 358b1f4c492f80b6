package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host framework's store of performance events: the table
 * ApfDataCollectionTable in the app's database.
 */
public class ApfEventBeanOrmDao {

    static final String TABLE = "ApfDataCollectionTable";
    private static Helper sHelper;

    private static synchronized SQLiteDatabase db() {
        Context context = AppFactory.instance().getApplicationContext();
        if (sHelper == null || sHelper.context != context) {
            sHelper = new Helper(context);
        }
        return sHelper.getWritableDatabase();
    }

    public void executeRaw(String sql) {
        db().execSQL(sql);
    }

    long insert(ApfEventBean bean) {
        ContentValues values = new ContentValues();
        values.put("ua", bean.getUa());
        values.put("eventType", bean.getEventType());
        values.put("eventName", bean.getEventName());
        values.put("costTime", bean.getCostTime());
        values.put("time", bean.getTime());
        values.put("uploadTime", bean.getUploadTime());
        return db().insert(TABLE, null, values);
    }

    int update(String where, String[] args, ContentValues values) {
        return db().update(TABLE, values, where, args);
    }

    int delete(String where, String[] args) {
        return db().delete(TABLE, where, args);
    }

    List<ApfEventBean> query(String where, String[] args, String orderBy) {
        List<ApfEventBean> list = new ArrayList<ApfEventBean>();
        Cursor c = db().query(TABLE, null, where, args, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                ApfEventBean bean = new ApfEventBean(c.getString(c.getColumnIndex("ua")),
                        c.getString(c.getColumnIndex("eventType")), c.getString(c.getColumnIndex("eventName")),
                        c.getLong(c.getColumnIndex("costTime")), c.getLong(c.getColumnIndex("time")));
                bean.setSaveId(c.getLong(c.getColumnIndex("saveId")));
                bean.setUploadTime(c.getLong(c.getColumnIndex("uploadTime")));
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static final class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, "apf_data_collection.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (saveId INTEGER PRIMARY KEY AUTOINCREMENT, ua TEXT, eventType TEXT,"
                    + " eventName TEXT, costTime INTEGER, time INTEGER, uploadTime INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
