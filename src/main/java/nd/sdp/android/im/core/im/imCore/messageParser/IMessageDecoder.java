package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/** Turns the body of a message of one content type into the message. */
public interface IMessageDecoder {
    SDPMessageImpl decode(String contentType, String body) throws Exception;
}
