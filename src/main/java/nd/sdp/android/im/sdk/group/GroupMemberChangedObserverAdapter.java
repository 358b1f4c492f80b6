package nd.sdp.android.im.sdk.group;

public class GroupMemberChangedObserverAdapter {
}
