/*
 * Supplies the module's global Android Context through a dagger Factory.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;
import dagger.internal.Factory;

public final class ElearningDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final ElearningDataModule module;

  /**
   * The assert runs only with assertions enabled, so a null module may instead fail at the first
   * get().
   */
  public ElearningDataModule_ProvideGlobalContextFactory(ElearningDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // Each get() calls the module again, and a null Context ends in a NullPointerException rather
    // than being handed on.
    Context provided = module.provideGlobalContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ElearningDataModule module) {
    return new ElearningDataModule_ProvideGlobalContextFactory(module);
  }
}
