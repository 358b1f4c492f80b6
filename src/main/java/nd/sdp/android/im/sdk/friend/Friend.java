package nd.sdp.android.im.sdk.friend;

public interface Friend {
}
