/*
 * Builds and caches the two Retrofit clients of the Q&A service, both pointed at the server
 * address that SdkComponent reports. Each getter creates its client on first use from one shared
 * adapter recipe, and the client is then kept in a static field. reset clears both fields, so the
 * next getter call reads the address again.
 */
package com.nd.hy.android.sdp.qa.service.impl;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.common.MacRestAdapter;
import com.nd.hy.android.sdp.qa.SdkComponent;
import com.nd.hy.android.sdp.qa.service.api.QaApi;
import com.nd.hy.android.sdp.qa.service.api.QaWebApi;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/** The Q&A clients, signed with the current user's MAC token. */
public abstract class BaseManager {
    private static QaApi sApi;
    private static QaWebApi sWebApi;

    /**
     * Each client gets a request interceptor built for the same base URL, which signs every
     * request, and a Jackson converter on the shared mapper for request and response bodies.
     */
    private static RestAdapter adapter(final String baseUrl) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                .setRequestInterceptor(MacRestAdapter.interceptor(baseUrl))
                .build();
    }

    /**
     * The getter is synchronized, so two threads calling it for the first time still create only
     * one client. The address is read only at that first call.
     */
    protected static synchronized QaApi getApi() {
        if (sApi == null) {
            sApi = adapter(SdkComponent.getQaBaseUrl()).create(QaApi.class);
        }
        return sApi;
    }

    protected static synchronized QaWebApi getWebApi() {
        if (sWebApi == null) {
            sWebApi = adapter(SdkComponent.getQaBaseUrl()).create(QaWebApi.class);
        }
        return sWebApi;
    }

    /** Forgets the clients, so that the next call uses the current server address. */
    public static synchronized void reset() {
        sApi = null;
        sWebApi = null;
    }
}
