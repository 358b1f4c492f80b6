/*
 * Maps CachedPacket entities to the CACHED_PACKET SQLite table for greenDAO. Properties fixes each
 * column's ordinal and name, createTable and dropTable manage the schema, and the bind and read
 * methods translate between entity fields and statement or cursor columns. The column positions
 * must agree across all of these: id 0, packet type 1, content 2, sequence 3. The row id is the
 * key, and the database fills it in on insert.
 */
package com.nd.sdp.im.transportlayer.cache.greenGen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nd.sdp.im.transportlayer.cache.CachedPacket;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table CACHED_PACKET. */
public class CachedPacketDao extends AbstractDao<CachedPacket, Long> {

    public static final String TABLENAME = "CACHED_PACKET";

    public static class Properties {
        /**
         * These ordinals are the cursor offsets readEntity adds to its base offset; adding one to
         * each gives its bind position in bindValues.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PacketType = new Property(1, int.class, "packetType", false, "PACKET_TYPE");
        public static final Property PacketContent = new Property(2, String.class, "packetContent", false, "PACKET_CONTENT");
        public static final Property PacketSeq = new Property(3, int.class, "packetSeq", false, "PACKET_SEQ");
    }

    public CachedPacketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Only the content column may be null; type and sequence are NOT NULL, matching their int
        // fields.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CACHED_PACKET\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"PACKET_TYPE\" INTEGER NOT NULL ,"
                + "\"PACKET_CONTENT\" TEXT,"
                + "\"PACKET_SEQ\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHED_PACKET\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CachedPacket entity) {
        // Clearing is needed because a null id or null content skips its bind, and a reused
        // statement would otherwise still carry the previous entity's value there.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id, position 1 stays NULL, so AUTOINCREMENT assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPacketType());
        if (entity.getPacketContent() != null) {
            stmt.bindString(3, entity.getPacketContent());
        }
        stmt.bindLong(4, entity.getPacketSeq());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CachedPacket entity) {
        // Same bindings for the platform SQLiteStatement path; both overloads must change together
        // when a column is added.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPacketType());
        if (entity.getPacketContent() != null) {
            stmt.bindString(3, entity.getPacketContent());
        }
        stmt.bindLong(4, entity.getPacketSeq());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CachedPacket readEntity(Cursor cursor, int offset) {
        // The constructor receives the columns out of table order: id, then content at offset+2,
        // sequence at offset+3, and type at offset+1.
        return new CachedPacket(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3), cursor.getInt(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, CachedPacket entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPacketType(cursor.getInt(offset + 1));
        entity.setPacketContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPacketSeq(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(CachedPacket entity, long rowId) {
        // Copies the database-assigned row id back into the entity, so later update and delete
        // calls can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CachedPacket entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(CachedPacket entity) {
        // An entity with a null id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows greenDAO to run updates on existing rows.
        return true;
    }
}
