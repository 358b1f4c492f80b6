/*
 * Decodes audio message bodies by passing the body to AudioMessageImpl.decode; the content type is
 * ignored.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a audio message. */
public class AudioMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return AudioMessageImpl.decode(body);
    }
}
