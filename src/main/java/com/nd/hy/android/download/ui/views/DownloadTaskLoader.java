/*
 * Loads DownloadTask rows through a CursorLoader on the ActiveAndroid content provider URI for
 * that model and hands them to an IUpdateListener as a list. Projection, selection with its
 * arguments, and sort order are held in fields that onCreateLoader reads. The setters therefore
 * take effect only for loaders created after they are called. A reset sends the listener null.
 */
package com.nd.hy.android.download.ui.views;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务Loader，已经废弃
 * 
 */
@Deprecated
public class DownloadTaskLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = DownloadTaskLoader.class.getSimpleName();

    protected String[] projection;

    protected String selection;

    protected String[] arguments;

    protected String sortOrder;

    protected Context context;

    /**
     * May be null, in which case load results are dropped.
     */
    protected IUpdateListener listener;

    public DownloadTaskLoader(Context context, IUpdateListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Following the standard ContentResolver query rules, a null projection returns all
        // columns and a null selection returns all rows.
        return new CursorLoader(context, ContentProvider.createUri(DownloadTask.class, null), projection, selection,
                arguments, sortOrder);
    }

    /**
     * A null cursor gives the listener null rather than an empty list. The cursor is read from its
     * first row and left open for the loader to manage.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (listener != null) {
            List<DownloadTask> result = null;
            if (data != null) {
                result = new ArrayList<DownloadTask>();
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    DownloadTask e = new DownloadTask();
                    // Each row becomes a new DownloadTask, filled by loadFromCursor from the
                    // cursor's current position.
                    e.loadFromCursor(data);
                    result.add(e);
                }

            }
            listener.onUpdate(result);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (listener != null) {
            listener.onUpdate(null);
        }
    }

    /**
     * The arguments fill the ? placeholders in the selection, in order.
     */
    public void setSelection(String selection, String[] arguments) {
        this.selection = selection;
        this.arguments = arguments;
    }

    public void setProjection(String[] projection) {
        this.projection = projection;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
