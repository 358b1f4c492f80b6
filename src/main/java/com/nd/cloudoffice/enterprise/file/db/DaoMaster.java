/*
 * Defines a greenDAO schema at version 1 covering LableModelDao and EnterPriseListModelDao, and
 * creates or drops both of their tables together. The constructor registers both DAO classes, so
 * newSession can build a DaoSession from the resulting configuration map. OpenHelper creates all
 * tables when a database is first made. On any version change, DevOpenHelper drops every table and
 * recreates it, discarding stored rows. newDevSession chains these steps: it opens a writable
 * database with DevOpenHelper, wraps it in a DaoMaster and returns a session with session identity
 * scope.
 */
package com.nd.cloudoffice.enterprise.file.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are skipped; OpenHelper.onCreate passes
        // false because the database is new.
        LableModelDao.createTable(db, ifNotExists);
        EnterPriseListModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a missing table causes no error, which DevOpenHelper.onUpgrade
        // relies on by passing true.
        LableModelDao.dropTable(db, ifExists);
        EnterPriseListModelDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The version comes from SCHEMA_VERSION, so raising that constant makes existing
            // databases go through onUpgrade.
            super(context, name, SCHEMA_VERSION);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped first, then onCreate rebuilds them empty at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface and hands off to the other
        // constructor.
        this(new StandardDatabase(db));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which newSession passes to every DaoSession; a DAO that
        // is not registered here has no config entry there.
        registerDaoClass(LableModelDao.class);
        registerDaoClass(EnterPriseListModelDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope lets the new session cache the entities it loads by key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Creates a new database in a {@link DevOpenHelper}, and
     * returns a new connection to it.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call opens a new helper and returns a new session; the helper is not kept.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
}
