/*
 * Supplies the shared parts of the root graph. Each part is marked @Singleton, so one graph makes
 * it only once. DaggerInstance.release drops the graph and all these parts with it, so the next
 * graph reads the context and the uid afresh.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Provides;

/** The net disk's shared parts: the application context, the signed-in user's uid, the SDK and the local files. */
@dagger.Module
public class NetdiskModule {

    @Provides
    @Singleton
    @Named("application_context")
    public Context context() {
        // Uses the application context, so a long-lived single instance does not hold on to a
        // screen.
        return NetDiskSdkGlobalParam.getContext().getApplicationContext();
    }

    @Provides
    @Singleton
    @Named("uid")
    public Long uid() {
        return Long.valueOf(NetDiskSdkGlobalParam.getUri());
    }

    @Provides
    @Singleton
    public NetDiskSdk netDiskSdk() {
        return NetDiskSdk.instance;
    }

    @Provides
    @Singleton
    public LocalFileUtil localFileUtil() {
        LocalFileUtil util = new LocalFileUtil();
        // Fills the new util's context and uid through the root graph, the same graph that is
        // calling this method.
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(util);
        return util;
    }

    @Provides
    @Singleton
    public DownloadUploadUtil downloadUploadUtil() {
        return DownloadUploadUtil.getInstance();
    }
}
