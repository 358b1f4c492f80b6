/*
 * Picks one of four shared suppliers from a message's runtime type. The checks run in the order
 * box, control, stream, so a message implementing more than one of these gets the first match.
 * Anything else, including null, gets the default supplier. Each supplier is created once and
 * reused.
 */
package com.nd.module_im.im.messageDisplay;

import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;

/** The content supplier of a message's kind. */
public enum ContentSupplierFactory {
    INSTANCE;

    private final IContentSupplier mBox = new BoxMessageContentSupplier();
    private final IContentSupplier mControl = new ControlMessageContentSupplier();
    private final IContentSupplier mStream = new StreamMessageContentSupplier();
    private final IContentSupplier mDefault = new DefaultMessageContentSupplier();

    public IContentSupplier getContentSupplier(ISDPMessage message) {
        if (message instanceof IBoxMessage) {
            return mBox;
        }
        if (message instanceof IControlMessage) {
            return mControl;
        }
        if (message instanceof IStreamMessage) {
            return mStream;
        }
        return mDefault;
    }
}
