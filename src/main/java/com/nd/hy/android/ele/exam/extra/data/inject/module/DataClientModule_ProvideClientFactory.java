/*
 * Provider that hands out the module's HTTP client and rejects a null one.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import dagger.internal.Factory;
import retrofit.client.Client;

/** Dagger's factory of the module's provideClient(). */
public final class DataClientModule_ProvideClientFactory implements Factory<Client> {
    private final DataClientModule module;

    public DataClientModule_ProvideClientFactory(DataClientModule module) {
        // The assert only fires when Java assertions are on; otherwise a null module fails later,
        // in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public Client get() {
        // provideClient builds a new UrlConnectionClient, so each get() returns a separate client.
        Client provided = module.provideClient();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Client> create(DataClientModule module) {
        return new DataClientModule_ProvideClientFactory(module);
    }
}
