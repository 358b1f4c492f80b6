/*
 * Supplies the host UploadingActivity, and an UploadingActivityPresenterImpl constructed with it,
 * to an uploading child component. The module holds the activity passed to its constructor and
 * returns that same activity on every call.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl;

import dagger.Provides;

@dagger.Module
public class UploadingActivityModule {

    private final UploadingActivity hostActivity;

    public UploadingActivityModule(UploadingActivity pUploadingActivity){
        hostActivity = pUploadingActivity;
    }

    @Provides
    @ActivityScope
    public UploadingActivity fileListActivity(){
        return hostActivity;
    }

    @Provides
    @ActivityScope
    public UploadingActivityPresenter getUploadingActivityPresenter(){
        // A new presenter on each call; the uploading child wraps this in a scoped provider, so it
        // runs once per child.
        return new UploadingActivityPresenterImpl(hostActivity);
    }

}
