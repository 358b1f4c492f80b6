package nd.sdp.android.im.core.p2PEntityGroup;

/** The entity group of a conversation on the server: the scope its files are kept under. */
public class P2PEntityGroup {
    private final long gid;

    public P2PEntityGroup(long gid) {
        this.gid = gid;
    }

    public long getGid() {
        return gid;
    }
}
