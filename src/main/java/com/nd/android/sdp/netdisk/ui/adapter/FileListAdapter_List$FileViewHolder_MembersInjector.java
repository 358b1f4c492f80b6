/*
 * Sets the SDK field of a FileListAdapter_List row holder for Dagger. injectMembers first passes
 * the holder to the supertype injector, which sets any fields the parent class injects, and then
 * writes the SDK from its provider into the package-private field. That field is package-private,
 * and this class is in the same package, so it can write the field directly.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Injector of {@link FileListAdapter_List.FileViewHolder}: the net disk SDK. */
public final class FileListAdapter_List$FileViewHolder_MembersInjector implements MembersInjector<FileListAdapter_List.FileViewHolder> {
    private final MembersInjector<FileListAdapter_List.FileViewHolder> supertypeInjector;
    private final Provider<NetDiskSdk> netDiskSdkProvider;

    public FileListAdapter_List$FileViewHolder_MembersInjector(MembersInjector<FileListAdapter_List.FileViewHolder> supertypeInjector,
                                                              Provider<NetDiskSdk> netDiskSdkProvider) {
        this.supertypeInjector = supertypeInjector;
        this.netDiskSdkProvider = netDiskSdkProvider;
    }

    @Override
    public void injectMembers(FileListAdapter_List.FileViewHolder instance) {
        supertypeInjector.injectMembers(instance);
        // The provider is asked again on each injection; this class keeps no SDK of its own.
        instance.netDiskSdk = netDiskSdkProvider.get();
    }

    public static MembersInjector<FileListAdapter_List.FileViewHolder> create(
            MembersInjector<FileListAdapter_List.FileViewHolder> supertypeInjector, Provider<NetDiskSdk> netDiskSdkProvider) {
        return new FileListAdapter_List$FileViewHolder_MembersInjector(supertypeInjector, netDiskSdkProvider);
    }
}
