package nd.sdp.android.im.sdk.im.enumConst;

/** Whether a message was recalled by its sender. */
public enum RecallFlag {
    NORMAL(0), RECALL_SEND(1), RECALL_RECEIVED(2);

    private final int mValue;

    RecallFlag(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
