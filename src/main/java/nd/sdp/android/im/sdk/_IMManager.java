package nd.sdp.android.im.sdk;

public class _IMManager {
}
