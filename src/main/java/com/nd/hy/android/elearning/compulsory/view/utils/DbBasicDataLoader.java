package com.nd.hy.android.elearning.compulsory.view.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * Watches the first row of a study-task table that a criteria picks, and hands the listener that
 * row (null when there is none) each time it is loaded or changes.
 */
public class DbBasicDataLoader<T> implements LoaderManager.LoaderCallbacks<Cursor> {
    private final DbBasicListLoader<T> rows;

    public DbBasicDataLoader(Class<T> table, final IUpdateListener<T> listener, ProviderCriteria criteria) {
        rows = new DbBasicListLoader<T>(table, new IUpdateListener<List<T>>() {
            @Override
            public void onUpdate(List<T> data) {
                if (listener != null) {
                    listener.onUpdate(data == null || data.isEmpty() ? null : data.get(0));
                }
            }
        }, criteria);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return rows.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        rows.onLoadFinished(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        rows.onLoaderReset(loader);
    }
}
