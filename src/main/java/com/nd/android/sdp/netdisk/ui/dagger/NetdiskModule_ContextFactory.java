/*
 * Dagger factory for the application context. get calls the module's context method on every call
 * and keeps nothing itself.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import dagger.internal.Factory;

/** Factory of {@link NetdiskModule#context()}. */
public final class NetdiskModule_ContextFactory implements Factory<Context> {
    private final NetdiskModule module;

    public NetdiskModule_ContextFactory(NetdiskModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return module.context();
    }

    public static Factory<Context> create(NetdiskModule module) {
        return new NetdiskModule_ContextFactory(module);
    }
}
