/*
 * Maps the join-request policy to and from its integer code: 0 grants automatically, 1 waits for a
 * manual grant, 2 rejects automatically.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/** How a group answers a request to join. */
public enum GroupJoinRequestPolicy {
    AUTOMATIC_GRANT(0),
    MANUAL_GRANT(1),
    AUTOMATIC_REJECT(2);

    private final int mValue;

    GroupJoinRequestPolicy(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * An unknown code such as 7, or a null Integer (read as 0), gives AUTOMATIC_GRANT, the first
     * constant.
     */
    public static GroupJoinRequestPolicy forValue(int value) {
        for (GroupJoinRequestPolicy v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }

    public static GroupJoinRequestPolicy forValue(Integer value) {
        return forValue(value == null ? 0 : value.intValue());
    }
}
