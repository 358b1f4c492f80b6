package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Hears the changes of the members of the user's groups. Every method does nothing unless
 * overridden; a quit and a role change also come in simpler forms that the full ones hand on to.
 */
public interface IGroupMemberChangedObserver {

    default void onGroupMemberInit(long gid, List<GroupMember> members) {
    }

    default void onAddGroupMember(long gid, List<GroupMember> members) {
    }

    default void onRemoveGroupMember(long gid, List<String> uris) {
    }

    default void onGroupMemberQuite(Group group, String uri) {
        onGroupMemberQuit(group.getGid(), uri);
    }

    default void onGroupMemberQuit(long gid, String uri) {
    }

    /** A member the user invited has accepted. */
    default void onInviteGroupMemberAccept(long gid, GroupMember newMember) {
    }

    default void onGroupMemberRoleChange(long gid, List<String> uris, RoleInfo roleInfo) {
        onGroupMemberRoleChange(gid, uris, roleInfo.getRole());
    }

    default void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
    }
}
