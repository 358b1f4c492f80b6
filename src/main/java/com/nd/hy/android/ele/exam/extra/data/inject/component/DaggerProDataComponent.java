/*
 * Wires the objects needed by BaseExamManager: it builds providers for a log, converter, request
 * interceptor, error handler and HTTP client from a DataClientModule, feeds those into a provider
 * for ExamClientApi, and hands the API and log providers to a members injector. Each provider is
 * wrapped in ScopedProvider, so within one component every dependency is created once and then
 * reused. Callers get an instance through builder().build() or create(), then call inject on each
 * BaseExamManager.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.component;

import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;
import com.nd.hy.android.ele.exam.extra.data.service.manager.BaseExamManager;
import com.nd.hy.android.ele.exam.extra.data.service.manager.BaseExamManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {

    private MembersInjector<BaseExamManager> baseExamManagerMembersInjector;

    private Provider<RestAdapter.Log> providerLogProvider;

    private Provider<Converter> provideConverterProvider;

    private Provider<RequestInterceptor> provideRequestInterceptorProvider;

    private Provider<ErrorHandler> provideErrorHandlerProvider;

    private Provider<Client> provideClientProvider;

    private Provider<ExamClientApi> provideClientApiProvider;

    /**
     * Private so instances come only from Builder.build, which makes sure builder.dataClientModule
     * is non-null before initialize reads it.
     */
    private DaggerProDataComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shortcut for a component backed by a default DataClientModule.
     */
    public static ProDataComponent create() {
        return builder().build();
    }

    /**
     * Order matters: the five base providers must exist before the API provider that takes them as
     * arguments, and the API provider before the injector.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.providerLogProvider =
                ScopedProvider.create(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));

        this.provideConverterProvider =
                ScopedProvider.create(
                        DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));

        this.provideRequestInterceptorProvider =
                ScopedProvider.create(
                        DataClientModule_ProvideRequestInterceptorFactory.create(
                                builder.dataClientModule));

        this.provideErrorHandlerProvider =
                ScopedProvider.create(
                        DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));

        this.provideClientProvider =
                ScopedProvider.create(
                        DataClientModule_ProvideClientFactory.create(builder.dataClientModule));

        // Receives the same scoped log provider that the injector later gets, so a manager's
        // logger and the log given to provideClientApi are one object per component.
        this.provideClientApiProvider =
                ScopedProvider.create(
                        DataClientModule_ProvideClientApiFactory.create(
                                builder.dataClientModule,
                                providerLogProvider,
                                provideConverterProvider,
                                provideRequestInterceptorProvider,
                                provideErrorHandlerProvider,
                                provideClientProvider));

        this.baseExamManagerMembersInjector =
                BaseExamManager_MembersInjector.create(provideClientApiProvider, providerLogProvider);
    }

    /**
     * Fills the API and logger fields of the given manager; a null manager makes the injector
     * throw NullPointerException.
     */
    @Override
    public void inject(BaseExamManager baseExamManager) {
        baseExamManagerMembersInjector.injectMembers(baseExamManager);
    }

    public static final class Builder {
        private DataClientModule dataClientModule;

        private Builder() {
        }

        /**
         * When no module was supplied, a new default DataClientModule is created, so build never
         * passes a null module on.
         */
        public ProDataComponent build() {
            if (dataClientModule == null) {
                this.dataClientModule = new DataClientModule();
            }
            return new DaggerProDataComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException; to use the default module, simply don't
         * call this method.
         */
        public Builder dataClientModule(DataClientModule dataClientModule) {
            if (dataClientModule == null) {
                throw new NullPointerException("dataClientModule");
            }
            this.dataClientModule = dataClientModule;
            return this;
        }
    }
}
