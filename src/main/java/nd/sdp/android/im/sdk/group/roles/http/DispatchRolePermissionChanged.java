package nd.sdp.android.im.sdk.group.roles.http;

public class DispatchRolePermissionChanged {
}
