/*
 * Decoding for video message bodies: the content type is ignored and the body alone goes to
 * VideoMessageImpl.decode.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a video message. */
public class VideoMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return VideoMessageImpl.decode(body);
    }
}
