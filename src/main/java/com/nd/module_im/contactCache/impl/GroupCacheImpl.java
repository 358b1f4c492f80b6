package com.nd.module_im.contactCache.impl;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;

/** Group names, from the user's groups or the group service; a changed group is read again. */
public class GroupCacheImpl extends SimpleCacheImpl<Group> {

    public GroupCacheImpl() {
        _IMManager.instance.getMyGroups().addGroupChangedObserver(new GroupChangeObserverAdapter() {
            @Override
            public void onGroupInfoChange(Group group) {
                // renamed, say: the lists that show the group's name show it again
                remove(String.valueOf(group.getGid()));
                MessageDispatcher.instance.dispatchRefreshUIMessage();
            }
        });
    }

    @Override
    protected Group load(String key) throws Exception {
        return _IMManager.instance.getMyGroups().getGroup(Long.parseLong(key));
    }

    @Override
    protected CharSequence nameOf(Group group) {
        return group.getGroupName();
    }
}
