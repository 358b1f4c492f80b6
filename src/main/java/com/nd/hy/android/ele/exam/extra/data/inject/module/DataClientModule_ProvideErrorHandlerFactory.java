/*
 * Provider that hands out the module's Retrofit error handler.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import dagger.internal.Factory;
import retrofit.ErrorHandler;

/** Dagger's factory of the module's provideErrorHandler(). */
public final class DataClientModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
    private final DataClientModule module;

    public DataClientModule_ProvideErrorHandlerFactory(DataClientModule module) {
        // Checked only with assertions enabled; otherwise a null module fails in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public ErrorHandler get() {
        // Each get() yields a new BasicErrorHandler.
        ErrorHandler provided = module.provideErrorHandler();
        // A null from the module fails here instead of reaching the RestAdapter builder.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ErrorHandler> create(DataClientModule module) {
        return new DataClientModule_ProvideErrorHandlerFactory(module);
    }
}
