/*
 * Maps the user's message setting for a group to and from its integer code, 0 to 3.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/** How the user takes a group's messages. */
public enum GroupMessageConfig {
    GroupMessageReceiveAndRemind(0),
    GroupMessageReciveAndSilent(1),
    GroupMessageAutoPopupRemind(2),
    GroupMessageBlock(3);

    private final int mValue;

    GroupMessageConfig(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * An unknown code gives GroupMessageReceiveAndRemind, the first constant, so a stored value
     * always resolves to a setting.
     */
    public static GroupMessageConfig getByValue(int value) {
        for (GroupMessageConfig v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }
}
