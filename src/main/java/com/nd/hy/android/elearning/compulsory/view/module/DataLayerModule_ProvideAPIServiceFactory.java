/*
 * Produces the ApiService by calling the module's provideAPIService on every get. Nothing is
 * cached here, so each get builds a new ApiServiceManager.
 */
package com.nd.hy.android.elearning.compulsory.view.module;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import dagger.internal.Factory;

public final class DataLayerModule_ProvideAPIServiceFactory implements Factory<DataLayer.ApiService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideAPIServiceFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.ApiService get() {
    DataLayer.ApiService provided = module.provideAPIService();
    // A null from the module is turned into an immediate NullPointerException rather than being
    // handed to dependents.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.ApiService> create(DataLayerModule module) {
    return new DataLayerModule_ProvideAPIServiceFactory(module);
  }
}
