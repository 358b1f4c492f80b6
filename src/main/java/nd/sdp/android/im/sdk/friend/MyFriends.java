package nd.sdp.android.im.sdk.friend;

public class MyFriends {
}
