/*
 * Contract for a single transfer job that can be started, paused, resumed and closed, reports to
 * one TransmitListener, and exposes its transfer record.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.model;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

/** One running upload or download. */
public interface ITransmiter {

    /**
     * Per-job counterpart of ITransmitObserver, with the same four callbacks.
     */
    interface TransmitListener {
        void onTransmitStateChage(TransmitDentry transmitDentry, int preState, int state);

        void onTransmitProgress(TransmitDentry transmitDentry, long transmitSize, long allSize);

        void onException(TransmitDentry transmitDentry, Exception e);

        void onTransmitCompleted(TransmitDentry transmitDentry, NetDiskDentry diskDentry);
    }

    boolean start();

    boolean pause();

    boolean resume();

    boolean isSupportPause();

    void close();

    /**
     * BaseTransmiter keeps one listener, so a later call replaces the earlier one, and null stops
     * all callbacks.
     */
    void setTransmitListener(TransmitListener listener);

    TransmitDentry getTransmitDentry();
}
