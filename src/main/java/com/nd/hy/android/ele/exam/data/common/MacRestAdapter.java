package com.nd.hy.android.ele.exam.data.common;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.net.URI;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/** A REST adapter on a base address whose requests carry the MAC authorization of the signed-in user. */
public final class MacRestAdapter {
    private MacRestAdapter() {
    }

    public static RestAdapter create(final String baseUrl, ErrorHandler errorHandler) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(errorHandler)
                .setRequestInterceptor(interceptor(baseUrl))
                .build();
    }

    /** Signs each request with the MAC authorization of the signed-in user; unsigned when nobody is. */
    public static RequestInterceptor interceptor(final String baseUrl) {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                URI uri = URI.create(baseUrl);
                String mac = SecurityDelegate.getInstance().calculateMACContent(0, uri.getAuthority(),
                        uri.getPath(), false);
                try {
                    org.json.JSONObject o = new org.json.JSONObject(mac);
                    request.addHeader("Authorization", "MAC id=\"" + o.optString("access_token")
                            + "\",nonce=\"" + o.optString("nonce") + "\",mac=\"" + o.optString("mac") + "\"");
                } catch (org.json.JSONException ignored) {
                    // nobody is signed in: the call goes unsigned
                }
            }
        };
    }
}
