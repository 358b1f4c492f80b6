/*
 * Turns the observer's finer events into fewer callbacks for screens: create, add and join-accept
 * all arrive as onGroupAdded, upgrade and degrade arrive as onGroupUpdated, list init arrives as
 * onGroupListChanged, and init failure arrives as onError. The bridging overrides are final, so
 * subclasses override only the simple methods, which do nothing by default.
 */
package nd.sdp.android.im.sdk.group;

import java.util.Map;

/** Group changes as the screens take them: added, updated, changed, dismissed. */
public abstract class GroupChangeListener extends GroupChangeObserverAdapter {

    public void onGroupAdded(Group group) {
    }

    public void onGroupUpdated(Group group) {
    }

    public void onGroupInfoChanged(Group group, Map<String, Object> changed) {
    }

    public void onGroupDismissed(long gid) {
    }

    /** The user left the group. */
    public void onGroupQuit(Group group) {
    }

    /** The list of the user's groups was (re)loaded. */
    public void onGroupListChanged() {
    }

    public void onError(Throwable throwable) {
    }

    @Override
    public final void onGroupListInit() {
        onGroupListChanged();
    }

    @Override
    public final void onGroupInitFailed(Throwable e) {
        onError(e);
    }

    @Override
    public final void onCreateGroup(Group group) {
        onGroupAdded(group);
    }

    @Override
    public final void onAddGroup(Group group) {
        onGroupAdded(group);
    }

    @Override
    public final void onJoinGroupAccept(Group group) {
        onGroupAdded(group);
    }

    @Override
    public final void onGroupInfoChange(Group group, Map<String, Object> changed) {
        // Through the adapter, a one-object info change arrives here with the group's full detail
        // map as the changed fields.
        onGroupInfoChanged(group, changed);
    }

    @Override
    public final void onGroupUpgradeInGroupConversation(Group group) {
        onGroupUpdated(group);
    }

    @Override
    public final void onGroupDegradeInGroupConversation(Group group) {
        onGroupUpdated(group);
    }

    @Override
    public final void onRemoveGroup(long gid) {
        // The adapter turns a removal that carries a Group into this gid form, so both kinds of
        // removal end in onGroupDismissed.
        onGroupDismissed(gid);
    }
}
