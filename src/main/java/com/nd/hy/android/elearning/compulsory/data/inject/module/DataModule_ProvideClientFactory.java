/*
 * Hands out the Retrofit Client built by DataModule.provideClient, calling that method on every
 * get() without keeping an instance itself; a null result is refused.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;
import retrofit.client.Client;

public final class DataModule_ProvideClientFactory implements Factory<Client> {
  private final DataModule module;

  public DataModule_ProvideClientFactory(DataModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(DataModule module) {
    return new DataModule_ProvideClientFactory(module);
  }
}
