/*
 * Provides the Retrofit ErrorHandler that DataModule.provideErrorHandler returns. Each get() asks
 * the module anew and refuses a null value.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;
import retrofit.ErrorHandler;

public final class DataModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
  private final DataModule module;

  public DataModule_ProvideErrorHandlerFactory(DataModule module) {
    // With assertions disabled, this check is skipped and a null module only fails when get()
    // calls into it.
    assert module != null;
    this.module = module;
  }

  @Override
  public ErrorHandler get() {
    ErrorHandler provided = module.provideErrorHandler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ErrorHandler> create(DataModule module) {
    return new DataModule_ProvideErrorHandlerFactory(module);
  }
}
