/*
 * Base for upload and download jobs, holding the transfer record, one listener and a Handler on
 * the main looper. Subclasses call updateState and updateTransmit to change the record and notify
 * the listener. A worker thread reports a failure by sending MSG_EXCEPTION with the exception as
 * obj.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.model.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.Transmit.model.ITransmiter;

/**
 * What uploads and downloads share: the transfer's record, its listener, state and progress
 * changes; a failure posted from the transfer's thread (message 111111) ends the transfer as failed.
 */
public abstract class BaseTransmiter implements ITransmiter {

    /**
     * Handler message code for a failure; msg.obj carries the exception.
     */
    static final int MSG_EXCEPTION = 111111;

    protected final TransmitDentry mTransmitDentry;
    protected TransmitListener mTransmitListener;
    /**
     * Bound to the main looper, so failure callbacks reach the listener on the UI thread whichever
     * thread sent them.
     */
    protected final Handler mHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_EXCEPTION) {
                // The state changes before onException, so the listener already sees a failed
                // record; an obj that is not an Exception still marks the transfer failed, just
                // with no onException.
                updateState(TransmitDentry.TRANSMIT_STATE_FAILD);
                if (mTransmitListener != null && msg.obj instanceof Exception) {
                    mTransmitListener.onException(mTransmitDentry, (Exception) msg.obj);
                }
            }
        }
    };

    protected BaseTransmiter(TransmitDentry transmitDentry) {
        mTransmitDentry = transmitDentry;
    }

    @Override
    public void setTransmitListener(TransmitListener listener) {
        mTransmitListener = listener;
    }

    @Override
    public TransmitDentry getTransmitDentry() {
        return mTransmitDentry;
    }

    protected void updateState(int state) {
        int preState = mTransmitDentry.getState();
        mTransmitDentry.setState(state);
        // The state is always stored, but a callback fires only when it differs from the previous
        // one.
        if (mTransmitListener != null && preState != state) {
            mTransmitListener.onTransmitStateChage(mTransmitDentry, preState, state);
        }
    }

    protected void updateTransmit(long transmitSize, long allSize) {
        // Progress is stored even with no listener; allSize is only passed on, not saved.
        mTransmitDentry.setTransmitSize(transmitSize);
        if (mTransmitListener != null) {
            mTransmitListener.onTransmitProgress(mTransmitDentry, transmitSize, allSize);
        }
    }
}
