package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.view.FileListContent;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

/** The part of the graph of one {@link FileListContent}: its presenter. */
@dagger.Subcomponent(modules = FileListViewModule.class)
public interface FileListViewComponent {

    FileListContent inject(FileListContent pHost);

    FileListViewPresenter presenter();
}
