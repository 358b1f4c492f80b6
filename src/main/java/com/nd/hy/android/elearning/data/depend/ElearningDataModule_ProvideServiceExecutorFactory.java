/*
 * Supplies the module's service Executor through a dagger Factory.
 */
package com.nd.hy.android.elearning.data.depend;

import dagger.internal.Factory;
import java.util.concurrent.Executor;

public final class ElearningDataModule_ProvideServiceExecutorFactory implements Factory<Executor> {
  private final ElearningDataModule module;

  /**
   * The assert is checked only with assertions enabled, so a null module may otherwise fail only
   * in get().
   */
  public ElearningDataModule_ProvideServiceExecutorFactory(ElearningDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Executor get() {
    // Each get() asks the module again, and a null Executor is rejected with a
    // NullPointerException.
    Executor provided = module.provideServiceExecutor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Executor> create(ElearningDataModule module) {
    return new ElearningDataModule_ProvideServiceExecutorFactory(module);
  }
}
