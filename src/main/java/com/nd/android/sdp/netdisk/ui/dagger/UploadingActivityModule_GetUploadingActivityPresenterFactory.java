/*
 * Dagger factory for the transfer list's presenter. get calls the module's
 * getUploadingActivityPresenter on every call and keeps no instance of its own, so each call
 * returns whatever the module hands back.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import dagger.internal.Factory;

/** Factory of {@link UploadingActivityModule#getUploadingActivityPresenter()}. */
public final class UploadingActivityModule_GetUploadingActivityPresenterFactory implements Factory<UploadingActivityPresenter> {
    private final UploadingActivityModule module;

    public UploadingActivityModule_GetUploadingActivityPresenterFactory(UploadingActivityModule module) {
        this.module = module;
    }

    @Override
    public UploadingActivityPresenter get() {
        return module.getUploadingActivityPresenter();
    }

    public static Factory<UploadingActivityPresenter> create(UploadingActivityModule module) {
        return new UploadingActivityModule_GetUploadingActivityPresenterFactory(module);
    }
}
