package nd.sdp.android.im.sdk.im.enumConst;

/** The kind of party a conversation is held with. */
public enum EntityGroupType {
    P2P(0), GROUP(1);

    private final int mValue;

    EntityGroupType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static EntityGroupType getByValue(int value) {
        return value == GROUP.mValue ? GROUP : P2P;
    }
}
