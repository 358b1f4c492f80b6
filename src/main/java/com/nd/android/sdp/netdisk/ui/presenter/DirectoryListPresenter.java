/*
 * Contract between the folder-picker screen and its presenter. The presenter keeps a stack of
 * opened folders, loads the subfolders of a folder, goes back a level and can quick-upload a file
 * by its md5. It reports to the View through calls for loading, the folder list, errors, toasts,
 * the progress dialog and closing.
 */
package com.nd.android.sdp.netdisk.ui.presenter;

import android.content.Context;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.Stack;

/** The folder picker (moving an entry, or saving a chat file into the disk): its folders, deeper and back. */
public interface DirectoryListPresenter {

    void setNetDiskDentryStack(Stack<NetDiskDentry> pNetDiskDentryStack);

    void setNetDiskDirForMove(NetDiskDentry pNetDiskDirForMove);

    void getDirList();

    void getDirList(NetDiskDentry pNetDiskDentry);

    void refreshCurrent();

    boolean back();

    void destroy();

    String getCurrentDirName(Context pContext);

    void quickUpload(String pMd5, String pFileName, NetDiskDentry pNetDiskDentry);

    Stack<NetDiskDentry> getDentryStack();

    interface View {
        void loading(boolean pLoading);

        void setDirList(java.util.List<NetDiskDentry> pDirs);

        void error(Throwable e);

        void toast(int pStringRes);

        void loadingDlg();

        void dismissDlg();

        void close();
    }
}
