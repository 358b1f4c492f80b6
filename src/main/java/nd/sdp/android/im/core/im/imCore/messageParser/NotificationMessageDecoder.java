/*
 * Wraps a system notice as a SystemMessageImpl with its content type; GroupSysMsgHandler later
 * decides whether it is kept.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a system notice message. */
public class NotificationMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return new SystemMessageImpl(contentType, body);
    }
}
