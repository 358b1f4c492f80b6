package com.nd.module_im.contactCache.impl;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/** Group names, from the user's groups or the group service. */
public class GroupCacheImpl extends SimpleCacheImpl<Group> {
    @Override
    protected Group load(String key) throws Exception {
        return _IMManager.instance.getMyGroups().getGroup(Long.parseLong(key));
    }

    @Override
    protected CharSequence nameOf(Group group) {
        return group.getGroupName();
    }
}
