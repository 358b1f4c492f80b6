package nd.sdp.android.im.sdk.im.concern;

public class ConcernManager {
}
