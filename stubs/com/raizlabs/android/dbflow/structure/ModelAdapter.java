// Stand-in for DBFlow's generated table adapter (DBFlow is not served by Maven Central): the
// table's columns and key, and the saving, deleting and reading of its rows. A change tells the
// observers of the table's content URI.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition database;

    public ModelAdapter(DatabaseHolder holder, DatabaseDefinition database) {
        this.database = database;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract String getCreationQuery();

    /** The model's columns as values to store. */
    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract T newInstance();

    /** The selection of a row's key ("a = ? AND b = ?"). */
    public abstract String getPrimaryKeyClause();

    public abstract String[] getPrimaryKeyArgs(T model);

    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return database;
    }

    /** Puts the row in place of the one with its key. */
    public void save(T model) {
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        db.beginTransaction();
        try {
            db.delete(getTableName(), getPrimaryKeyClause(), getPrimaryKeyArgs(model));
            db.insertWithOnConflict(getTableName(), null, values,
                    ConflictAction.getSQLiteDatabaseAlgorithmInt(getInsertOnConflictAction()));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange();
    }

    public void delete(T model) {
        database.getWritableDatabase().delete(getTableName(), getPrimaryKeyClause(), getPrimaryKeyArgs(model));
        notifyChange();
    }

    /** Tells the observers of the table's content URI that its rows changed. */
    public void notifyChange() {
        if (FlowManager.getContext() != null) {
            FlowManager.getContext().getContentResolver().notifyChange(getContentUri(), null);
        }
    }

    public Uri getContentUri() {
        return FlowManager.getContentUri(getTableName());
    }
}
