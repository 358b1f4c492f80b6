package com.nd.android.sdp.netdisk.sdk;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.Transmit.ITransmit;
import com.nd.android.sdp.netdisk.sdk.Transmit.impl.Transmit;
import com.nd.android.sdp.netdisk.sdk.common.db.UDataBase;
import com.nd.android.sdp.netdisk.sdk.common.sf.NetDiskSdkSfManager;
import com.nd.android.sdp.netdisk.sdk.common.util.SessionManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.INetDiskList;
import com.nd.android.sdp.netdisk.sdk.netdisklist.impl.NetDiskList;

/** The net disk SDK's entry: the file list, the transfers, and the transfer bookkeeping of the screens. */
public final class NetDiskSdk {

    public static final NetDiskSdk instance = new NetDiskSdk();

    private NetDiskSdk() {
    }

    public INetDiskList getNetDiskList() {
        return NetDiskList.getInstance();
    }

    public ITransmit getTransmit() {
        return Transmit.getInstance();
    }

    public DownloadUploadUtil getDownloadUploadUtil() {
        return DownloadUploadUtil.getInstance();
    }

    /** A user signed in: their transfers' database is opened. */
    public void login() {
        getTransmit().login();
        getNetDiskList().logIn();
        if (!getTransmit().isAddedObserver(getDownloadUploadUtil())) {
            getDownloadUploadUtil().login();
        }
    }

    /** The user signed out: transfers stop and the user's caches are let go. */
    public void logout() {
        getDownloadUploadUtil().logout();
        getTransmit().logout();
        getNetDiskList().logOut();
        SessionManager.getInstance().close();
        NetDiskSdkSfManager.getInstance().close();
        UDataBase.release();
        NetDiskSdkGlobalParam.setUri(null);
    }
}
