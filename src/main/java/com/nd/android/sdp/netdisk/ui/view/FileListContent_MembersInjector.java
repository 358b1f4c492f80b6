/*
 * Dagger members injector for FileListContent. It runs the supertype injector first and then
 * writes presenter and netDiskSdk straight into the view's package-private fields. Each
 * injectMembers call asks both providers again, so whether an instance is shared depends on the
 * provider's scope. create only wraps the three arguments.
 */
package com.nd.android.sdp.netdisk.ui.view;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Injector of {@link FileListContent}: its presenter and the net disk SDK. */
public final class FileListContent_MembersInjector implements MembersInjector<FileListContent> {
    private final MembersInjector<FileListContent> supertypeInjector;
    private final Provider<FileListViewPresenter> presenterProvider;
    private final Provider<NetDiskSdk> netDiskSdkProvider;

    public FileListContent_MembersInjector(MembersInjector<FileListContent> supertypeInjector,
                                           Provider<FileListViewPresenter> presenterProvider, Provider<NetDiskSdk> netDiskSdkProvider) {
        this.supertypeInjector = supertypeInjector;
        this.presenterProvider = presenterProvider;
        this.netDiskSdkProvider = netDiskSdkProvider;
    }

    @Override
    public void injectMembers(FileListContent instance) {
        // Supertype fields go first, so the fields of this class are written afterwards and
        // override nothing the supertype sets.
        supertypeInjector.injectMembers(instance);
        instance.presenter = presenterProvider.get();
        instance.netDiskSdk = netDiskSdkProvider.get();
    }

    public static MembersInjector<FileListContent> create(MembersInjector<FileListContent> supertypeInjector,
                                                          Provider<FileListViewPresenter> presenterProvider, Provider<NetDiskSdk> netDiskSdkProvider) {
        return new FileListContent_MembersInjector(supertypeInjector, presenterProvider, netDiskSdkProvider);
    }
}
