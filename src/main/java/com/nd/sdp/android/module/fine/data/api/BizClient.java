/*
 * Holds one shared Retrofit RestAdapter.Builder, created when the class is initialised. The
 * builder uses a UcClient, an ObjectMapper-based converter, full logging to Logcat, a basic error
 * handler and an interceptor that adds a GAEA authorization header. Callers get it through
 * getBuilder and set their own endpoint before building.
 */
package com.nd.sdp.android.module.fine.data.api;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public enum BizClient {
    INSTANCE;

    private static final String TAG = "Recommend";
    private static RestAdapter.Builder sBuilder;

    private static RequestInterceptor interceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            // The app key is read on every request, so a key changed in ElearningConfigs applies
            // to later calls.
            String appKey = ElearningConfigs.getSyncAppKey();
            request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + appKey + "\"");
        }
    };

    static {
        //keep alive共享池不开
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * Stays null if the class cannot be loaded; the failure is only printed.
     */
    private static Class CLS_BUILDER;

    static {
        try {
            CLS_BUILDER = Class.forName("retrofit.RequestBuilder");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (sBuilder == null){
            sBuilder = new RestAdapter.Builder()
                    .setClient(new UcClient())
                    .setLog(new LogcatLog())
                    .setConverter(new ObjectMapperConverter(ObjectMapperUtils.getMapperInstance()))
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setRequestInterceptor(interceptor)
                    .setErrorHandler(new BasicErrorHandler());
        }
    }

    /**
     * Every caller gets the same builder object, so an endpoint set by one caller stays on it for
     * the next.
     */
    public static RestAdapter.Builder getBuilder() {
        return sBuilder;
    }

    private static class LogcatLog implements RestAdapter.Log {
        @Override
        public void log(String message) {
            Log.d(TAG, message);
        }
    }

}
