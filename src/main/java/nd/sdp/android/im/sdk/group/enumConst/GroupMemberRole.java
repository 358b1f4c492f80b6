/*
 * Maps a member's role to and from its integer code: 0 normal, 1 admin, 2 owner.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/** The role of a member in a group. */
public enum GroupMemberRole {
    GroupMemberRoleNormal(0),
    GroupMemberRoleAdmin(1),
    GroupMemberRoleOwner(2);

    private final int mValue;

    GroupMemberRole(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * A code outside 0 to 2 gives GroupMemberRoleNormal rather than null.
     */
    public static GroupMemberRole getGroupMemberRoleByValue(int value) {
        for (GroupMemberRole v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }
}
