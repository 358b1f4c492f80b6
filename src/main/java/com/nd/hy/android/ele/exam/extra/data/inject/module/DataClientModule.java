/*
 * Builds each piece of the REST client for the e-exam list API and joins them in provideClientApi
 * into a RestAdapter whose endpoint is the configured base URL. The generated
 * DataClientModule_*Factory classes call these methods to get the pieces.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.common.BasicErrorHandler;
import com.nd.hy.android.ele.exam.data.common.MacRestAdapter;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

/** The e-exam lists' REST client parts: log, JSON, signing, errors, transport, and the API on them. */
public class DataClientModule {

    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                // Forwards Retrofit's log lines to the app's debug log.
                Ln.d(message);
            }
        };
    }

    public Converter provideConverter() {
        // The shared Jackson mapper reads the @JsonProperty names of the model classes, which are
        // also set to skip unknown fields.
        return new JacksonConverter(ObjectMapperUtils.getMapperInstance());
    }

    public RequestInterceptor provideRequestInterceptor() {
        // The interceptor is built for the same ExamDataConfig base URL that provideClientApi uses
        // as the endpoint.
        return MacRestAdapter.interceptor(ExamDataConfig.getInstance().getBaseUrl());
    }

    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }

    public Client provideClient() {
        // Transport over HttpURLConnection.
        return new UrlConnectionClient();
    }

    public ExamClientApi provideClientApi(RestAdapter.Log log, Converter converter, RequestInterceptor interceptor,
                                          ErrorHandler errorHandler, Client client) {
        // The base URL is read from ExamDataConfig when this runs, so the config must be filled in
        // before the API is built. Later changes do not reach an adapter that was already built.
        return new RestAdapter.Builder()
                .setEndpoint(ExamDataConfig.getInstance().getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(errorHandler)
                .setClient(client)
                .build().create(ExamClientApi.class);
    }
}
