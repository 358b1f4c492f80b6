/*
 * Dagger factory for the net disk screen's presenter. get calls the module's
 * getINetFileListPresenter on every call and keeps no instance of its own, so each call returns
 * whatever the module hands back.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

import dagger.internal.Factory;

/** Factory of {@link FileListActivityModule#getINetFileListPresenter()}. */
public final class FileListActivityModule_GetINetFileListPresenterFactory implements Factory<FileListActivityPresenter> {
    private final FileListActivityModule module;

    public FileListActivityModule_GetINetFileListPresenterFactory(FileListActivityModule module) {
        this.module = module;
    }

    @Override
    public FileListActivityPresenter get() {
        return module.getINetFileListPresenter();
    }

    public static Factory<FileListActivityPresenter> create(FileListActivityModule module) {
        return new FileListActivityModule_GetINetFileListPresenterFactory(module);
    }
}
