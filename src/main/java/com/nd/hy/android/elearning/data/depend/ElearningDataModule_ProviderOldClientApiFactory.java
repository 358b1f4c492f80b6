/*
 * A Dagger factory for OldClientApi that passes a context and an interceptor from its providers to
 * ElearningDataModule.providerOldClientApi. It builds a value on each get, and the component makes
 * it a single instance by wrapping the factory in a ScopedProvider.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.data.client.OldClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

public final class ElearningDataModule_ProviderOldClientApiFactory implements Factory<OldClientApi> {
  private final ElearningDataModule module;

  private final Provider<Context> contextProvider;
  
  private final Provider<RequestInterceptor> clientRequestInterceptorProvider;

  public ElearningDataModule_ProviderOldClientApiFactory(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> clientRequestInterceptorProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientRequestInterceptorProvider != null;
    this.clientRequestInterceptorProvider = clientRequestInterceptorProvider;
  }

  @Override
  public OldClientApi get() {  
    // The providers are resolved on each call, and the interceptor here comes from the component's
    // "old" interceptor provider.
    OldClientApi provided = module.providerOldClientApi(contextProvider.get(), clientRequestInterceptorProvider.get());
    // A null from the module method becomes a NullPointerException, so callers never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * The component calls this with the shared context provider and the old interceptor provider.
   */
  public static Factory<OldClientApi> create(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> clientRequestInterceptorProvider) {  
    return new ElearningDataModule_ProviderOldClientApiFactory(module, contextProvider, clientRequestInterceptorProvider);
  }
}
