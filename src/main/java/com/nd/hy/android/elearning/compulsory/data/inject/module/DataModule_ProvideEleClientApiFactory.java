/*
 * Dagger factory for EleClientApi, which the module builds on the platform's Ele base URL. get
 * forwards the five provider values to DataModule.provideEleClientApi on every call. No result is
 * kept here, so having one shared API per component depends on the ScopedProvider wrapper the
 * component adds. Apart from the module method it calls, it mirrors the ClientApi factory.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataModule_ProvideEleClientApiFactory implements Factory<EleClientApi> {
  private final DataModule module;

  private final Provider<RestAdapter.Log> logProvider;

  private final Provider<Converter> converterProvider;

  private final Provider<RequestInterceptor> interceptorProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Client> clientProvider;

  /**
   * Asserts check the arguments only when assertions are enabled at runtime; in other runs a null
   * argument surfaces as a NullPointerException on the first get.
   */
  public DataModule_ProvideEleClientApiFactory(
      DataModule module,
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
  public EleClientApi get() {
    // Calls the module each time, so without scoping every get would build a new RestAdapter and
    // API proxy.
    EleClientApi provided =
        module.provideEleClientApi(
            logProvider.get(),
            converterProvider.get(),
            interceptorProvider.get(),
            errorHandlerProvider.get(),
            clientProvider.get());
    // A null API from the module is rejected here rather than injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EleClientApi> create(
      DataModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
    return new DataModule_ProvideEleClientApiFactory(
        module,
        logProvider,
        converterProvider,
        interceptorProvider,
        errorHandlerProvider,
        clientProvider);
  }
}
