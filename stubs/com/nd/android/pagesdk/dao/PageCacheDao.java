package com.nd.android.pagesdk.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.nd.android.pagesdk.PageManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the page SDK's cached read: the value kept from the last read is handed on first,
 * then the server's (which is kept), then done; a failure is handed on as the exception. The calls
 * go through the listener's handler when it gives one.
 */
abstract class PageCacheDao<T> {

    private final Class<T> mType;

    PageCacheDao(Class<T> type) {
        mType = type;
    }

    /** The address of the server's value. */
    abstract String url();

    /** The key the value is kept under. */
    abstract String cacheKey();

    public void get(final IDataRetrieveListener<T> listener, Map<String, Object> params, boolean async) {
        if (async) {
            AppFactory.instance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    read(listener);
                }
            });
        } else {
            read(listener);
        }
    }

    private void read(final IDataRetrieveListener<T> listener) {
        SharedPreferences cache = AppFactory.instance().getApplicationContext()
                .getSharedPreferences("page_sdk_cache", Context.MODE_PRIVATE);
        String cached = cache.getString(cacheKey(), null);
        try {
            if (cached != null) {
                final T value = ClientResource.getObjectMapper().readValue(cached, mType);
                deliver(listener, new Runnable() {
                    @Override
                    public void run() {
                        listener.onCacheDataRetrieve(value, false);
                    }
                });
            }
            String text = new ClientResource(url()).get();
            final T value = ClientResource.getObjectMapper().readValue(text, mType);
            cache.edit().putString(cacheKey(), text).apply();
            deliver(listener, new Runnable() {
                @Override
                public void run() {
                    listener.onServerDataRetrieve(value);
                }
            });
        } catch (final Exception e) {
            deliver(listener, new Runnable() {
                @Override
                public void run() {
                    listener.onException(e instanceof IOException ? new DaoException(e) : e);
                }
            });
        }
        deliver(listener, new Runnable() {
            @Override
            public void run() {
                listener.done();
            }
        });
    }

    private static void deliver(IDataRetrieveListener<?> listener, Runnable call) {
        Handler handler = listener.getCallBackLooperHandler();
        if (handler != null) {
            handler.post(call);
        } else {
            call.run();
        }
    }

    static String base() {
        return PageManager.getInstance().getBaseUrl();
    }
}
