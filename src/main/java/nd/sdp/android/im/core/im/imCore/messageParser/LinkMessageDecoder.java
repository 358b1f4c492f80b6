/*
 * Passes both the content type and the body to LinkMessageImpl.decode, the same call the article
 * decoder makes.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a link message. */
public class LinkMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return LinkMessageImpl.decode(contentType, body);
    }
}
