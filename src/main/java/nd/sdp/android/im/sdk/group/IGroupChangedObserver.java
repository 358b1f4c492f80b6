package nd.sdp.android.im.sdk.group;

import java.util.Map;

/** Hears the changes of the user's groups. */
public interface IGroupChangedObserver {
    void onCreateGroup(Group group);

    void onAddGroup(Group group);

    void onGroupInfoChange(Group group);

    void onGroupInfoChange(Group group, Map<String, Object> changed);

    void onRemoveGroup(Group group);

    void onRemoveGroup(long gid);

    void onJoinGroupAccept(Group group);

    void onGroupUpgradeInGroupConversation(Group group);

    void onGroupDegradeInGroupConversation(Group group);
}
