package nd.sdp.android.im.core.im;

public class MessageDispatcher {
}
