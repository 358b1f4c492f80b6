package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * Hears the changes of the user's groups. Every method does nothing unless overridden; an info
 * change and a removal also come in the forms that the full ones hand on to.
 */
public interface IGroupChangedObserver {

    /** The user's groups were loaded. */
    default void onGroupListInit() {
    }

    default void onGroupInitFailed(Throwable e) {
    }

    default void onCreateGroup(Group group) {
    }

    default void onAddGroup(Group group) {
    }

    default void onGroupInfoChange(Group group) {
        onGroupInfoChange(group, group.getGroupDetail());
    }

    default void onGroupInfoChange(Group group, Map<String, Object> changed) {
    }

    default void onRemoveGroup(Group group) {
        onRemoveGroup(group.getGid());
    }

    default void onRemoveGroup(long gid) {
    }

    default void onJoinGroupAccept(Group group) {
    }

    default void onGroupUpgradeInGroupConversation(Group group) {
    }

    default void onGroupDegradeInGroupConversation(Group group) {
    }
}
