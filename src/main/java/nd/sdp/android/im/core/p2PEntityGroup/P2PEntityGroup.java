package nd.sdp.android.im.core.p2PEntityGroup;

public class P2PEntityGroup {
}
