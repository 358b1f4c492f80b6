/*
 * Keeps one shared SQLite helper for each organization. getInstance compares the current
 * organization id with the cached companyCode, and when nothing is cached or the id differs it
 * closes the old helper and builds a new one. Each organization's database lives at
 * dbPath/companyCode/erp.db. createOrOpenDatabase is the ISQLiteAsset hook passed to
 * setHandler(this): it opens that file, or fills it from the first entry of a bundled zip asset
 * when the file is missing or a forced refresh is asked for. onDBUpgrade reloads three tables from
 * a second bundled database, but only when upgrading from version 48.
 */
package nd.erp.android.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.data.DefDBHelper;
import nd.erp.sdk.data.ISQLiteAsset;
import nd.erp.sdk.error.SQLiteAssetException;
import nd.erp.sdk.util.IOHelper;

/**
 * 数据库管理类
 * <p/>
 */
public class BizDatabaseHelper extends DefDBHelper implements ISQLiteAsset {

    /**
     * Version 49 is passed to the base helper, and onDBUpgrade acts only when the old version is
     * 48.
     */
    private static final String TAG = BizDatabaseHelper.class.getSimpleName();

    // 压缩数据库 用于拷贝
    private static final String ARCHIVE_PATH = "databases/nderp.zip";

    // 预拷贝资源库
    private static final String RESOURCE_PATH = "databases/resource.zip";

    // 数据库版本
    private static final int DB_VERSION = 49;

    // 数据库名称
    private static String DB_NAME = "erp";

    // 单例对象
    private static BizDatabaseHelper instance;
    // 上下文对象
    private Context context;
    // 数据库路径
    private static String dbPath;
    // 公司ID，对应数据路径的可变部分
    private static String companyCode = "";

    /**
     * When true, the constructor sends databases to the app's internal data directory even if an
     * SD card is present.
     */
    private static boolean isSaveRAM = false;

    private BizDatabaseHelper(Context retContext) {
        super(retContext, DB_NAME, dbPath, null, DB_VERSION);
        setHandler(this);
        this.context = retContext;

        // getDatabasePath reads this static field, so later copies and opens use the internal
        // directory chosen here.
        if (isSaveRAM || !IOHelper.isSdCardExist()) {
            dbPath = context.getApplicationInfo().dataDir + "/databases";
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only the first zip entry is written, and it always goes to erp.db under the current
     * organization's folder, replacing any existing file.
     */
    private void copyDatabaseFromAssets() throws SQLiteAssetException {
        NDLog.w(TAG, "copying database from assets...");
        try {
            InputStream fis = context.getAssets().open(ARCHIVE_PATH);
            String outPathStr = getDatabasePath();

            File outPath = new File(outPathStr);
            if (!outPath.exists()) {
                outPath.mkdirs();
            }

            ZipInputStream zis = getFileFromZip(fis);
            if (zis == null) {
                throw new SQLiteAssetException("Archive is missing a SQLite database file");
            }

            String dbPath = getDatabasePath() + DB_NAME + ".db";
            File outFile = new File(dbPath);
            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }

            writeExtractedFileToDisk(zis, new FileOutputStream(outFile));
            NDLog.w(TAG, "database copy complete");

        } catch (FileNotFoundException e1) {
            // FileNotFoundException has to be caught before IOException because it is a subclass.
            // Both are rethrown as SQLiteAssetException with the original stack trace kept.
            SQLiteAssetException sae = new SQLiteAssetException("Missing " + ARCHIVE_PATH + " file in assets or target folder not writable");
            sae.setStackTrace(e1.getStackTrace());
            throw sae;
        } catch (IOException e2) {
            SQLiteAssetException sae = new SQLiteAssetException("Unable to extract " + ARCHIVE_PATH + " to data directory");
            sae.setStackTrace(e2.getStackTrace());
            throw sae;
        }
    }

    /**
     * Drops the cached helper without closing it, so the next getInstance builds a new one even if
     * the organization has not changed.
     */
    public static void forceRefreshDb() {
        instance = null;
    }

    public static String getDatabaseName() {
        return DB_NAME;
    }

    public synchronized static BizDatabaseHelper getInstance() {

        String cc = String.valueOf(ErpUserConfig.getInstance().getUcOrganizationId());
        // The organization id is compared as text. For example, an id of 1024 against a cached
        // "1024" keeps the current helper.
        boolean isCompanyChange = instance == null ? true : !TextUtils.equals(cc, companyCode);

        if (isCompanyChange) {
            // The app-specific external "database" directory comes first. The private "databases"
            // directory is used when external storage is not available and getExternalFilesDir
            // returns null.
            File filePath = NDApp.context.getExternalFilesDir("database");
            if (null == filePath) {
                filePath = NDApp.context.getDir("databases", Context.MODE_PRIVATE);
            }

            dbPath = filePath.getAbsolutePath();

            if (isCompanyChange) {
                companyCode = cc;
                if (null != instance) {
                    // The old helper is closed before it is replaced, which releases the previous
                    // organization's open database.
                    instance.close();
                    instance = null;
                }
            }

            instance = new BizDatabaseHelper(NDApp.context);
        }

        return instance;
    }

    /**
     * Returns null when the file is missing or fails to open, and callers take null to mean the
     * database must be copied from assets.
     */
    private SQLiteDatabase returnDatabase() {
        SQLiteDatabase db = null;
        try {
            String dbpath = getDatabasePath() + DB_NAME + ".db";
            File dbf = new File(dbpath);
            if (dbf.exists()) {
                db = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READWRITE);
                NDLog.i(TAG, "successfully opened database " + DB_NAME);
            }
        } catch (Exception e) {
            NDLog.w(TAG, "could not open database " + DB_NAME + " - " + e.getMessage());
        }

        return db;
    }

