package com.nd.module_im.genericTask;

/** A task listener that does nothing; override what matters. */
public abstract class TaskListenerAdapter implements TaskListener {
    @Override
    public void onPreExecute(GenericTask task) {
    }

    @Override
    public void onPostExecute(GenericTask task, TaskResult result) {
    }

    @Override
    public void onProgressUpdate(GenericTask task, Object param) {
    }

    @Override
    public void onCancelled(GenericTask task) {
    }
}
