/*
 * Reports the progress of one DownloadTask to a DownloadThreadListener by turning the thread's
 * steps into listener calls. Progress and speed are dropped once the thread is interrupted, while
 * start, completion and errors are always passed on. A failure caused by the network state is
 * reported as a pause rather than as an error.
 */
package com.nd.hy.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.exception.NetworkStateException;

/** A thread that downloads one task and tells its listener how it goes. */
public abstract class AbsDownloadTaskThread extends AbsDownloadThread {
    protected DownloadTask mDownloadTask;
    protected DownloadThreadListener mListener;

    public AbsDownloadTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener listener) {
        super(context);
        mDownloadTask = downloadTask;
        mListener = listener;
    }

    public long getTaskId() {
        return mDownloadTask.getTaskId();
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    @Override
    public void onPrepare() {
        mListener.onStart(mDownloadTask);
    }

    public void onProgress(int progress) {
        // mInterrupt comes from AbsDownloadThread; late progress from a stopped download is not
        // reported, so the listener does not see updates after an interrupt.
        if (!mInterrupt) {
            mListener.onProgress(mDownloadTask, progress);
        }
    }

    public void onSpeed(long speed) {
        if (!mInterrupt) {
            mListener.onSpeed(mDownloadTask, speed);
        }
    }

    @Override
    public void onComplete() {
        mListener.onCompleted(mDownloadTask);
    }

    @Override
    public void onError(Throwable error) {
        // A NetworkStateException means the task waits for the network rather than failing, so it
        // goes to onPauseForNetwork and never reaches onError.
        if (error instanceof NetworkStateException) {
            mListener.onPauseForNetwork(mDownloadTask);
        } else {
            mListener.onError(mDownloadTask, error);
        }
    }
}
