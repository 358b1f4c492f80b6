/*
 * Owns one greenDAO session over the local database transport-db, shared by the cache operators.
 * The database is opened writable once, on the first getInstance call, and the same session is
 * handed out after that.
 */
package com.nd.sdp.im.transportlayer.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.im.transportlayer.cache.greenGen.DaoMaster;
import com.nd.sdp.im.transportlayer.cache.greenGen.DaoSession;

/**
 * 传输层数据库管理类
 *
 */
public class TransportDaoManager {
    private static volatile TransportDaoManager instance;
    private DaoSession daoSession;

    /**
     * 获取单例
     *
     * @param context 上下文
     * @return 数据库管理类
     */
    public static TransportDaoManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null.");
        }
        // Double-checked locking on the volatile field means only the first caller builds the
        // manager, from the application context. Contexts passed in later calls are only
        // null-checked.
        if (instance == null) {
            synchronized (TransportDaoManager.class) {
                if (instance == null) {
                    instance = new TransportDaoManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private TransportDaoManager(Context context) {
        // The null argument is the cursor factory. greenDAO's DevOpenHelper drops and recreates
        // its tables when the schema version changes, so cached packets are lost then.
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, "transport-db", null);
        SQLiteDatabase db = openHelper.getWritableDatabase();

        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
