/*
 * Gives the study-task managers their injected Retrofit clients and one shared way to store
 * answers. The constructor pulls clientApi, eleClientApi and log from the DataComponent, so that
 * component must exist before a manager is built. replaceRows then writes a batch of DBFlow model
 * rows straight through SQLite.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;
import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

import javax.inject.Inject;

import retrofit.RestAdapter;

/** The study-task services' clients, and the keeping of what they answer in the task tables. */
public class BaseManager {
    @Inject
    EleClientApi eleClientApi;
    @Inject
    ClientApi clientApi;
    @Inject
    RestAdapter.Log log;

    public BaseManager() {
        // Injection happens here, so the fields are already filled when a subclass constructor
        // runs.
        DataComponent.Instance.get().inject(this);
    }

    protected ClientApi getClientApi() {
        return clientApi;
    }

    protected EleClientApi getEleClientApi() {
        return eleClientApi;
    }

    /**
     * Puts the rows in the table in one go, after removing the rows the selection picks (none
     * when it is null), and then tells the table's watchers once.
     */
    @SuppressWarnings("unchecked")
    protected static <T> void replaceRows(Class<T> table, String selection, String[] selectionArgs, List<T> rows) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        SQLiteDatabase db = adapter.getDatabaseDefinition().getWritableDatabase();
        // One transaction, so a reader never sees the selection deleted while the new rows are
        // still missing. If any step throws, setTransactionSuccessful is skipped and
        // endTransaction rolls everything back.
        db.beginTransaction();
        try {
            if (selection != null) {
                db.delete(adapter.getTableName(), selection, selectionArgs);
            }
            if (rows != null) {
                for (T row : rows) {
                    ContentValues values = new ContentValues();
                    adapter.bindToContentValues(values, row);
                    // Deleting by primary key first turns the insert into a replacement for a row
                    // with the same key, whatever conflict action the table declares.
                    db.delete(adapter.getTableName(), adapter.getPrimaryKeyClause(), adapter.getPrimaryKeyArgs(row));
                    db.insertWithOnConflict(adapter.getTableName(), null, values,
                            ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Outside the transaction and reached only after a commit, so watchers are told once per
        // batch, after the data is visible.
        adapter.notifyChange();
    }
}
