package nd.sdp.android.im.contact.group;

/** A failure of a group operation. */
public class UcException extends Exception {
    public UcException(String message) {
        super(message);
    }
}
