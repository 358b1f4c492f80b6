/*
 * Supplies the module's old-client RequestInterceptor through a dagger Factory.
 */
package com.nd.hy.android.elearning.data.depend;

import dagger.internal.Factory;
import retrofit.RequestInterceptor;

public final class ElearningDataModule_ProvideOldClientRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final ElearningDataModule module;

  /**
   * The assert holds only when assertions are enabled. Otherwise a null module shows up as a
   * failure inside get().
   */
  public ElearningDataModule_ProvideOldClientRequestInterceptorFactory(ElearningDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    // Each get() asks the module anew. A null interceptor throws, since its provider is not
    // @Nullable.
    RequestInterceptor provided = module.provideOldClientRequestInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(ElearningDataModule module) {
    return new ElearningDataModule_ProvideOldClientRequestInterceptorFactory(module);
  }
}
