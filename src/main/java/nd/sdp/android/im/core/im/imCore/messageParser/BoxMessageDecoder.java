/*
 * Wraps the body in a new BoxMessageImpl; the content type argument is not used.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a box message. */
public class BoxMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return new BoxMessageImpl(body);
    }
}
