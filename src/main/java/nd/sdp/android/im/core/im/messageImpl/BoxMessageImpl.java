package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.message.IBoxMessage;

/** A laid-out card (box/xml); the body is the box markup. Shown in a bubble unless it says bubble="false". */
public class BoxMessageImpl extends TextMessageImpl implements IBoxMessage {

    public BoxMessageImpl(String body) {
        super("box/xml", body);
    }

    @Override
    public boolean isDisplayInBubble() {
        return !getText().contains("bubble=\"false\"");
    }
}
