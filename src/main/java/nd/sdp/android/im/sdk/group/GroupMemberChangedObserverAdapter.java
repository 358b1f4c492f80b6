/*
 * Gives each member-observer method an empty body and routes two richer events to simpler
 * overloads. A quit that carries a Group becomes onGroupMemberQuit with its gid. A role change
 * that carries a RoleInfo becomes the overload taking just its GroupMemberRole. Subclasses
 * override those simpler forms.
 */
package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/** An IGroupMemberChangedObserver that does nothing; quits and role changes hand on to simpler forms. */
public class GroupMemberChangedObserverAdapter implements IGroupMemberChangedObserver {
    @Override
    public void onAddGroupMember(long gid, List<GroupMember> members) {
    }

    @Override
    public void onGroupMemberInit(long gid, List<GroupMember> members) {
    }

    @Override
    public void onGroupMemberQuite(Group group, String uri) {
        onGroupMemberQuit(group.getGid(), uri);
    }

    public void onGroupMemberQuit(long gid, String uri) {
    }

    @Override
    public void onGroupMemberRoleChange(long gid, List<String> uris, RoleInfo roleInfo) {
        onGroupMemberRoleChange(gid, uris, roleInfo.getRole());
    }

    public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
    }

    @Override
    public void onRemoveGroupMember(long gid, List<String> uris) {
    }
}
