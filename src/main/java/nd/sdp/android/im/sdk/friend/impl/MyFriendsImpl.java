package nd.sdp.android.im.sdk.friend.impl;

public class MyFriendsImpl {
}
