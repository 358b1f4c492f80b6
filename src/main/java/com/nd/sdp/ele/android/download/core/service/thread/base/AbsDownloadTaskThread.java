/*
 * Base for threads that download one task, forwarding lifecycle events to a listener held only
 * through a weak reference, so this thread does not keep the listener alive. Each callback is
 * skipped once the listener has been collected. Progress is dropped after cancel, while start,
 * speed, completion and error are forwarded without that check.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.exception.NetworkStateException;
import com.nd.sdp.ele.android.download.core.logger.Logger;

import java.lang.ref.WeakReference;

/**
 * describe : 下载任务线程基类
 */

public abstract class AbsDownloadTaskThread extends AbsDownloadThread {

    protected static final String TAG = AbsDownloadTaskThread.class.getSimpleName();

    protected DownloadTask mDownloadTask;
    protected WeakReference<DownloadThreadListener> mListenerWeakRef;

    public AbsDownloadTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener listener) {
        super(context);
        mDownloadTask = downloadTask;
        mListenerWeakRef = new WeakReference<>(listener);
    }

    public long getTaskId() {
        return mDownloadTask.getTaskId();
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    @Override
    public void onPrepare() {
        Logger.getLogger().debug(TAG, mDownloadTask.getTaskId() + " onStart");
        if (mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            mListenerWeakRef.get().onStart(mDownloadTask);
        }
    }

    /**
     * Progress stops once cancel sets the interrupt flag, so a cancelled task reports no further
     * percentages.
     */
    public void onProgress(int progress) {
        if (!mInterrupt && null != mListenerWeakRef && null != mListenerWeakRef.get()) {
            Logger.getLogger().debug(TAG, "onProgress :" + mDownloadTask.getTaskId() + "=" + progress);
            mListenerWeakRef.get().onProgress(mDownloadTask, progress);
        }
    }

    public void onSpeed(long speed) {
        if (null != mListenerWeakRef && null != mListenerWeakRef.get()) {
            mListenerWeakRef.get().onSpeed(mDownloadTask, speed);
        }
    }

    @Override
    public void onComplete() {
        // Completion waits 250 milliseconds before onCompleted is sent; an interrupt during the
        // wait is printed and the callback still follows.
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (null != mListenerWeakRef && null != mListenerWeakRef.get()) {
            mListenerWeakRef.get().onCompleted(mDownloadTask);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (null != mListenerWeakRef && null != mListenerWeakRef.get()) {
            // A network state failure is reported as a pause for network instead of as an error.
            if (mError instanceof NetworkStateException) {
                mListenerWeakRef.get().onPauseForNetwork(mDownloadTask);
            } else {
                mListenerWeakRef.get().onError(mDownloadTask, mError);
            }
        }
    }
}
