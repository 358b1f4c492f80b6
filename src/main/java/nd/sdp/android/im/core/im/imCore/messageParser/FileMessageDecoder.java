/*
 * Passes the body to FileMessageImpl.decode, the same call the folder decoder makes; the content
 * type is unused.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.*;

/** Decodes a file message. */
public class FileMessageDecoder implements IMessageDecoder {
    @Override
    public SDPMessageImpl decode(String contentType, String body) {
        return FileMessageImpl.decode(body);
    }
}
