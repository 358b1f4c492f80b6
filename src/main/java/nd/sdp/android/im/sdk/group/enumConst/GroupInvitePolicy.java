/*
 * Maps the invite policy to and from its integer code: 0 lets every member invite, 1 only
 * managers.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/** Who may invite people into a group. */
public enum GroupInvitePolicy {
    ALL_MEMBER(0),
    ONLY_MANAGER(1);

    private final int mValue;

    GroupInvitePolicy(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * An unknown code such as 5, or a null Integer (read as 0), gives ALL_MEMBER, so the result is
     * never null.
     */
    public static GroupInvitePolicy forValue(int value) {
        for (GroupInvitePolicy v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }

    public static GroupInvitePolicy forValue(Integer value) {
        return forValue(value == null ? 0 : value.intValue());
    }
}
