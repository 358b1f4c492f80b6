/*
 * Per-user SQLite helper kept as a process-wide singleton. The file name embeds the user's uri, so
 * each user gets a separate database. release closes and drops the instance at logout, so the next
 * getInstance opens the file of whoever is current then. Both tables are created the first time a
 * new file is opened.
 */
package com.nd.android.sdp.netdisk.sdk.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;

/** The current user's net disk database: the cached entries (table_dentry) and the transfers (table_transmit). */
public final class UDataBase extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when a stored file has a lower
     * version.
     */
    private static final int VERSION = 1;
    private static UDataBase instance;

    private UDataBase(Context context, String uri) {
        // A uri of "u1" opens netdisk_u1.db; the name is fixed here, so a changed uri takes effect
        // only after release.
        super(context, "netdisk_" + uri + ".db", null, VERSION);
    }

    public static synchronized UDataBase getInstance() {
        // Context and uri are read once, on the first call after start or after release.
        if (instance == null) {
            instance = new UDataBase(NetDiskSdkGlobalParam.getContext(), NetDiskSdkGlobalParam.getUri());
        }
        return instance;
    }

    public SQLiteDatabase getDb() {
        // getWritableDatabase opens or creates the file on its first call and returns the open
        // connection after that.
        return getWritableDatabase();
    }

    /** Lets go of the database (at logout); the next user gets their own. */
    public static synchronized void release() {
        if (instance != null) {
            // Closing before nulling ends the open connection; both methods are synchronized on
            // the class, so getInstance cannot run in the middle of a release.
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_dentry (dentry_id TEXT PRIMARY KEY, service_id TEXT, parent_id TEXT, path TEXT,"
                + " type INTEGER, name TEXT, other_name TEXT, scope INTEGER, uid INTEGER, hits INTEGER, create_at INTEGER,"
                + " update_at INTEGER, expire_at INTEGER, flag INTEGER, inode_id TEXT, md5 TEXT, size INTEGER, mime TEXT,"
                + " ext TEXT, links INTEGER, ip TEXT, node_create_at INTEGER)");
        db.execSQL("CREATE TABLE table_transmit (transmit_id TEXT PRIMARY KEY, dentry_id TEXT, remote_path TEXT,"
                + " local_path TEXT, size INTEGER, transmit_size INTEGER, type INTEGER, state INTEGER, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
