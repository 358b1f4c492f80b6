/*
 * Keeps a telephone call notice as a SystemMessageImpl carrying its content type and raw body.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a telephone call notice message. */
public class TelMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return new SystemMessageImpl(contentType, body);
    }
}
