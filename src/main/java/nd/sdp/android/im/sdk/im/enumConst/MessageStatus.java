/*
 * Message send and receive states with the int codes they are stored as.
 */
package nd.sdp.android.im.sdk.im.enumConst;

public enum MessageStatus {
    SEND_SENDING(0), SEND_SUCCESS(1), SEND_FAIL(2), SEND_FORBIDDEN(3), RECEIVED(4);

    private final int mValue;

    MessageStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Unknown codes fall back to RECEIVED, not null; for example, 7 reads as RECEIVED.
     */
    public static MessageStatus getByValue(int value) {
        for (MessageStatus s : values()) {
            if (s.mValue == value) {
                return s;
            }
        }
        return RECEIVED;
    }
}