    @Override
    public SQLiteDatabase createOrOpenDatabase(boolean force) throws SQLiteAssetException {
        // There are three cases. An existing file is returned as is. An existing file with force
        // set is closed, overwritten and reopened. A missing file is copied, opened and given a
        // new guid by onDBCreate.
        SQLiteDatabase db = returnDatabase();

        if (db != null) {
            if (force) {
                NDLog.w(TAG, "forcing database upgrade!");
                db.close();
                copyDatabaseFromAssets();
                db = returnDatabase();
            }
        } else {
            copyDatabaseFromAssets();
            db = returnDatabase();
            onDBCreate(db);
        }

        return db;
    }

    public SQLiteDatabase getDatabase() {
        // A helper that has run no statement yet has no database open.
        if (this.db == null) {
            this.db = helper.getWritableDatabase();
        }
        return this.db;
    }

    /**
     * For example, dbPath "/data/files/database" and companyCode "1024" give
     * "/data/files/database/1024/". The trailing slash lets callers append a file name directly.
     */
    String getDatabasePath() {
        return dbPath + "/" + companyCode + "/";
    }

    /**
     * Moves the stream to the first entry so that reads return that entry's bytes. It returns null
     * for an archive with no entries.
     */
    public ZipInputStream getFileFromZip(InputStream zipFileStream) throws FileNotFoundException, IOException {
        ZipInputStream zis = new ZipInputStream(zipFileStream);
        ZipEntry ze = zis.getNextEntry();

        if (ze != null) {
            NDLog.w(TAG, "extracting file: '" + ze.getName() + "'...");
            return zis;
        }

        return null;
    }

    @Override
    public void onDBCreate(SQLiteDatabase db) {
        // Each freshly copied database gets a random UUID row in db_guid, so every install holds
        // its own id.
        db.execSQL("insert into db_guid(guid) select '" + UUID.randomUUID().toString() + "'");
    }

    @Override
    public void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any other old version falls to default and nothing is migrated.
        switch (oldVersion) {
            case 48:

                try {
                    InputStream fis = context.getAssets().open(RESOURCE_PATH);
                    ZipInputStream zis = getFileFromZip(fis);

                    // The resource database is extracted next to the open database file and then
                    // attached as userdb.
                    String stOutFilePath = new File(db.getPath()).getParent() + "/resource.db";
                    String stDetachPath = getDatabasePath() + "resource.db";


                    writeExtractedFileToDisk(zis, new FileOutputStream(stOutFilePath));
                    db.execSQL("attach database ? as userdb", new String[]{stDetachPath});

                    // Each table is emptied and then refilled with insert-select, so the person,
                    // project and Department tables in both databases must have matching column
                    // order.
                    db.execSQL("delete from person");
                    db.execSQL("insert into person select * from userdb.person");

                    db.execSQL("delete from project");
                    db.execSQL("insert into project select * from userdb.project");

                    db.execSQL("delete from Department");
                    db.execSQL("insert into Department select * from userdb.Department");

                    // The attached file is detached before it is deleted. An IOException is only
                    // logged and the upgrade goes on, while SQL errors from execSQL still
                    // propagate.
                    db.execSQL("detach database userdb");

                    new File(stDetachPath).delete();
                } catch (IOException e) {
                    Log.v(TAG, "[onDBUpgrade]:" + e.getStackTrace().toString());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at the end of the entry. It then closes
     * both streams, so callers must not reuse them, and no later zip entry can be read.
     */
    public void writeExtractedFileToDisk(ZipInputStream zin, OutputStream outs) throws IOException {
        int size;
        byte[] buffer = new byte[1024];

        while ((size = zin.read(buffer)) > 0) {
            outs.write(buffer, 0, size);
        }

        outs.flush();
        outs.close();
        zin.close();
    }
}
