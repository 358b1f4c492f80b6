/*
 * Dagger factory for the SDK. get calls the module's netDiskSdk on every call, and that method
 * returns the static NetDiskSdk.instance.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.internal.Factory;

/** Factory of {@link NetdiskModule#netDiskSdk()}. */
public final class NetdiskModule_NetDiskSdkFactory implements Factory<NetDiskSdk> {
    private final NetdiskModule module;

    public NetdiskModule_NetDiskSdkFactory(NetdiskModule module) {
        this.module = module;
    }

    @Override
    public NetDiskSdk get() {
        return module.netDiskSdk();
    }

    public static Factory<NetDiskSdk> create(NetdiskModule module) {
        return new NetdiskModule_NetDiskSdkFactory(module);
    }
}
