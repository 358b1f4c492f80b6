/*
 * Supplies the host DirectoryListActivity, and a directory-list presenter built around it, to a
 * directory-list child component. The module keeps the activity it was constructed with, so one
 * module serves exactly one activity.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl;

import dagger.Provides;

@dagger.Module
public class DirectoryListActivityModule {

    private final DirectoryListActivity hostActivity;

    public DirectoryListActivityModule(DirectoryListActivity pDirectoryListActivity){
        hostActivity = pDirectoryListActivity;
    }

    @Provides
    @ActivityScope
    public DirectoryListActivity dirListActivity(){
        return hostActivity;
    }

    @Provides
    @ActivityScope
    public DirectoryListPresenter getIDirListPresenter(){
        // Each call makes a new presenter; in the child component the ActivityScope wrapper makes
        // it run once per child.
        return new DirectoryListPresenterImpl(hostActivity);
    }
}
