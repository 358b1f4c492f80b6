package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/** Hears the changes of the members of the user's groups. */
public interface IGroupMemberChangedObserver {
    void onAddGroupMember(long gid, List<GroupMember> members);

    void onGroupMemberInit(long gid, List<GroupMember> members);

    void onGroupMemberQuite(Group group, String uri);

    void onGroupMemberRoleChange(long gid, List<String> uris, RoleInfo roleInfo);

    void onRemoveGroupMember(long gid, List<String> uris);
}
