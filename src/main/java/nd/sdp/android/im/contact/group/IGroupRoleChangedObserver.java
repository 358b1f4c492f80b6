package nd.sdp.android.im.contact.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/** Hears the changes of a group's roles. */
public interface IGroupRoleChangedObserver {
    void onGroupRoleHierarchyChanged(List<RoleInfo> roles, long gid);

    void onGroupRoleReset(long gid, List<Integer> roleIds);
}
