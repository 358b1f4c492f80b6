/*
 * Wraps AsyncTask so that subclasses write only doTask, while an optional TaskListener hears the
 * pre-execute, post-execute, progress and cancel steps; each hook skips the listener when none is
 * set.
 */
package com.nd.module_im.genericTask;

import android.os.AsyncTask;

/** A background task whose steps a {@link TaskListener} hears; the work is {@link #doTask}. */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {

    private TaskListener listener;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public TaskListener getListener() {
        return listener;
    }

    /** The work, off the main thread. */
    protected abstract TaskResult doTask(TaskParams... params);

    @Override
    protected TaskResult doInBackground(TaskParams... params) {
        return doTask(params);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute(this);
        }
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        if (listener != null) {
            listener.onPostExecute(this, result);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Only the first published value is forwarded, and calls with no values are dropped, so
        // publishProgress(a, b) reports just a.
        if (listener != null && values != null && values.length > 0) {
            listener.onProgressUpdate(this, values[0]);
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onCancelled(this);
        }
    }
}
