/*
 * Hands picture bodies to PictureMessageImpl.decode; the content type passed in is not consulted.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a picture message. */
public class ImageMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return PictureMessageImpl.decode(body);
    }
}
