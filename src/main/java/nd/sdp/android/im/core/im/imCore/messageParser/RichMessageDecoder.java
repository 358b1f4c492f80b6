/*
 * Builds a RichMessageImpl from the content type and body, the same class the text decoder uses
 * for text/xml.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a rich text message. */
public class RichMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return new RichMessageImpl(contentType, body);
    }
}
