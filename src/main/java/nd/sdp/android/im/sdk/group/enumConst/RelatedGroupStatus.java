/*
 * Maps the state of an invitation or join request to and from its integer code: 0 pending, 1
 * accepted, 2 rejected.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/** Where an invitation or join request stands. */
public enum RelatedGroupStatus {
    PENDING(0),
    ACCEPTED(1),
    REJECTED(2);

    private final int mValue;

    RelatedGroupStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * A code outside 0 to 2 gives PENDING.
     */
    public static RelatedGroupStatus getByValue(int value) {
        for (RelatedGroupStatus v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }
}
