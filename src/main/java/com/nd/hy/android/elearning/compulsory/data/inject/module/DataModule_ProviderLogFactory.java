/*
 * Gives the RestAdapter.Log that DataModule.providerLog builds. The module is asked on each get(),
 * and a null result is rejected with a NullPointerException.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;
import retrofit.RestAdapter;

public final class DataModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
  private final DataModule module;

  public DataModule_ProviderLogFactory(DataModule module) {
    // Active only with assertions on; otherwise a null module fails when get() first calls
    // providerLog.
    assert module != null;
    this.module = module;
  }

  @Override
  public RestAdapter.Log get() {
    RestAdapter.Log provided = module.providerLog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter.Log> create(DataModule module) {
    return new DataModule_ProviderLogFactory(module);
  }
}
