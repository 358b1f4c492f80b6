package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/** Makes messages that are burnt after the receiver read them. */
public class BurnMessageFactory extends DefaultMessageFactory {
    @Override
    protected SDPMessageImpl prepare(SDPMessageImpl message) {
        message.setBurn(true);
        return message;
    }
}
