/*
 * Contract between the net disk screen and the presenter that carries out its actions on entries.
 * Results come back through the View: pending and clearPending around work in progress, add,
 * delete and update for a single entry, moveComplete with both folder ids, snackUpload for
 * uploads, and error or toast on failure.
 */
package com.nd.android.sdp.netdisk.ui.presenter;

import android.content.Context;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.enunn.ViewType;

import java.util.List;
import java.util.UUID;

/** The net disk screen's actions: upload, new folder, delete, rename, move, forward, open or download. */
public interface FileListActivityPresenter {

    void uploadFile(NetDiskDentry pParentDentry, List<String> pLocalPath);

    void createFolder(NetDiskDentry pNetDiskDentry, String pFolderName);

    void delete(NetDiskDentry pNetDiskDentry);

    void rename(UUID pUUID, String newName, String oldName);

    void move(UUID pParentId, UUID pTargetId, NetDiskDentry pMove);

    void forward(Context pContext, NetDiskDentry pNetDiskDentry);

    void view(ViewType pViewType);

    /**
     * These methods take the row holder, so the presenter can read both the entry and its transfer
     * record from it.
     */
    void clickOnHolder(IFileAdapter.DentryViewHolder pHolder);

    boolean downloadDentry(IFileAdapter.DentryViewHolder pHolder);

    void onActivityDestroy();

    interface View {
        void pending(int pHint);

        void clearPending();

        void error(Throwable e);

        void toast(int pStringRes);

        void toast(String pText);

        void addNetDiskDentry(NetDiskDentry pNetDiskDentry);

        void deleteNetDiskDentry(NetDiskDentry pNetDiskDentry);

        void updateNetDiskDentry(NetDiskDentry pNetDiskDentry);

        void moveComplete(UUID pParentId, UUID pTargetId, NetDiskDentry pNetDiskDentry);

        void snackUpload();
    }
}
