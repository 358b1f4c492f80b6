package nd.sdp.android.im.contact.psp.exception;

public class PspInitUnFinishException {
}
