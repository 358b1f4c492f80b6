/*
 * Provider of the module's Retrofit log, which writes to the debug log.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import dagger.internal.Factory;
import retrofit.RestAdapter;

/** Dagger's factory of the module's providerLog(). */
public final class DataClientModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
    private final DataClientModule module;

    public DataClientModule_ProviderLogFactory(DataClientModule module) {
        // Checked only with assertions enabled; otherwise a null module fails in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public RestAdapter.Log get() {
        // Each get() returns a new Log instance from the module.
        RestAdapter.Log provided = module.providerLog();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<RestAdapter.Log> create(DataClientModule module) {
        return new DataClientModule_ProviderLogFactory(module);
    }
}
