/*
 * Callback contract for watching transfers: state changes with the prior and new state, byte
 * progress against the total, failures, and completion with the resulting disk entry.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

/** Told how the transfers go. */
public interface ITransmitObserver {

    void onTransmitStateChage(TransmitDentry transmitDentry, int preState, int state);

    void onTransmitProgress(TransmitDentry transmitDentry, long transmitSize, long allSize);

    void onException(TransmitDentry transmitDentry, Exception e);

    void onTransmitCompleted(TransmitDentry transmitDentry, NetDiskDentry diskDentry);
}
