/*
 * Root Dagger graph of the net disk UI, which DaggerInstance holds and which is built from
 * NetdiskModule. Each inject method fills the @Inject fields of one type on an object that is
 * built elsewhere; the row holders, for example, call inject from their own constructors. Each
 * plus method makes a child graph for one screen, and that child graph reuses this graph's
 * single-instance parts.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import javax.inject.Singleton;

/** The net disk's object graph: the SDK, the local files, the context and uid, and each screen's part. */
@Singleton
@dagger.Component(modules = NetdiskModule.class)
public interface NetdiskCmp {

    void inject(FileListActivityPresenterImpl pPresenter);

    void inject(UploadingActivityPresenterImpl pPresenter);

    void inject(LocalFileUtil pUtil);

    void inject(FileListAdapter_List.FileViewHolder pFileViewHolder);

    void inject(UploadingAdapter.VH pVH);

    void inject(FileListAdapter pFileListAdapter);

    void inject(DirectoryListPresenterImpl pDirectoryListPresenter);

    void inject(FileListViewPresenterImpl pDirectoryListPresenter);

    void inject(ChooseNetDiskFileActivity pChooseNetDiskFileActivity);

    /**
     * The child graph uses the module it is given, so the caller must build that module first.
     */
    FileListActivityComponent plus(FileListActivityModule pModule);

    UploadingActivityComponent plus(UploadingActivityModule pModule);

    DirectoryListActivityComponent plus(DirectoryListActivityModule pModule);

    FileListViewComponent plus(FileListViewModule pModule);
}
