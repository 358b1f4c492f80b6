/*
 * Sets LocalFileUtil's context and uid fields for Dagger, reading each value from its provider on
 * every injection. Both fields are package-private, so this class, which is in the same package,
 * writes them directly.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Injector of {@link LocalFileUtil}: the application context and the user's uid. */
public final class LocalFileUtil_MembersInjector implements MembersInjector<LocalFileUtil> {
    private final Provider<Context> contextProvider;
    private final Provider<Long> uidProvider;

    public LocalFileUtil_MembersInjector(Provider<Context> contextProvider, Provider<Long> uidProvider) {
        this.contextProvider = contextProvider;
        this.uidProvider = uidProvider;
    }

    @Override
    public void injectMembers(LocalFileUtil instance) {
        // A null target fails at once, with a message that names the cause.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = contextProvider.get();
        instance.uid = uidProvider.get();
    }

    public static MembersInjector<LocalFileUtil> create(Provider<Context> contextProvider, Provider<Long> uidProvider) {
        return new LocalFileUtil_MembersInjector(contextProvider, uidProvider);
    }
}
