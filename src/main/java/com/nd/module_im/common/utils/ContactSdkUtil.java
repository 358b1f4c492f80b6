package com.nd.module_im.common.utils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/** Groups through the SDK. */
public final class ContactSdkUtil {
    private ContactSdkUtil() {
    }

    /** The group, local or from the service; null when there is none or the service can't be reached. */
    public static Group getGroupByGid(long gid) {
        try {
            return _IMManager.instance.getMyGroups().getGroup(gid);
        } catch (Exception e) {
            return null;
        }
    }
}
