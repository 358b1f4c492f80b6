// Stand-in for DBFlow's content provider base (DBFlow is not served by Maven Central): a provider
// of one DBFlow database's tables; a bulk insert puts each row through the generated bulkInsert.
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class BaseContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    public abstract String getDatabaseName();

    /** Inserts one row of a bulk insert; 1 when it went in. */
    protected abstract int bulkInsert(Uri uri, ContentValues values);

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                count += bulkInsert(uri, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
