/*
 * Produces ExamClientApi values on demand by pulling a log, converter, request interceptor, error
 * handler and client from their providers and passing them to DataClientModule.provideClientApi.
 * It keeps no result itself; every get call asks the module again, and reuse comes only from the
 * ScopedProvider that DaggerProDataComponent wraps around it.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideClientApiFactory implements Factory<ExamClientApi> {
    private final DataClientModule module;

    private final Provider<RestAdapter.Log> logProvider;

    private final Provider<Converter> converterProvider;

    private final Provider<RequestInterceptor> interceptorProvider;

    private final Provider<ErrorHandler> errorHandlerProvider;

    private final Provider<Client> clientProvider;

    /**
     * The asserts reject a null module or provider only when Java assertions are enabled;
     * otherwise a null surfaces as a NullPointerException on the first get.
     */
    public DataClientModule_ProvideClientApiFactory(
            DataClientModule module,
            Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider,
            Provider<RequestInterceptor> interceptorProvider,
            Provider<ErrorHandler> errorHandlerProvider,
            Provider<Client> clientProvider) {
        assert module != null;
        this.module = module;
        assert logProvider != null;
        this.logProvider = logProvider;
        assert converterProvider != null;
        this.converterProvider = converterProvider;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
        assert errorHandlerProvider != null;
        this.errorHandlerProvider = errorHandlerProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public ExamClientApi get() {
        // Providers are read in parameter order, so any provider that builds its value lazily is
        // triggered here, not at construction.
        ExamClientApi provided =
                module.provideClientApi(
                        logProvider.get(),
                        converterProvider.get(),
                        interceptorProvider.get(),
                        errorHandlerProvider.get(),
                        clientProvider.get());
        // A null from the module is turned into NullPointerException so a missing API never
        // reaches an injected field.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Static entry used by the component; it only forwards to the constructor.
     */
    public static Factory<ExamClientApi> create(
            DataClientModule module,
            Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider,
            Provider<RequestInterceptor> interceptorProvider,
            Provider<ErrorHandler> errorHandlerProvider,
            Provider<Client> clientProvider) {
        return new DataClientModule_ProvideClientApiFactory(
                module,
                logProvider,
                converterProvider,
                interceptorProvider,
                errorHandlerProvider,
                clientProvider);
    }
}
