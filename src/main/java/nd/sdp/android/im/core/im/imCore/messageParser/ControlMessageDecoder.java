/*
 * Passes the body to ControlMessageImpl.decode, whose results IMCoreNotification checks for
 * recalls; the content type is ignored.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a control message. */
public class ControlMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return ControlMessageImpl.decode(body);
    }
}
