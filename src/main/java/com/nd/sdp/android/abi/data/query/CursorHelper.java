package com.nd.sdp.android.abi.data.query;

import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Reads the current row of a contacts data cursor by column name; a missing column or a null
 * value gives null.
 */
public class CursorHelper {

    private final Cursor mCursor;

    public CursorHelper(Cursor cursor) {
        mCursor = cursor;
    }

    public String getMimeType() {
        return getString(ContactsContract.Data.MIMETYPE);
    }

    public String getString(String column) {
        int index = mCursor.getColumnIndex(column);
        return index == -1 || mCursor.isNull(index) ? null : mCursor.getString(index);
    }

    public Integer getInt(String column) {
        int index = mCursor.getColumnIndex(column);
        return index == -1 || mCursor.isNull(index) ? null : mCursor.getInt(index);
    }

    public Long getLong(String column) {
        int index = mCursor.getColumnIndex(column);
        return index == -1 || mCursor.isNull(index) ? null : mCursor.getLong(index);
    }
}
