/*
 * Stores transfer records in table_transmit of the shared UDataBase database, one row per transmit
 * id, and maps rows to and from TransmitDentry. Every query and write runs inside
 * synchronized(db), so callers on several threads use the one handle one at a time. Transmit
 * writes through updateOrSave, which looks the id up and then updates or inserts. initDb turns
 * transfers left transmitting into failed ones. close drops the handle and the singleton, so the
 * next getInstance takes a handle from UDataBase again.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.db.UDataBase;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class TransmitDbOperator {

    /**
     * Created lazily by getInstance with double-checked locking; cleared by close.
     */
    private static TransmitDbOperator instance;

    /**
     * Taken from UDataBase when the operator is built; also the lock object for every database
     * call here.
     */
    private SQLiteDatabase db;

    public static TransmitDbOperator getInstance() {
        if (instance == null) {
            synchronized (TransmitDbOperator.class) {
                if (instance == null) {
                    instance = new TransmitDbOperator();
                }
            }
        }
        return instance;
    }

    private TransmitDbOperator() {

        if (db == null) {
            db = UDataBase.getInstance().getDb();
        }
    }

    /**
     * Reads the row the cursor is on into a new TransmitDentry. An empty transmit_id keeps the
     * constructor's random id, and an empty dentry_id leaves the dentry id null.
     */
    private TransmitDentry cursorToDentry(Cursor cursor) {
        TransmitDentry dentry = null;
        if (cursor != null || cursor.moveToFirst()) {

            dentry = new TransmitDentry();

            String transmitIdStr = cursor.getString(cursor.getColumnIndex("transmit_id"));
            if (!TextUtils.isEmpty(transmitIdStr)) {
                dentry.setTransmitId(transmitIdStr);
            }

            String dentryIdStr = cursor.getString(cursor.getColumnIndex("dentry_id"));
            if (!TextUtils.isEmpty(dentryIdStr)) {
                // UUID.fromString throws IllegalArgumentException if the stored text is not in
                // UUID form.
                dentry.setDentryId(UUID.fromString(dentryIdStr));
            }
            dentry.setRemotePath(cursor.getString(cursor.getColumnIndex("remote_path")));
            dentry.setLocalPath(cursor.getString(cursor.getColumnIndex("local_path")));
            dentry.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            dentry.setTransmitSize(cursor.getLong(cursor.getColumnIndex("transmit_size")));
            dentry.setType(cursor.getInt(cursor.getColumnIndex("type")));
            dentry.setState(cursor.getInt(cursor.getColumnIndex("state")));
            dentry.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        }
        return dentry;
    }

    /**
     * A null transmit id or dentry id is left out of the values, so an update does not overwrite
     * that column and an insert leaves it to the table default.
     */
    private ContentValues toContentValues(TransmitDentry dentry) {
        ContentValues cv = new ContentValues();
        if (dentry.getTransmitId() != null) {
            cv.put("transmit_id", dentry.getTransmitId());
        }
        if (dentry.getDentryId() != null) {
            cv.put("dentry_id", dentry.getDentryId().toString());
        }
        cv.put("remote_path", dentry.getRemotePath());
        cv.put("local_path", dentry.getLocalPath());
        cv.put("size", dentry.getSize());
        cv.put("transmit_size", dentry.getTransmitSize());
        cv.put("type", dentry.getType());
        cv.put("state", dentry.getState());
        cv.put("create_time", dentry.getCreateTime());
        return cv;
    }

    /**
     * Returns the first row with this id, or null when none exists; updateOrSave uses it to choose
     * between update and insert.
     */
    private TransmitDentry queryByTransmitId(String transmitId) {
        String sql = "transmit_id=?";
        String[] params = new String[]{transmitId + ""};
        Cursor cur = null;
        TransmitDentry fileInfo = null;
        synchronized (db) {
            cur = db.query("table_transmit", null, sql, params, null, null, null);
            if (cur.moveToNext()) {
                fileInfo = cursorToDentry(cur);
            }
            cur.close();
        }
        return fileInfo;
    }

    /**
     * Returns every row matching both codes, in the order the database yields, or an empty list
     * when none match; for example (1, 0) gives uploads still marked transmitting.
     */
    public List<TransmitDentry> getTransmitingList(int type, int state) {
        String sql = "type=? AND state=?";
        String[] params = new String[]{type + "", state + ""};
        Cursor cur = null;
        List<TransmitDentry> dentries = new LinkedList<TransmitDentry>();
        synchronized (db) {
            cur = db.query("table_transmit", null, sql, params, null, null, null);
            while (cur.moveToNext()) {
                TransmitDentry transmitInfo = cursorToDentry(cur);
                dentries.add(transmitInfo);
            }
            cur.close();
        }
        return dentries;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long add(TransmitDentry dentry) {
        ContentValues cv = toContentValues(dentry);
        long ret = -1;
        synchronized (db) {
            ret = db.insert("table_transmit", null, cv);
        }
        return ret;
    }

    /**
     * Returns the number of rows changed; the dentry's transmit id must not be null.
     */
    public int update(TransmitDentry dentry) {
        ContentValues cv = toContentValues(dentry);
        String whereClause = "transmit_id=?";
        String[] args = new String[]{dentry.getTransmitId().toString()};
        int ret = -1;
        synchronized (db) {
            ret = db.update("table_transmit", cv, whereClause, args);
        }
        return ret;
    }

    /**
     * Returns false only for a null dentry; otherwise it returns true whether it updated or
     * inserted, and the write results are not checked.
     */
    public boolean updateOrSave(TransmitDentry dentry) {

        if (dentry == null) {
            return false;
        }

        TransmitDentry tempDentry = queryByTransmitId(dentry.getTransmitId().toString());
        if (tempDentry != null) {
            update(dentry);
        } else {
            add(dentry);
        }
        return true;

    }

    /**
     * Returns true for any non-null id, even when no row matched.
     */
    public boolean delete(String mTransmitId) {
        if (mTransmitId != null) {
            String whereClause = "transmit_id=?";
            String[] args = new String[]{mTransmitId};
            synchronized (db) {
                db.delete("table_transmit", whereClause, args);
            }
            return true;
        }
        return false;
    }

    /**
     * Rewrites every download and upload row still marked transmitting as failed, so those rows no
     * longer come back from a transmitting query. Transmit.login calls this.
     */
    public void initDb() {

        List<TransmitDentry> dentries = getTransmitingList(TransmitDentry.TRANSMIT_TYPE_DOWNLOAD,
                TransmitDentry.TRANSMIT_STATE_TRANSMITING);
        if (dentries != null) {
            for (TransmitDentry dentry : dentries) {
                dentry.setState(TransmitDentry.TRANSMIT_STATE_FAILD);
                updateOrSave(dentry);
            }
        }
        dentries = getTransmitingList(TransmitDentry.TRANSMIT_TYPE_UPLOAD,
                TransmitDentry.TRANSMIT_STATE_TRANSMITING);
        if (dentries != null) {
            for (TransmitDentry dentry : dentries) {
                dentry.setState(TransmitDentry.TRANSMIT_STATE_FAILD);
                updateOrSave(dentry);
            }
        }
    }

    /**
     * Only the references are dropped; the next getInstance builds a new operator with a handle
     * from UDataBase.
     */
    public void close() {
        db = null;
        instance = null;
    }
}
