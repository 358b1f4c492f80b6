/*
 * Adds the message a request is about to the base packet; the constructor rejects a null message
 * with IllegalArgumentException, so subclasses use mMessage without null checks.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;

/** A request about one message. */
public abstract class SDPMessageSendPacket extends SDPBaseSendPacket {

    protected IMessage mMessage;

    public SDPMessageSendPacket(IMessage message, MessagePriority priority, int timeoutSec, int maxRetryTimes) {
        super(priority, timeoutSec, maxRetryTimes);
        if (message == null) {
            throw new IllegalArgumentException("Message can not be null.");
        }
        mMessage = message;
    }

    public IMessage getMessage() {
        return mMessage;
    }
}
