/*
 * Provider of the request interceptor that the module builds for the configured base URL.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import dagger.internal.Factory;
import retrofit.RequestInterceptor;

/** Dagger's factory of the module's provideRequestInterceptor(). */
public final class DataClientModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
    private final DataClientModule module;

    public DataClientModule_ProvideRequestInterceptorFactory(DataClientModule module) {
        // Checked only with assertions enabled; otherwise a null module fails in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public RequestInterceptor get() {
        // The base URL is read from ExamDataConfig on every get(), so the interceptor matches the
        // config as it stands at that moment.
        RequestInterceptor provided = module.provideRequestInterceptor();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<RequestInterceptor> create(DataClientModule module) {
        return new DataClientModule_ProvideRequestInterceptorFactory(module);
    }
}
