/*
 * Base of each outgoing request: it draws a sequence number from a shared counter on creation,
 * holds priority, time-out and retry limit, and records its write time so isOverTime can judge an
 * answer overdue. Subclasses build the frame in getBody, handle the answer in onServerResponse or
 * a failure in onSendFailed, and make retry copies with genNewPacketCopy.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IOperateNotification;
import com.nd.sdp.lib.trantor.codec.ISendPacket;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request to the IM server: its sequence number (the server's answer carries it back), its
 * time-out and retries, whether it waits for an answer and whether it is sent again on the next
 * connection.
 */
public abstract class SDPBaseSendPacket implements ISendPacket {

    /**
     * Seeded from the clock as seconds since the epoch mod 100000, times 1000: a remainder of
     * 12345 starts the counter at 12,345,000, so the first packet gets 12,345,001; the seed is at
     * most 99,999,000.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000) * 1000);

    protected int mSeq = nextSeq();
    protected final MessagePriority mPriority;
    protected final int mTimeoutSec;
    protected final int mMaxRetryTimes;
    protected int mRetryTimes;
    protected boolean mNeedAck = true;
    protected boolean mNeedReserveToNextConnection = true;
    private volatile long mWriteTime;
    /**
     * Read from TransportLayerFactory when the packet is built, so the IM layer's notification has
     * to be set before packets are created.
     */
    protected final IOperateNotification mNotification = TransportLayerFactory.getInstance().getOperateNotification();

    public SDPBaseSendPacket() {
        this(MessagePriority.MIDDLE, 60, 1);
    }

    public SDPBaseSendPacket(MessagePriority priority, int timeoutSec, int maxRetryTimes) {
        mPriority = priority;
        mTimeoutSec = timeoutSec;
        mMaxRetryTimes = maxRetryTimes;
    }

    protected static int nextSeq() {
        return SEQ.incrementAndGet();
    }

    public int getSeq() {
        return mSeq;
    }

    public MessagePriority getPriority() {
        return mPriority;
    }

    public boolean isNeedAck() {
        return mNeedAck;
    }

    public boolean isNeedReserveToNextConnection() {
        return mNeedReserveToNextConnection;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public int getMaxRetryTimes() {
        return mMaxRetryTimes;
    }

    public void incrementRetryTimes() {
        mRetryTimes++;
    }

    /**
     * Only the retry count is copied; seq and write time stay the copy's own.
     */
    public void copyRetryTime(SDPBaseSendPacket other) {
        mRetryTimes = other.mRetryTimes;
    }

    public void setWriteTime(long time) {
        mWriteTime = time;
    }

    public long getWriteTime() {
        return mWriteTime;
    }

    @Override
    public boolean isOverTime() {
        // A write time of zero means not yet written, so never overdue. With a 60 second time-out,
        // a packet written at 1,000 ms is overdue from 61,001 ms on; the 1000L keeps the product
        // in long.
        return mWriteTime > 0 && System.currentTimeMillis() - mWriteTime > mTimeoutSec * 1000L;
    }

    protected void printPacketInfo() {
        TransportLogUtils.UploadLogW(getClass().getSimpleName(), "Packet Seq:" + mSeq);
    }

    protected void printResponseInfo(MsgData data) {
        TransportLogUtils.UploadLogW(getClass().getSimpleName(), "Response Seq:" + data.getSeq() + " Status:"
                + data.getStatusCode() + " Err:" + data.getErrMsg());
    }

    public abstract SDPBaseSendPacket genNewPacketCopy();

    public abstract void onServerResponse(MsgData data);

    public abstract void onSendFailed();
}
