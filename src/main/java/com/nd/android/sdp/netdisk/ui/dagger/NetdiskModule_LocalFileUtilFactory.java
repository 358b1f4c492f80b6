/*
 * Dagger factory for LocalFileUtil. get calls the module's localFileUtil on every call, and that
 * method builds a new util and injects it through the root graph.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.internal.Factory;

/** Factory of {@link NetdiskModule#localFileUtil()}. */
public final class NetdiskModule_LocalFileUtilFactory implements Factory<LocalFileUtil> {
    private final NetdiskModule module;

    public NetdiskModule_LocalFileUtilFactory(NetdiskModule module) {
        this.module = module;
    }

    @Override
    public LocalFileUtil get() {
        return module.localFileUtil();
    }

    public static Factory<LocalFileUtil> create(NetdiskModule module) {
        return new NetdiskModule_LocalFileUtilFactory(module);
    }
}
