/*
 * Opens an SQLite database through a pluggable handler and brings it to a target version by
 * running SQL scripts from the app's assets. getWritableDatabase asks the handler for the file,
 * compares its stored version with the target, runs onUpgrade when it is lower and then stamps the
 * new version. getReadableDatabase goes through the same path and falls back to a read-only open
 * if that fails. Both getters and close share one cached database field, all synchronized on the
 * instance, and a flag rejects reentrant opens. The public handler must be assigned before the
 * first open.
 */
package nd.erp.sdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Scanner;

public class SQLiteAssetHelper extends SQLiteOpenHelper {
    private static final String ASSET_DB_PATH = "databases";
    private static final String TAG = SQLiteAssetHelper.class.getSimpleName();
    private final Context context;
    private SQLiteDatabase db = null;
    private String dbPath;
    /**
     * Supplies the database and gets a callback after each upgrade script; the open path uses it
     * without a null check, while onUpgrade checks it.
     */
    public ISQLiteAsset handler;
    private boolean mIsInitializing = false;
    /**
     * Stored versions from 1 up to just below this value are reopened through the handler with
     * true and stamped to newVersion without running scripts; the default of 0 never triggers this
     * for a non-negative stored version.
     */
    private int mForcedUpgradeVersion = 0;
    /**
     * Asset path template whose only placeholder is the version, e.g. name "erp" and version 3
     * give databases/erp_upgrade_3.sql.
     */
    private String mUpgradePathFormat;
    private final int newVersion;
    private final SQLiteDatabase.CursorFactory factory;
    private final String name;

    public SQLiteAssetHelper(Context context, String name, boolean z, String dbPath, SQLiteDatabase.CursorFactory factory, int newVersion) {
        super(context, name, factory, newVersion);
        if (newVersion < 1) {
            throw new IllegalArgumentException("版本号必须大等1, 传入" + newVersion);
        }
        if (name == null) {
            throw new IllegalArgumentException("数据库名称不能为空");
        }
        if (dbPath == null || TextUtils.isEmpty(dbPath)) {
            throw new IllegalArgumentException("数据库存放路径不能为空");
        }
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.newVersion = newVersion;
        // The given dbPath is kept only when z is false and external storage is mounted; otherwise
        // the app's private databases folder is used.
        if (z || !isSdCardExist()) {
            this.dbPath = context.getApplicationInfo().dataDir + "/databases";
        } else {
            this.dbPath = dbPath;
        }
        this.mUpgradePathFormat = "databases/" + name + "_upgrade_%s.sql";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private String convertStreamToString(InputStream is) {
        // The "\A" delimiter makes the whole stream one token. An empty stream gives "".
        Scanner scanner = new Scanner(is).useDelimiter("\\A");
        try {
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            scanner.close();
        }
    }

    /**
     * Probes each version after fromVersion up to toVersion and records only those whose script
     * exists, as "version&path"; the stream is closed at once because only its presence matters.
     * From 2 to 5 with scripts for 3 and 5 gives two entries.
     */
    private void getUpgradeFilePaths(int fromVersion, int toVersion, ArrayList<String> paths) {
        for (int version = fromVersion + 1; version <= toVersion; version++) {
            InputStream stream = getUpgradeSQLStream(version);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
                paths.add(version + "&" + String.format(this.mUpgradePathFormat, Integer.valueOf(version)));
            }
        }
    }

    /**
     * Returns null after a warning when the asset cannot be opened, which callers read as no
     * script for that version.
     */
    private InputStream getUpgradeSQLStream(int version) {
        String format = String.format(this.mUpgradePathFormat, Integer.valueOf(version));
        try {
            return this.context.getAssets().open(format);
        } catch (IOException e) {
            Log.w(TAG, "missing database upgrade script: " + format);
            return null;
        }
    }

