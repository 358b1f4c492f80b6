package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

/** The part of the graph of one {@link FileListActivity}: its presenter. */
@ActivityScope
@dagger.Subcomponent(modules = FileListActivityModule.class)
public interface FileListActivityComponent {

    FileListActivity inject(FileListActivity pHost);

    FileListActivityPresenter presenter();
}
