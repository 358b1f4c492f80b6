/*
 * Supplies a FileListContent view, and a new presenter built around it, to a file-list-view child
 * component. Neither method is scoped, so the presenter method gives a fresh instance every time
 * it is called.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;

import dagger.Provides;

@dagger.Module
public class FileListViewModule {

    private final FileListContent hostContent;

    public FileListViewModule(FileListContent pFileListActivity){
        hostContent = pFileListActivity;
    }

    @Provides
    public FileListContent fileListActivity(){
        return hostContent;
    }

    @Provides
    public FileListViewPresenter getINetFileListPresenter(){
        // No scope annotation, so every request through the child component's presenter provider
        // creates another presenter for the same content view.
        return new FileListViewPresenterImpl(hostContent);
    }

}
