package com.nd.android.sdp.netdisk.sdk.Transmit;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

/** The net disk's transfers: uploads and downloads, kept in the local database, with observers. */
public interface ITransmit {

    void login();

    /** The transfers of a type (download 0, upload 1) in a state (running 0, paused 1, done 2, failed 3). */
    List<TransmitDentry> getTransmitList(int type, int state);

    void addTransmitObserver(ITransmitObserver observer);

    boolean isAddedObserver(ITransmitObserver observer);

    void removeTransmitObserver(ITransmitObserver observer);

    boolean pauseTransmit(TransmitDentry dentry);

    boolean resumeTransmit(TransmitDentry dentry);

    TransmitDentry download(NetDiskDentry dentry, String localPath);

    TransmitDentry upload(NetDiskDentry parentDentry, String localPath);

    boolean delete(TransmitDentry dentry, boolean force);

    void logout();
}
