/*
 * Dagger factory that produces ClientApi by calling DataModule.provideClientApi with the current
 * values of five providers. It caches nothing itself: every get calls the module again, so the
 * single shared instance comes from the ScopedProvider the component wraps around it. create is
 * the static entry point the component uses.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final DataModule module;

  private final Provider<RestAdapter.Log> logProvider;

  private final Provider<Converter> converterProvider;

  private final Provider<RequestInterceptor> interceptorProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Client> clientProvider;

  /**
   * The asserts take effect only when the JVM runs with assertions enabled; otherwise a null
   * provider is stored and causes a NullPointerException in get.
   */
  public DataModule_ProvideClientApiFactory(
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
  public ClientApi get() {
    // Each dependency provider is asked for its value in argument order; with scoped providers
    // these are the same shared instances on every call.
    ClientApi provided =
        module.provideClientApi(
            logProvider.get(),
            converterProvider.get(),
            interceptorProvider.get(),
            errorHandlerProvider.get(),
            clientProvider.get());
    // Turns a null return from the module into an immediate exception with a fixed message instead
    // of passing null to the injector.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(
      DataModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
    return new DataModule_ProvideClientApiFactory(
        module,
        logProvider,
        converterProvider,
        interceptorProvider,
        errorHandlerProvider,
        clientProvider);
  }
}
