package com.nd.android.sdp.netdisk.ui.presenter;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;

import java.util.List;

/**
 * One folder's list: loads it (strategy 4 the local cache, 2 the server, 6 both) and sorts it.
 * Loading states: 1 loading, 2 failed, 3 empty, 4 and 5 shown.
 */
public interface FileListViewPresenter {

    void sort(List<NetDiskDentry> netDiskDentries, SortType sortType);

    void onDetached();

    void onViewShow(NetDiskDentry netDiskDentry, int strategy);

    SortType getSortType();

    interface View {
        void setTitle(NetDiskDentry netDiskDentry);

        void setLoadingStatus(int status);

        void pushToStack(NetDiskDentry netDiskDentry);

        void setRootDentry(NetDiskDentry netDiskDentry);

        void setNetDiskDentries(List<NetDiskDentry> dentries);

        void refreshDiskDentries(List<NetDiskDentry> dentries);

        void getDataComplete();

        void error(Throwable e);
    }
}
