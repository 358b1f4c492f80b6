/*
 * Decodes stream bodies with StreamMessageImpl.decode; the content type argument goes unused.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a stream message. */
public class StreamMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return StreamMessageImpl.decode(body);
    }
}
