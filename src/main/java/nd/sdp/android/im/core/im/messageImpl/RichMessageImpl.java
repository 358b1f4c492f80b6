package nd.sdp.android.im.core.im.messageImpl;

/** Text with markup: emotions, pictures and links inside (rich/xml, text/xml). */
public class RichMessageImpl extends TextMessageImpl {
    public RichMessageImpl(String contentType, String body) {
        super(contentType, body);
    }
}
