/*
 * Carries the exception that a failed group command reported, for ISdkCommandHandler.onError.
 */
package nd.sdp.android.im.contact.group;

/** Why a group command failed. */
public class ResponseError {
    private final Exception cause;

    public ResponseError(Exception cause) {
        this.cause = cause;
    }

    public Exception getCause() {
        return cause;
    }
}
