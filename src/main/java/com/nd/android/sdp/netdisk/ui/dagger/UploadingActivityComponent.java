package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

/** The part of the graph of one {@link UploadingActivity}: its presenter. */
@ActivityScope
@dagger.Subcomponent(modules = UploadingActivityModule.class)
public interface UploadingActivityComponent {

    UploadingActivity inject(UploadingActivity pHost);

    UploadingActivityPresenter presenter();
}
