package com.nd.smartcan.frame.dao;

import android.os.Handler;

/**
 * Stand-in for the host data layer's cache definitions: the listener of a cached read, told of
 * the cached value, then of the server's, then that the read is done (or of the failure).
 */
public final class CacheDefine {

    private CacheDefine() {
    }

    public interface IDataRetrieveListener<T> {
        void onCacheDataRetrieve(T result, boolean isDefault);

        void onServerDataRetrieve(T result);

        void done();

        void onException(Exception e);

        /** The handler the calls are made through, or null for the reading thread. */
        Handler getCallBackLooperHandler();
    }
}
