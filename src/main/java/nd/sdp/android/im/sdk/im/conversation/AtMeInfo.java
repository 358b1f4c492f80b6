package nd.sdp.android.im.sdk.im.conversation;

public class AtMeInfo {
}
