package com.nd.cloud.org.runnable;

/**
 * Also told of the answer kept from before, while the fresh one is on its way.
 */
public interface OnRequestCacheListener<T> extends OnRequestFinishListener<T> {

    void onCacheRequestFinish(T response);
}
