/*
 * Dagger module that turns an IClientConfig into the parts of a Retrofit RestAdapter and the
 * PlatformResourceApi proxy it creates. Each optional config hook may return null and then gets a
 * default: UrlConnectionClient for the client, RequestInterceptor.NONE for the interceptor, and
 * the shared ObjectMapperUtils mapper for the object mapper. Every binding is a singleton within
 * one component, so each hook is called at most once per component.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import android.support.annotation.NonNull;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.platform.course.data.common.JsonConverter;
import com.nd.hy.android.platform.course.data.common.SimpleErrorHandler;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.Converter;

@dagger.Module
public class CourseStudyDataClientModule {
    @NonNull
    IClientConfig clientConfig;

    public CourseStudyDataClientModule(@NonNull IClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    @Provides
    @Singleton
    public PlatformResourceApi provideClientApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor, ErrorHandler errorHandler, Client client) {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(resolveBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL);

        // A null interceptor leaves the builder's own default in place instead of being set
        // explicitly.
        if (requestInterceptor != null) {
            builder.setRequestInterceptor(requestInterceptor);
        }

        RestAdapter adapter = builder.build();
        // Retrofit builds a dynamic proxy implementing the annotated PlatformResourceApi interface
        // on top of this adapter.
        return adapter.create(PlatformResourceApi.class);
    }
    private String resolveBaseUrl() {
        return clientConfig.getBaseUrl();
    }

    @Provides
    @Singleton
    public Client provideClient() {
        Client client = clientConfig.onCreateClient();
        if (client == null) {
            // This default applies when the config's onCreateClient returns null, as the
            // IPlatformConfig adapter always does.
            client = new UrlConnectionClient();
        }
        return client;
    }

    @Provides
    @Singleton
    @NonNull
    public RequestInterceptor provideRequestInterceptor() {
        RequestInterceptor requestInterceptor = clientConfig.onCreateRequestInterceptor();
        if (requestInterceptor == null) {
            // NONE adds nothing to requests, so the binding itself is never null.
            requestInterceptor = RequestInterceptor.NONE;
        }
        return requestInterceptor;
    }


    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                // Each Retrofit log line goes to Android's debug log under the tag "data log".
                Log.d("data log", message);
            }
        };
    }

    @Provides
    @Singleton
    public Converter provideConverter(ObjectMapper objectMapper) {
        // JsonConverter enables unquoted control characters on this mapper. When the fallback
        // mapper is used, that setting also affects the shared ObjectMapperUtils instance.
        JsonConverter converter = new JsonConverter(objectMapper);
        return converter;
    }

    @Provides
    @Singleton
    public ObjectMapper providerObjectMapper() {
        ObjectMapper objectMapper = clientConfig.onCreateObjectMapper();
        // The config may decline to supply a mapper, in which case the library-wide shared
        // instance is used.
        if (objectMapper == null) {
            objectMapper = ObjectMapperUtils.getMapperInstance();
        }
        return objectMapper;
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        return new SimpleErrorHandler();
    }
}
