/*
 * Maps EnterPriseListModel objects to rows of the fileModel SQLite table for the AbstractDao base
 * class. The Properties ordinals, the column order in createTable, the 1-based statement indexes
 * in bindValues and the cursor offsets in readEntity all follow the same 0 to 20 sequence, so
 * adding or moving a column means changing all four together. Writes go from the entity through
 * bindValues into a statement, and reads go from a cursor through readEntity or readKey. After an
 * insert, updateKeyAfterInsert copies the row id back into the entity, and attachEntity gives the
 * session to each entity the base class attaches.
 */
package com.nd.cloudoffice.enterprise.file.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "fileModel".
*/
public class EnterPriseListModelDao extends AbstractDao<EnterPriseListModel, Long> {

    /**
     * Table name; createTable and dropTable below repeat the literal instead of reading this
     * constant.
     */
    public static final String TABLENAME = "fileModel";

    /**
     * Properties of entity EnterPriseListModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is also the cursor offset used in readEntity and one less than the
         * bind index in bindValues, so Name (ordinal 1) is read at offset+1 and bound at index 2.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property AddPersonName = new Property(2, String.class, "addPersonName", false, "ADD_PERSON_NAME");
        public final static Property Ext = new Property(3, String.class, "ext", false, "EXT");
        /**
         * Stored as an INTEGER of epoch milliseconds, not as text.
         */
        public final static Property AddTime = new Property(4, java.util.Date.class, "addTime", false, "ADD_TIME");
        public final static Property TotalSize = new Property(5, double.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property DocCommType = new Property(6, int.class, "docCommType", false, "DOC_COMM_TYPE");
        public final static Property ParentNo = new Property(7, long.class, "parentNo", false, "PARENT_NO");
        public final static Property LinkPath = new Property(8, String.class, "linkPath", false, "LINK_PATH");
        public final static Property IsAttention = new Property(9, int.class, "isAttention", false, "IS_ATTENTION");
        public final static Property VersionNo = new Property(10, int.class, "versionNo", false, "VERSION_NO");
        /**
         * Admin through Preview are booleans kept as INTEGER 1 or 0.
         */
        public final static Property Admin = new Property(11, boolean.class, "admin", false, "ADMIN");
        public final static Property Share = new Property(12, boolean.class, "share", false, "SHARE");
        public final static Property Download = new Property(13, boolean.class, "download", false, "DOWNLOAD");
        public final static Property Preview = new Property(14, boolean.class, "preview", false, "PREVIEW");
        public final static Property ShareId = new Property(15, long.class, "shareId", false, "SHARE_ID");
        public final static Property PriRange = new Property(16, int.class, "priRange", false, "PRI_RANGE");
        public final static Property IsUpdate = new Property(17, int.class, "isUpdate", false, "IS_UPDATE");
        public final static Property IsDel = new Property(18, int.class, "isDel", false, "IS_DEL");
        public final static Property IsCommon = new Property(19, int.class, "isCommon", false, "IS_COMMON");
        public final static Property AuthFlag = new Property(20, int.class, "authFlag", false, "AUTH_FLAG");

        public Properties() {
            // Boolean.FALSE unboxes to false, so this body never runs and nothing is printed.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Only the two-argument constructor sets this; after the one-argument constructor it stays
     * null, and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;


    public EnterPriseListModelDao(DaoConfig config) {
        super(config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public EnterPriseListModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so in SQLite it is the rowid. Only the String and Date
        // columns may hold NULL, matching the fields that bindValues skips when null and that
        // readEntity checks with isNull.
        db.execSQL("CREATE TABLE " + constraint + "\"fileModel\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ADD_PERSON_NAME\" TEXT," + // 2: addPersonName
                "\"EXT\" TEXT," + // 3: ext
                "\"ADD_TIME\" INTEGER," + // 4: addTime
                "\"TOTAL_SIZE\" REAL NOT NULL ," + // 5: totalSize
                "\"DOC_COMM_TYPE\" INTEGER NOT NULL ," + // 6: docCommType
                "\"PARENT_NO\" INTEGER NOT NULL ," + // 7: parentNo
                "\"LINK_PATH\" TEXT," + // 8: linkPath
                "\"IS_ATTENTION\" INTEGER NOT NULL ," + // 9: isAttention
                "\"VERSION_NO\" INTEGER NOT NULL ," + // 10: versionNo
                "\"ADMIN\" INTEGER NOT NULL ," + // 11: admin
                "\"SHARE\" INTEGER NOT NULL ," + // 12: share
                "\"DOWNLOAD\" INTEGER NOT NULL ," + // 13: download
                "\"PREVIEW\" INTEGER NOT NULL ," + // 14: preview
                "\"SHARE_ID\" INTEGER NOT NULL ," + // 15: shareId
                "\"PRI_RANGE\" INTEGER NOT NULL ," + // 16: priRange
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 17: isUpdate
                "\"IS_DEL\" INTEGER NOT NULL ," + // 18: isDel
                "\"IS_COMMON\" INTEGER NOT NULL ," + // 19: isCommon
                "\"AUTH_FLAG\" INTEGER NOT NULL );"); // 20: authFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"fileModel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EnterPriseListModel entity) {
        // Clearing first resets every parameter to NULL, so a null name, addPersonName, ext,
        // addTime or linkPath skipped below is written as NULL rather than keeping a value bound
        // earlier on the same statement.
        stmt.clearBindings();
        // getId() returns a primitive, so the id is always bound, even when it is 0.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String addPersonName = entity.getAddPersonName();
        if (addPersonName != null) {
            stmt.bindString(3, addPersonName);
        }
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(4, ext);
        }
 
        java.util.Date addTime = entity.getAddTime();
        if (addTime != null) {
            // A Date is stored as its epoch milliseconds; for example, new Date(1500) binds 1500,
            // and readEntity turns 1500 back into an equal Date.
            stmt.bindLong(5, addTime.getTime());
        }
        stmt.bindDouble(6, entity.getTotalSize());
        stmt.bindLong(7, entity.getDocCommType());
        stmt.bindLong(8, entity.getParentNo());
 
        String linkPath = entity.getLinkPath();
        if (linkPath != null) {
            stmt.bindString(9, linkPath);
        }
        stmt.bindLong(10, entity.getIsAttention());
        stmt.bindLong(11, entity.getVersionNo());
        // true binds 1 and false binds 0; readEntity treats any nonzero value as true.
        stmt.bindLong(12, entity.getAdmin() ? 1L: 0L);
        stmt.bindLong(13, entity.getShare() ? 1L: 0L);
        stmt.bindLong(14, entity.getDownload() ? 1L: 0L);
        stmt.bindLong(15, entity.getPreview() ? 1L: 0L);
        stmt.bindLong(16, entity.getShareId());
        stmt.bindLong(17, entity.getPriRange());
        stmt.bindLong(18, entity.getIsUpdate());
        stmt.bindLong(19, entity.getIsDel());
        stmt.bindLong(20, entity.getIsCommon());
        stmt.bindLong(21, entity.getAuthFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EnterPriseListModel entity) {
        // Same bindings as the DatabaseStatement overload, but for the Android SQLiteStatement
        // type; a change to one must also be made to the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String addPersonName = entity.getAddPersonName();
        if (addPersonName != null) {
            stmt.bindString(3, addPersonName);
        }
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(4, ext);
        }
 
        java.util.Date addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindLong(5, addTime.getTime());
        }
        stmt.bindDouble(6, entity.getTotalSize());
        stmt.bindLong(7, entity.getDocCommType());
        stmt.bindLong(8, entity.getParentNo());
 
        String linkPath = entity.getLinkPath();
        if (linkPath != null) {
            stmt.bindString(9, linkPath);
        }
        stmt.bindLong(10, entity.getIsAttention());
        stmt.bindLong(11, entity.getVersionNo());
        stmt.bindLong(12, entity.getAdmin() ? 1L: 0L);
        stmt.bindLong(13, entity.getShare() ? 1L: 0L);
        stmt.bindLong(14, entity.getDownload() ? 1L: 0L);
        stmt.bindLong(15, entity.getPreview() ? 1L: 0L);
        stmt.bindLong(16, entity.getShareId());
        stmt.bindLong(17, entity.getPriRange());
        stmt.bindLong(18, entity.getIsUpdate());
        stmt.bindLong(19, entity.getIsDel());
        stmt.bindLong(20, entity.getIsCommon());
        stmt.bindLong(21, entity.getAuthFlag());
    }

    @Override
    protected final void attachEntity(EnterPriseListModel entity) {
        // The base class attaches the entity first, then the entity receives this DAO's daoSession
        // through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor row, and that block
        // starts at offset.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public EnterPriseListModel readEntity(Cursor cursor, int offset) {
        // offset lets the 21 columns start anywhere in a wider row; for example, with offset 3,
        // name is read from column 4. Nullable columns go through isNull so that a NULL becomes
        // null, while NOT NULL columns are read directly.
        EnterPriseListModel entity = new EnterPriseListModel( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // addPersonName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ext
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // addTime
            cursor.getDouble(offset + 5), // totalSize
            cursor.getInt(offset + 6), // docCommType
            cursor.getLong(offset + 7), // parentNo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // linkPath
            cursor.getInt(offset + 9), // isAttention
            cursor.getInt(offset + 10), // versionNo
            cursor.getShort(offset + 11) != 0, // admin
            cursor.getShort(offset + 12) != 0, // share
            cursor.getShort(offset + 13) != 0, // download
            cursor.getShort(offset + 14) != 0, // preview
            cursor.getLong(offset + 15), // shareId
            cursor.getInt(offset + 16), // priRange
            cursor.getInt(offset + 17), // isUpdate
            cursor.getInt(offset + 18), // isDel
            cursor.getInt(offset + 19), // isCommon
            cursor.getInt(offset + 20) // authFlag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EnterPriseListModel entity, int offset) {
        // Fills an existing entity in place instead of building a new one, using the same offsets
        // and null rules as the constructor form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddPersonName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setTotalSize(cursor.getDouble(offset + 5));
        entity.setDocCommType(cursor.getInt(offset + 6));
        entity.setParentNo(cursor.getLong(offset + 7));
        entity.setLinkPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsAttention(cursor.getInt(offset + 9));
        entity.setVersionNo(cursor.getInt(offset + 10));
        entity.setAdmin(cursor.getShort(offset + 11) != 0);
        entity.setShare(cursor.getShort(offset + 12) != 0);
        entity.setDownload(cursor.getShort(offset + 13) != 0);
        entity.setPreview(cursor.getShort(offset + 14) != 0);
        entity.setShareId(cursor.getLong(offset + 15));
        entity.setPriRange(cursor.getInt(offset + 16));
        entity.setIsUpdate(cursor.getInt(offset + 17));
        entity.setIsDel(cursor.getInt(offset + 18));
        entity.setIsCommon(cursor.getInt(offset + 19));
        entity.setAuthFlag(cursor.getInt(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EnterPriseListModel entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the rowid equals _id, so this writes the new row's key
        // back into the entity and also returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EnterPriseListModel entity) {
        // A null entity gives a null key instead of an exception; otherwise the primitive id is
        // boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EnterPriseListModel entity) {
        // Every call throws UnsupportedOperationException, so callers cannot use hasKey with this
        // entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated.
        return true;
    }
    
}
