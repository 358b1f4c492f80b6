/*
 * Provider that hands out the module's Jackson converter and rejects a null one.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import dagger.internal.Factory;
import retrofit.converter.Converter;

/** Dagger's factory of the module's provideConverter(). */
public final class DataClientModule_ProvideConverterFactory implements Factory<Converter> {
    private final DataClientModule module;

    public DataClientModule_ProvideConverterFactory(DataClientModule module) {
        // Checked only with assertions enabled; otherwise a null module surfaces as a
        // NullPointerException in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public Converter get() {
        // Each get() builds a new JacksonConverter over ObjectMapperUtils' mapper.
        Converter provided = module.provideConverter();
        // A null from the module fails here instead of reaching the RestAdapter builder.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Converter> create(DataClientModule module) {
        return new DataClientModule_ProvideConverterFactory(module);
    }
}
