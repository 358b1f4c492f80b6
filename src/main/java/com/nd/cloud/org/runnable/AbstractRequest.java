/*
 * Base for background request tasks: subclasses do their work in run() and report through the
 * notify methods. Each notify method posts its callback to the main thread. A null listener is
 * allowed, and every notify then does nothing.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.base.util.ThreadUtil;

public abstract class AbstractRequest<T>  implements Runnable {

    private OnRequestFinishListener<T> mOnRequestFinishListener;

    public AbstractRequest(OnRequestFinishListener<T> onRequestFinishListener) {
        mOnRequestFinishListener = onRequestFinishListener;
    }

    protected OnRequestFinishListener getOnRequestFinishListener() {
        return mOnRequestFinishListener;
    }

    /**
     * Only a listener that also implements OnRequestCacheListener gets cached data; any other
     * listener hears nothing from this call.
     */
    protected void notifyCacheLoaded(final T t) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mOnRequestFinishListener != null && mOnRequestFinishListener instanceof OnRequestCacheListener) {
                    ((OnRequestCacheListener) mOnRequestFinishListener).onCacheRequestFinish(t);
                }
            }
        });
    }

    /**
     * Both failure and success arrive on the main thread, so listeners can touch views directly.
     */
    protected void notifyRequestFail(final Throwable t) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mOnRequestFinishListener != null) {
                    mOnRequestFinishListener.onRequestFailure(t);
                }
            }
        });
    }

    protected void notifyRequestSuccess(final T t) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mOnRequestFinishListener != null) {
                    mOnRequestFinishListener.onRequestFinish(t);
                }
            }
        });
    }
}
