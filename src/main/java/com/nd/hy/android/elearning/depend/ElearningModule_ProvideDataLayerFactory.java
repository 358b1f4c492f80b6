/*
 * Dagger factory that hands out the data layer of ElearningModule, calling provideDataLayer on
 * each get and refusing a null result.
 */
package com.nd.hy.android.elearning.depend;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import dagger.internal.Factory;

public final class ElearningModule_ProvideDataLayerFactory implements Factory<ElearningDataLayer> {
  private final ElearningModule module;

  public ElearningModule_ProvideDataLayerFactory(ElearningModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ElearningDataLayer get() {
    // Each call here builds a new data layer; sharing one instance comes from the component's
    // singleton scope.
    ElearningDataLayer provided = module.provideDataLayer();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ElearningDataLayer> create(ElearningModule module) {
    return new ElearningModule_ProvideDataLayerFactory(module);
  }
}
