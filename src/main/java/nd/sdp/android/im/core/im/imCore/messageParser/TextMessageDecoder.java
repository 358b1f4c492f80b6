/*
 * Chooses the class by content type: "text/xml" becomes a RichMessageImpl that keeps the type, and
 * any other type becomes a TextMessageImpl built from the body alone.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a text message. */
public class TextMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return "text/xml".equals(contentType) ? new RichMessageImpl(contentType, body) : new TextMessageImpl(body);
    }
}
