package nd.sdp.android.im.sdk.exception;

/** A failure of the IM SDK, with a code. */
public class IMException extends Exception {
    private final int mCode;

    public IMException(String message) {
        this(0, message);
    }

    public IMException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
