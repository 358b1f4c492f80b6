/*
 * Adds the disk cache to message requests: cache() writes a JSON copy of the message with the
 * packet's seq and type, and uncacheOn deletes it on a 200 answer. The second constructor rebuilds
 * a packet from such a record. Both use middle priority, a 60 second time-out and 3 retries.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/** A request about a message that is kept on disk until the server took it. */
public abstract class SDPMessageSendPacketSupportCache extends SDPMessageSendPacket {

    protected final ICachedPacketOperator mCachedPacketOperator = TransportLayerInnerFactory.getInstance()
            .getCachedPacketOperator();
    protected CachedPacket mCachedPacket;

    public SDPMessageSendPacketSupportCache(IMessage message) {
        super(message, MessagePriority.MIDDLE, 60, 3);
    }

    public SDPMessageSendPacketSupportCache(CachedPacket cachedPacket) {
        super(BaseSdpMessage.fromJson(cachedPacket.getPacketContent()), MessagePriority.MIDDLE, 60, 3);
        mCachedPacket = cachedPacket;
        // Puts the stored seq over the fresh one from the field initializer, so the rebuilt packet
        // matches its record.
        mSeq = cachedPacket.getPacketSeq();
    }

    /** The kind of packet on disk: 0 burn, 1 read, 2 delivered. */
    public abstract int getPacketType();

    protected void cache() {
        // Keeps drawing new numbers until the cache operator accepts the seq.
        while (!mCachedPacketOperator.validateSeq(mSeq)) {
            mSeq = nextSeq();
        }
        // Only these six fields are stored, so a packet rebuilt from disk carries only them.
        BaseSdpMessage content = new BaseSdpMessage();
        content.setConversationId(mMessage.getConversationId());
        content.setMsgId(mMessage.getMsgId());
        content.setInboxMsgId(mMessage.getInboxMsgId());
        content.setTime(mMessage.getTime());
        content.setSender(mMessage.getSender());
        content.setLocalMsgID(mMessage.getLocalMsgID());
        mCachedPacket = mCachedPacketOperator.insert(content.toJson(), mSeq, getPacketType());
    }

    protected void uncacheOn(int statusCode) {
        // Other status codes, and packets with no record, leave the disk as it is.
        if (statusCode == 200 && mCachedPacket != null) {
            mCachedPacketOperator.delete(mCachedPacket);
        }
    }
}
