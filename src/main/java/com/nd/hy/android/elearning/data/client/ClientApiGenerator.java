/*
 * Builds a Retrofit client in one call. The client sends requests to a given base URL through a
 * new UcClient, converts bodies with the app's shared Jackson mapper and passes each request
 * through the given interceptor.
 */
package com.nd.hy.android.elearning.data.client;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/** Builds the e-learning server's API clients: JSON bodies, requests signed for the signed-in user. */
public final class ClientApiGenerator {
    private ClientApiGenerator() {
    }

    /**
     * A fresh RestAdapter is built on every call, so callers must keep the returned proxy rather
     * than rebuild it per request. Each interface path is appended to baseUrl as given.
     */
    public static <T> T buildApi(Class<T> api, String baseUrl, RequestInterceptor interceptor) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(new UcClient())
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                .setRequestInterceptor(interceptor)
                .build()
                .create(api);
    }
}
