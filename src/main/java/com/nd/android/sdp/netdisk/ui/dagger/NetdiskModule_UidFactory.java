/*
 * Dagger factory for the signed-in user's uid. get calls the module's uid method on every call and
 * caches nothing itself.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import dagger.internal.Factory;

/** Factory of {@link NetdiskModule#uid()}. */
public final class NetdiskModule_UidFactory implements Factory<Long> {
    private final NetdiskModule module;

    public NetdiskModule_UidFactory(NetdiskModule module) {
        this.module = module;
    }

    @Override
    public Long get() {
        return module.uid();
    }

    public static Factory<Long> create(NetdiskModule module) {
        return new NetdiskModule_UidFactory(module);
    }
}
