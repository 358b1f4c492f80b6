/*
 * Dagger members injector that fills UIVSOperator's logger, invalid-duration and app-context
 * fields from three providers. injectMembers throws for a null instance, then sets all three
 * fields, calling each provider's get() once. Each static inject method sets one field without the
 * null check.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UIVSOperator_MembersInjector implements MembersInjector<UIVSOperator> {
    private final Provider<ILog> mILogProvider;
    /**
     * Yields a boxed Long that is unboxed into a long field, so a null from this provider throws a
     * NullPointerException during injection.
     */
    private final Provider<Long> mInvalidDurationProvider;
    private final Provider<Context> mAppContextProvider;

    public UIVSOperator_MembersInjector(
            Provider<ILog> mILogProvider, Provider<Long> mInvalidDurationProvider, Provider<Context> mAppContextProvider) {
        assert mILogProvider != null;
        this.mILogProvider = mILogProvider;
        assert mInvalidDurationProvider != null;
        this.mInvalidDurationProvider = mInvalidDurationProvider;
        assert mAppContextProvider != null;
        this.mAppContextProvider = mAppContextProvider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static MembersInjector<UIVSOperator> create(
            Provider<ILog> mILogProvider,
            Provider<Long> mInvalidDurationProvider,
            Provider<Context> mAppContextProvider) {
        return new UIVSOperator_MembersInjector(
                mILogProvider, mInvalidDurationProvider, mAppContextProvider);
    }

    @Override
    public void injectMembers(UIVSOperator instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mILog = mILogProvider.get();
        instance.mInvalidDuration = mInvalidDurationProvider.get();
        instance.mAppContext = mAppContextProvider.get();
    }

    public static void injectMILog(UIVSOperator instance, Provider<ILog> mILogProvider) {
        instance.mILog = mILogProvider.get();
    }

    /**
     * The same unboxing rule applies here: the provider must return a non-null Long.
     */
    public static void injectMInvalidDuration(
            UIVSOperator instance, Provider<Long> mInvalidDurationProvider) {
        instance.mInvalidDuration = mInvalidDurationProvider.get();
    }

    public static void injectMAppContext(UIVSOperator instance, Provider<Context> mAppContextProvider) {
        instance.mAppContext = mAppContextProvider.get();
    }
}
