package nd.sdp.android.im.contact.psp.bean;

/** Whether the user follows an account and how many do. */
public class OfficialAccountFollowInfo {
    private final boolean followed;
    private final int followCount;

    public OfficialAccountFollowInfo(boolean followed, int followCount) {
        this.followed = followed;
        this.followCount = followCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    public int getFollowCount() {
        return followCount;
    }
}
