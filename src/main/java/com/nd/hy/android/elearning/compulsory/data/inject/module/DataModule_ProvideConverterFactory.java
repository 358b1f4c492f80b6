/*
 * Supplies the Converter from DataModule.provideConverter. Each get() calls the module again, and
 * a null result is turned into a NullPointerException.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;
import retrofit.converter.Converter;

public final class DataModule_ProvideConverterFactory implements Factory<Converter> {
  private final DataModule module;

  public DataModule_ProvideConverterFactory(DataModule module) {
    // Checked only with assertions on; without them a null module shows up on the first get()
    // call.
    assert module != null;
    this.module = module;
  }

  @Override
  public Converter get() {
    Converter provided = module.provideConverter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(DataModule module) {
    return new DataModule_ProvideConverterFactory(module);
  }
}
