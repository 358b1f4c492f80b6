/*
 * Dagger factory for the presenter of one folder's list view. get calls the module's
 * getINetFileListPresenter on every call and holds no instance of its own.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import dagger.internal.Factory;

/** Factory of {@link FileListViewModule#getINetFileListPresenter()}. */
public final class FileListViewModule_GetINetFileListPresenterFactory implements Factory<FileListViewPresenter> {
    private final FileListViewModule module;

    public FileListViewModule_GetINetFileListPresenterFactory(FileListViewModule module) {
        this.module = module;
    }

    @Override
    public FileListViewPresenter get() {
        return module.getINetFileListPresenter();
    }

    public static Factory<FileListViewPresenter> create(FileListViewModule module) {
        return new FileListViewModule_GetINetFileListPresenterFactory(module);
    }
}
