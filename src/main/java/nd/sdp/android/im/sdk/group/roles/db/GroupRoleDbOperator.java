package nd.sdp.android.im.sdk.group.roles.db;

public class GroupRoleDbOperator {
}
