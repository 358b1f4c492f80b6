/*
 * Supplies the RequestInterceptor from DataModule.provideRequestInterceptor. The module is called
 * on every get(), and a null result throws instead of being handed on.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;
import retrofit.RequestInterceptor;

public final class DataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final DataModule module;

  public DataModule_ProvideRequestInterceptorFactory(DataModule module) {
    // This guard holds only when assertions are enabled; otherwise a null module is first noticed
    // when get() dereferences it.
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(DataModule module) {
    return new DataModule_ProvideRequestInterceptorFactory(module);
  }
}
