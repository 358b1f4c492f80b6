/*
 * Keeps a document sync notice as a SystemMessageImpl holding both its content type and its body,
 * unparsed.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a document sync notice message. */
public class DocSyncMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return new SystemMessageImpl(contentType, body);
    }
}
