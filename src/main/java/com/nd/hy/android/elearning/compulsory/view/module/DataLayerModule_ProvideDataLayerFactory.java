/*
 * Builds the DataLayer for dependency injection. Each get() asks the provider for an ApiService,
 * passes it to the module's provideDataLayer and returns the result. A null result is refused with
 * a NullPointerException. The static create method is the way to obtain the factory.
 */
package com.nd.hy.android.elearning.compulsory.view.module;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 提供 DataLayer
 */
public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
    private final DataLayerModule module;

    private final Provider<DataLayer.ApiService> apiServiceProvider;

    public DataLayerModule_ProvideDataLayerFactory(final DataLayerModule module, final Provider<DataLayer.ApiService> apiServiceProvider) {
        assert module != null;
        this.module = module;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public DataLayer get() {
        // A fresh get() on the provider runs on every call, so whether the same ApiService comes
        // back depends on how that provider is scoped.
        DataLayer provided = module.provideDataLayer(apiServiceProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer> create(final DataLayerModule module, final Provider<DataLayer.ApiService> apiServiceProvider) {
        return new DataLayerModule_ProvideDataLayerFactory(module, apiServiceProvider);
    }
}
