/*
 * Supplies the host FileListActivity, and a FileListActivityPresenterImpl constructed with it, to
 * a file-list child component. The activity given to the constructor is held for the module's
 * lifetime and returned on every call.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl;

import dagger.Provides;

@dagger.Module
public class FileListActivityModule {

    private final FileListActivity hostActivity;

    public FileListActivityModule(FileListActivity pFileListActivity){
        hostActivity = pFileListActivity;
    }

    @Provides
    @ActivityScope
    public FileListActivity fileListActivity(){
        return hostActivity;
    }

    @Provides
    @ActivityScope
    public FileListActivityPresenter getINetFileListPresenter(){
        // A new presenter on each call; the child component's scoped provider ensures this runs
        // once per child.
        return new FileListActivityPresenterImpl(hostActivity);
    }

}
