/*
 * Dagger factory for the download and upload helper. get calls the module's downloadUploadUtil on
 * every call, and that method returns DownloadUploadUtil.getInstance().
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;

import dagger.internal.Factory;

/** Factory of {@link NetdiskModule#downloadUploadUtil()}. */
public final class NetdiskModule_DownloadUploadUtilFactory implements Factory<DownloadUploadUtil> {
    private final NetdiskModule module;

    public NetdiskModule_DownloadUploadUtilFactory(NetdiskModule module) {
        this.module = module;
    }

    @Override
    public DownloadUploadUtil get() {
        return module.downloadUploadUtil();
    }

    public static Factory<DownloadUploadUtil> create(NetdiskModule module) {
        return new NetdiskModule_DownloadUploadUtilFactory(module);
    }
}
