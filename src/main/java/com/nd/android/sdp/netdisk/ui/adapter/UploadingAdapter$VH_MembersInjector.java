/*
 * Sets the SDK field of an UploadingAdapter row holder for Dagger. The supertype injector runs
 * first and sets any parent-class fields, and then the SDK from the provider is written into the
 * package-private field. That write works because this class is in the same package as the holder.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Injector of {@link UploadingAdapter.VH}: the net disk SDK. */
public final class UploadingAdapter$VH_MembersInjector implements MembersInjector<UploadingAdapter.VH> {
    private final MembersInjector<UploadingAdapter.VH> supertypeInjector;
    private final Provider<NetDiskSdk> netDiskSdkProvider;

    public UploadingAdapter$VH_MembersInjector(MembersInjector<UploadingAdapter.VH> supertypeInjector,
                                                              Provider<NetDiskSdk> netDiskSdkProvider) {
        this.supertypeInjector = supertypeInjector;
        this.netDiskSdkProvider = netDiskSdkProvider;
    }

    @Override
    public void injectMembers(UploadingAdapter.VH instance) {
        supertypeInjector.injectMembers(instance);
        // The provider is asked again on each injection.
        instance.netDiskSdk = netDiskSdkProvider.get();
    }

    public static MembersInjector<UploadingAdapter.VH> create(
            MembersInjector<UploadingAdapter.VH> supertypeInjector, Provider<NetDiskSdk> netDiskSdkProvider) {
        return new UploadingAdapter$VH_MembersInjector(supertypeInjector, netDiskSdkProvider);
    }
}
