/*
 * Plain text message whose body on the line is the text itself.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.message.ITextMessage;

/** A plain text message (text/plain). */
public class TextMessageImpl extends SDPMessageImpl implements ITextMessage {

    private final String text;

    public TextMessageImpl(String text) {
        this("text/plain", text);
    }

    protected TextMessageImpl(String contentType, String text) {
        super(contentType);
        // Null becomes empty, so packMessage never writes the word null as the body; subclasses
        // pass their own content type here.
        this.text = text == null ? "" : text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    protected String encodeBody() {
        return text;
    }
}
