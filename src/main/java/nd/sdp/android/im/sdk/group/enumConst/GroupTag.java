package nd.sdp.android.im.sdk.group.enumConst;

/** The kind of group: an ordinary one or a department's. */
public enum GroupTag {
    NORMAL(0),
    DEPARTMENT(1);

    private final int mValue;

    GroupTag(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The same as {@link #getByValue(int)}. */
    public static GroupTag getTag(int value) {
        return getByValue(value);
    }

    public static GroupTag getByValue(int value) {
        for (GroupTag v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }
}
