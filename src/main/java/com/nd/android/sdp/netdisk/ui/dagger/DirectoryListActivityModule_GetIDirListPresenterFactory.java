/*
 * Dagger factory for the folder-picker presenter. get calls the module's getIDirListPresenter on
 * every call and caches nothing itself, so each call returns whatever the module hands back.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

import dagger.internal.Factory;

/** Factory of {@link DirectoryListActivityModule#getIDirListPresenter()}. */
public final class DirectoryListActivityModule_GetIDirListPresenterFactory implements Factory<DirectoryListPresenter> {
    private final DirectoryListActivityModule module;

    public DirectoryListActivityModule_GetIDirListPresenterFactory(DirectoryListActivityModule module) {
        this.module = module;
    }

    @Override
    public DirectoryListPresenter get() {
        return module.getIDirListPresenter();
    }

    public static Factory<DirectoryListPresenter> create(DirectoryListActivityModule module) {
        return new DirectoryListActivityModule_GetIDirListPresenterFactory(module);
    }
}
