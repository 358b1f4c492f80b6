/*
 * A Dagger factory that makes the ClientApi by calling ElearningDataModule.provideClientApi with a
 * context and an interceptor taken from the providers it holds. The factory creates a new value on
 * each get and does no caching of its own. The component wraps it in a ScopedProvider.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.data.client.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

public final class ElearningDataModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final ElearningDataModule module;

  private final Provider<Context> contextProvider;
  
  private final Provider<RequestInterceptor> clientRequestInterceptorProvider;

  public ElearningDataModule_ProvideClientApiFactory(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> clientRequestInterceptorProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientRequestInterceptorProvider != null;
    this.clientRequestInterceptorProvider = clientRequestInterceptorProvider;
  }

  @Override
  public ClientApi get() {  
    // Both providers are resolved on every call, before the module method runs.
    ClientApi provided = module.provideClientApi(contextProvider.get(), clientRequestInterceptorProvider.get());
    // A null from the module becomes a NullPointerException here, so callers never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * The static creator is what the component calls, passing in the shared context provider and the
   * "now" interceptor provider.
   */
  public static Factory<ClientApi> create(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> clientRequestInterceptorProvider) {  
    return new ElearningDataModule_ProvideClientApiFactory(module, contextProvider, clientRequestInterceptorProvider);
  }
}
