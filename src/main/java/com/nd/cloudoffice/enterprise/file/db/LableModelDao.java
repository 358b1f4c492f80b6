/*
 * Maps LableModel objects to rows of the labelModel table, where each row links a label id and
 * name to a fileModelId, with an index on FILE_MODEL_ID. Rows are written through bindValues and
 * read back through readEntity, both using the column order of Properties.
 * _queryEnterPriseListModel_Labels builds one shared query lazily and runs it per thread to list
 * the labels whose fileModelId matches.
 */
package com.nd.cloudoffice.enterprise.file.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nd.cloudoffice.enterprise.file.entity.LableModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "labelModel".
*/
public class LableModelDao extends AbstractDao<LableModel, Long> {

    public static final String TABLENAME = "labelModel";

    /**
     * Properties of entity LableModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor offsets in readEntity and one less than the bind indexes
         * in bindValues.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property FileModelId = new Property(1, long.class, "fileModelId", false, "FILE_MODEL_ID");
        public final static Property LabId = new Property(2, long.class, "labId", false, "LAB_ID");
        public final static Property LabName = new Property(3, String.class, "labName", false, "LAB_NAME");

        public Properties() {
            // Never runs, as Boolean.FALSE unboxes to false.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Built on the first call to _queryEnterPriseListModel_Labels and reused after that; its
     * creation is guarded by synchronized (this).
     */
    private Query<LableModel> enterPriseListModel_LabelsQuery;

    public LableModelDao(DaoConfig config) {
        super(config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public LableModelDao(DaoConfig config, DaoSession daoSession) {
        // The session is passed only to the base class; no attachEntity override here hands it to
        // entities.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LAB_NAME is the only nullable column. The index created next on FILE_MODEL_ID serves the
        // lookup in _queryEnterPriseListModel_Labels and also takes IF NOT EXISTS when ifNotExists
        // is true.
        db.execSQL("CREATE TABLE " + constraint + "\"labelModel\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"FILE_MODEL_ID\" INTEGER NOT NULL ," + // 1: fileModelId
                "\"LAB_ID\" INTEGER NOT NULL ," + // 2: labId
                "\"LAB_NAME\" TEXT);"); // 3: labName
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_labelModel_FILE_MODEL_ID ON labelModel" +
                " (\"FILE_MODEL_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"labelModel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LableModel entity) {
        // Clearing first leaves a null labName as NULL, while the primitive id, fileModelId and
        // labId are always bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFileModelId());
        stmt.bindLong(3, entity.getLabId());
 
        String labName = entity.getLabName();
        if (labName != null) {
            stmt.bindString(4, labName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LableModel entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFileModelId());
        stmt.bindLong(3, entity.getLabId());
 
        String labName = entity.getLabName();
        if (labName != null) {
            stmt.bindString(4, labName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public LableModel readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 3 are id, fileModelId, labId and labName; only labName is
        // checked for NULL.
        LableModel entity = new LableModel( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // fileModelId
            cursor.getLong(offset + 2), // labId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // labName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LableModel entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setFileModelId(cursor.getLong(offset + 1));
        entity.setLabId(cursor.getLong(offset + 2));
        entity.setLabName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LableModel entity, long rowId) {
        // Copies the new row's rowid into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LableModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LableModel entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "labels" to-many relationship of EnterPriseListModel. */
    public List<LableModel> _queryEnterPriseListModel_Labels(long fileModelId) {
        // Only the lazy build is locked; if two threads arrive first, the second waits here and
        // then finds the query already built.
        synchronized (this) {
            if (enterPriseListModel_LabelsQuery == null) {
                QueryBuilder<LableModel> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder, which each call fills below with
                // the real fileModelId.
                queryBuilder.where(Properties.FileModelId.eq(null));
                enterPriseListModel_LabelsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for the calling thread, so setting parameter 0 here
        // does not affect the query another thread is running.
        Query<LableModel> query = enterPriseListModel_LabelsQuery.forCurrentThread();
        query.setParameter(0, fileModelId);
        // For example, fileModelId 42 lists every labelModel row whose FILE_MODEL_ID is 42, or an
        // empty list if there are none.
        return query.list();
    }

}
