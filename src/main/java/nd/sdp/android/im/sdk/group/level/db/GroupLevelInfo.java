package nd.sdp.android.im.sdk.group.level.db;

public class GroupLevelInfo {
}