    private boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public synchronized void close() {
        synchronized (this) {
            // Refused while an open or upgrade is underway; otherwise the cached database is
            // closed and cleared, so the next getter reopens it.
            if (this.mIsInitializing) {
                throw new IllegalStateException("Closed during initialization");
            }
            if (this.db != null && this.db.isOpen()) {
                this.db.close();
                this.db = null;
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase result;
        synchronized (this) {
            // A cached open database is returned as is, even one opened read-only.
            if (this.db == null || !this.db.isOpen()) {
                if (this.mIsInitializing) {
                    throw new IllegalStateException("getReadableDatabase called recursively");
                }
                try {
                    result = getWritableDatabase();
                } catch (SQLiteException e) {
                    if (this.name == null) {
                        throw e;
                    }
                    Log.e(TAG, "Couldn't open " + this.name + " for writing (will try read-only):", e);
                    SQLiteDatabase database = null;
                    try {
                        this.mIsInitializing = true;
                        String path = this.context.getDatabasePath(this.name).getPath();
                        // Flag 1 is SQLiteDatabase.OPEN_READONLY, and the file is located through
                        // the context rather than the handler. A read-only file cannot be
                        // upgraded, so its stored version must already equal newVersion.
                        database = SQLiteDatabase.openDatabase(path, this.factory, 1);
                        if (database.getVersion() != this.newVersion) {
                            throw new SQLiteException("Can't upgrade read-only database from version " + database.getVersion() + " to " + this.newVersion + ": " + path);
                        }
                        onOpen(database);
                        Log.w(TAG, "Opened " + this.name + " in read-only mode");
                        this.db = database;
                        result = this.db;
                    } finally {
                        this.mIsInitializing = false;
                        // A handle opened here but not adopted into the cache, because a later
                        // step threw, is closed before the exception leaves.
                        if (database != null && database != this.db) {
                            database.close();
                        }
                    }
                }
            } else {
                result = this.db;
            }
        }
        return result;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase result;
        synchronized (this) {
            // A cached read-only database is also reopened, so this getter never returns a
            // read-only handle.
            if (this.db == null || !this.db.isOpen() || this.db.isReadOnly()) {
                if (this.mIsInitializing) {
                    throw new IllegalStateException("getWritableDatabase called recursively");
                }
                SQLiteDatabase database = null;
                try {
                    this.mIsInitializing = true;
                    database = this.handler.createOrOpenDatabase(false);
                    int version = database.getVersion();
                    // For example, with a forced version of 3, newVersion 5 and a stored version
                    // of 2, the database is reopened and stamped 5, so the checks below run no
                    // scripts.
                    if (version != 0 && version < this.mForcedUpgradeVersion) {
                        database = this.handler.createOrOpenDatabase(true);
                        database.setVersion(this.newVersion);
                        version = database.getVersion();
                    }
                    // A stored 0 goes to the empty onCreate and is then stamped; a lower version
                    // runs the asset scripts first. A version above newVersion is left as is and
                    // still opened.
                    if (version != this.newVersion) {
                        if (version == 0) {
                            onCreate(database);
                        } else if (version < this.newVersion) {
                            onUpgrade(database, version, this.newVersion);
                        }
                        if (version < this.newVersion) {
                            database.setVersion(this.newVersion);
                        }
                    }
                    onOpen(database);
                } catch (Throwable th) {
                    // On failure the flag is cleared and the new handle closed, leaving the
                    // previously cached database in place.
                    this.mIsInitializing = false;
                    if (database != null) {
                        database.close();
                    }
                    throw th;
                }
                this.mIsInitializing = false;
                // The old handle is closed only after the new one opened, and errors from that
                // close are ignored.
                if (this.db != null) {
                    try {
                        this.db.close();
                    } catch (Exception e) {
                    }
                }
                this.db = database;
                result = database;
            } else {
                result = this.db;
            }
        }
        return result;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase database) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int fromVersion, int toVersion) {
        Log.w(TAG, "Upgrading database " + this.name + " from version " + fromVersion + " to " + toVersion + "...");
        ArrayList<String> paths = new ArrayList<>();
        getUpgradeFilePaths(fromVersion, toVersion, paths);
        // Entries are "version&path"; order them by the numeric version
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return Integer.valueOf(left.split("&")[0]).compareTo(Integer.valueOf(right.split("&")[0]));
            }
        });
        for (String entry : paths) {
            try {
                Log.w(TAG, "processing upgrade: " + entry);
                String[] parts = entry.split("&");
                // The script is split on every ';', so no ';' may appear inside a literal or a
                // trigger body; blank pieces are skipped.
                String script = convertStreamToString(this.context.getAssets().open(parts[1]));
                if (script != null) {
                    for (String statement : script.split(";")) {
                        if (statement.trim().length() > 0) {
                            database.execSQL(statement);
                        }
                    }
                }
                if (this.handler != null) {
                    // The handler always sees a one-step jump ending at the script's version:
                    // scripts for 3 and 5 give the calls (2,3) and (4,5).
                    int parseInt = Integer.parseInt(parts[0]);
                    this.handler.onDBUpgrade(database, parseInt - 1, parseInt);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.w(TAG, "Successfully upgraded database " + this.name + " from version " + fromVersion + " to " + toVersion);
    }

    public void setForcedUpgradeVersion(int forcedUpgradeVersion) {
        this.mForcedUpgradeVersion = forcedUpgradeVersion;
    }
}
