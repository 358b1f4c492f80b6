package nd.sdp.android.im.sdk.group.level;

public class GroupLevelFunction {
}
