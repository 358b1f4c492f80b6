package nd.sdp.android.im.sdk.group.enumConst;

/** Why a group concerns the user: an invitation or a join request. */
public enum RelatedGroupFlag {
    GroupInvited(0),
    JoinRequest(1);

    private final int mValue;

    RelatedGroupFlag(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static RelatedGroupFlag getByValue(int value) {
        for (RelatedGroupFlag v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }
}
