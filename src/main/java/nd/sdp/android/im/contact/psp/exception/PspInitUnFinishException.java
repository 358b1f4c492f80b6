package nd.sdp.android.im.contact.psp.exception;

/** The followed accounts were asked for before they were loaded. */
public class PspInitUnFinishException extends RuntimeException {
    public PspInitUnFinishException() {
        super("public accounts not loaded yet");
    }
}
