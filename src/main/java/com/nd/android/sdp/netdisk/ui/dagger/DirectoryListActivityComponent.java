package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

/** The part of the graph of one {@link DirectoryListActivity}: its presenter. */
@ActivityScope
@dagger.Subcomponent(modules = DirectoryListActivityModule.class)
public interface DirectoryListActivityComponent {

    DirectoryListActivity inject(DirectoryListActivity pHost);

    DirectoryListPresenter presenter();
}
