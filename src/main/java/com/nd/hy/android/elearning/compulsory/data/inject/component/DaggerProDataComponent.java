/*
 * Dagger component that assembles DataModule's bindings and injects them into BaseManager. The
 * builder supplies a DataModule, or a fresh one when none is given. initialize then wraps each
 * module factory in a ScopedProvider, so each binding is built at most once per component and
 * later requests reuse it. Both REST API providers receive the same log, converter, interceptor,
 * error-handler and client providers, so the two APIs share one HTTP client. inject hands the two
 * API objects and the log to a BaseManager.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.component;

import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideClientApiFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideClientFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideConverterFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideEleClientApiFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProviderLogFactory;
import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;
import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager;
import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  private Provider<RestAdapter.Log> logProvider;

  private Provider<Converter> converterProvider;

  private Provider<RequestInterceptor> interceptorProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<Client> clientProvider;

  private Provider<EleClientApi> eleClientApiProvider;

  private Provider<ClientApi> clientApiProvider;

  private MembersInjector<BaseManager> baseManagerMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which makes sure dataModule is set before
   * initialize reads it.
   */
  private DaggerProDataComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build(), which therefore uses a default DataModule.
   */
  public static ProDataComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The five leaf providers are assigned before the API providers because their field values are
    // passed into the API factories; reordering would hand those factories null providers.
    this.logProvider = ScopedProvider.create(DataModule_ProviderLogFactory.create(builder.dataModule));

    this.converterProvider =
        ScopedProvider.create(DataModule_ProvideConverterFactory.create(builder.dataModule));

    this.interceptorProvider =
        ScopedProvider.create(DataModule_ProvideRequestInterceptorFactory.create(builder.dataModule));

    this.errorHandlerProvider =
        ScopedProvider.create(DataModule_ProvideErrorHandlerFactory.create(builder.dataModule));

    this.clientProvider = ScopedProvider.create(DataModule_ProvideClientFactory.create(builder.dataModule));

    this.eleClientApiProvider =
        ScopedProvider.create(
            DataModule_ProvideEleClientApiFactory.create(
                builder.dataModule,
                logProvider,
                converterProvider,
                interceptorProvider,
                errorHandlerProvider,
                clientProvider));

    this.clientApiProvider =
        ScopedProvider.create(
            DataModule_ProvideClientApiFactory.create(
                builder.dataModule,
                logProvider,
                converterProvider,
                interceptorProvider,
                errorHandlerProvider,
                clientProvider));

    // Built last because it reads the two API providers and the log provider, so a BaseManager
    // gets the same scoped instances as any other consumer of this component.
    this.baseManagerMembersInjector =
        BaseManager_MembersInjector.create(eleClientApiProvider, clientApiProvider, logProvider);
  }

  @Override
  public void inject(BaseManager obj) {
    // The scoped providers are lazy, so the first inject is what creates the client, the APIs and
    // their shared parts.
    baseManagerMembersInjector.injectMembers(obj);
  }

  public static final class Builder {
    private DataModule dataModule;

    private Builder() {}

    /**
     * A module set through dataModule(...) wins; otherwise a new default DataModule is created
     * here.
     */
    public ProDataComponent build() {
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      return new DaggerProDataComponent(this);
    }

    public Builder dataModule(DataModule dataModule) {
      if (dataModule == null) {
        throw new NullPointerException("dataModule");
      }
      this.dataModule = dataModule;
      return this;
    }
  }
}
