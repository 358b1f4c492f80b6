/*
 * Builds the wrong-question book's REST API from the log, converter, interceptor, error handler
 * and HTTP client that the caller supplies. The endpoint is ExamDataConfig's wrong-quiz address as
 * read at the time of the call.
 */
package com.nd.hy.android.ele.exam.data.inject.module;

import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.data.service.api.WrongQuizApi;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/** The wrong-question book's REST client on the parts the exam data module provides. */
public class DataClientModule {

    public WrongQuizApi provideWrongQuizApi(RestAdapter.Log log, Converter converter, RequestInterceptor interceptor,
                                            ErrorHandler errorHandler, Client client) {
        // Each call builds a new adapter and a new API instance.
        return new RestAdapter.Builder()
                .setEndpoint(ExamDataConfig.getInstance().getWrongQuizUrl())
                .setLog(log)
                .setConverter(converter)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(errorHandler)
                .setClient(client)
                .build().create(WrongQuizApi.class);
    }
}
