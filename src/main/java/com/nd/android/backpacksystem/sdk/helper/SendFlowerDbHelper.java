/*
 * One process-wide ORMLite helper for the send-flower database. getInstance makes it on first use,
 * and getDao hands out a cached DAO for SendFlowerData. close drops both, so the next getInstance
 * opens a fresh helper.
 */
package com.nd.android.backpacksystem.sdk.helper;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.smartcan.appfactory.AppFactory;

import java.sql.SQLException;

/**
 * The local database of received flowers waiting to be given back (table t_flower_data).
 */
public final class SendFlowerDbHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "backpack_send_flower.db";
    private static SendFlowerDbHelper sInstance;
    private Dao<SendFlowerData, Integer> mDao;

    private SendFlowerDbHelper() {
        // Uses the host's application context, so the helper does not keep a screen alive; 1 is
        // the schema version given to SQLite.
        super(AppFactory.instance().getApplicationContext(), DB_NAME, null, 1);
    }

    public static synchronized SendFlowerDbHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SendFlowerDbHelper();
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource source) {
        try {
            TableUtils.createTable(source, SendFlowerData.class);
        } catch (SQLException e) {
            // A failure to create the table is rethrown unchecked, because onCreate cannot throw
            // SQLException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
    }

    public synchronized Dao<SendFlowerData, Integer> getDao() throws SQLException {
        if (mDao == null) {
            mDao = getDao(SendFlowerData.class);
        }
        return mDao;
    }

    @Override
    public void close() {
        super.close();
        // Locks the class, the same lock that getInstance uses, so clearing the fields does not
        // interleave with making a new instance.
        synchronized (SendFlowerDbHelper.class) {
            mDao = null;
            sInstance = null;
        }
    }
}
