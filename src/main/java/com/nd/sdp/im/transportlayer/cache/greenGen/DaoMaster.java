/*
 * Opens the transport's greenDAO schema. The constructor registers the single DAO class,
 * newSession builds sessions over the same database, and DevOpenHelper creates the table on first
 * open. The schema version is passed both to the master and to the open helper, so raising
 * SCHEMA_VERSION leads to onUpgrade.
 */
package com.nd.sdp.im.transportlayer.cache.greenGen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The transport's database (schema 1): the cached packets. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DevOpenHelper drop CACHED_PACKET and recreate it empty, losing every
     * cached packet.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CachedPacketDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        CachedPacketDao.createTable(db, ifNotExists);
    }

    @Override
    public DaoSession newSession() {
        // Default sessions use a session identity scope, so the same row loaded twice in one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Drops and makes the tables again on an upgrade. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only on a fresh database.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            CachedPacketDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
