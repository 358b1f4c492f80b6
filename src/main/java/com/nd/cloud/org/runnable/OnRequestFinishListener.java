package com.nd.cloud.org.runnable;

/**
 * Told on the main thread how a request ended.
 */
public interface OnRequestFinishListener<T> {

    void onRequestFinish(T response);

    void onRequestFailure(Throwable error);
}
