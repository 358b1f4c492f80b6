/*
 * Gives each observer method an empty body, except the two one-object forms, which build the other
 * form's arguments and call it. An info change passes the group's full getGroupDetail map as the
 * changed fields, and a removal passes the group's gid, so subclasses need only override the gid
 * and map forms.
 */
package nd.sdp.android.im.sdk.group;

import java.util.Map;

/** An IGroupChangedObserver that does nothing; the one-object forms hand on to the gid and map forms. */
public class GroupChangeObserverAdapter implements IGroupChangedObserver {
    @Override
    public void onCreateGroup(Group group) {
    }

    @Override
    public void onAddGroup(Group group) {
    }

    @Override
    public void onGroupInfoChange(Group group) {
        onGroupInfoChange(group, group.getGroupDetail());
    }

    @Override
    public void onGroupInfoChange(Group group, Map<String, Object> changed) {
    }

    @Override
    public void onRemoveGroup(Group group) {
        onRemoveGroup(group.getGid());
    }

    @Override
    public void onRemoveGroup(long gid) {
    }

    @Override
    public void onJoinGroupAccept(Group group) {
    }

    @Override
    public void onGroupUpgradeInGroupConversation(Group group) {
    }

    @Override
    public void onGroupDegradeInGroupConversation(Group group) {
    }
}
