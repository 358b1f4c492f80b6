/*
 * Serves a LoaderManager with a CursorLoader over a DBFlow table's content URI. The selection, set
 * through the constructor or setSelection, is read only when onCreateLoader runs. Each finished
 * load turns every cursor row into a fresh model through the table's ModelAdapter and hands the
 * whole list to the listener.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the rows of a study-task table that a selection picks, and hands the listener the rows
 * each time they are loaded or change.
 */
public class DbBasicListLoader<T> implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The DBFlow model class. Its ModelAdapter supplies both the table name for the URI and the
     * mapping of each cursor row.
     */
    private final Class<T> table;
    private final IUpdateListener<List<T>> listener;
    /**
     * A null selection picks every row; the selectionArgs fill its ? placeholders in order.
     */
    private String selection;
    private String[] selectionArgs;

    public DbBasicListLoader(Class<T> table, IUpdateListener<List<T>> listener) {
        this.table = table;
        this.listener = listener;
    }

    /**
     * A null criteria leaves the selection unset, so the loader covers the whole table.
     */
    public DbBasicListLoader(Class<T> table, IUpdateListener<List<T>> listener, ProviderCriteria criteria) {
        this(table, listener);
        if (criteria != null) {
            setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        }
    }

    /**
     * Takes effect only for a loader created after this call, since onCreateLoader is the only
     * place these fields are read.
     */
    public void setSelection(String selection, String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection loads all columns, and a null sort order leaves the row order to the
        // provider.
        return new CursorLoader(FlowManager.getContext(), FlowManager.getContentUri(adapter().getTableName()), null,
                selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The listener always gets a list, empty when the cursor is null or has no rows.
        List<T> rows = new ArrayList<T>();
        if (cursor != null && cursor.moveToFirst()) {
            ModelAdapter<T> adapter = adapter();
            do {
                // A new model for each row keeps the list entries independent of each other and of
                // the cursor.
                T row = adapter.newInstance();
                adapter.loadFromCursor(cursor, row);
                rows.add(row);
            } while (cursor.moveToNext());
        }
        if (listener != null) {
            listener.onUpdate(rows);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
