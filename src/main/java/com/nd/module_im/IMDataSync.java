/*
 * Starts one user-wide refresh of friends, groups, official accounts and privileges, using a
 * static flag so that repeated starts do nothing until clearFlag is called.
 */
package com.nd.module_im;

import android.content.Context;

import com.nd.module_im.im.util.PrivilegeManager;

import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

public final class IMDataSync {
    private static boolean syncing = false;

    //准备开始同步
    public static void start(final Context context,final long uid){
        // A uid of zero or less, or a run that is already flagged, returns at once, so a later
        // sync only happens after clearFlag.
        if(uid<=0||syncing)
            return;
        syncing = true;
        //开始同步好友列表
        MyFriendsImpl.getInstance().initFriends();

        //开始同步群列表
        GroupInnerUtil.INSTANCE.close();
        GroupInnerUtil.INSTANCE.update(context,uid+"");
        //同步公众号
        MyOfficialAccounts.INSTANCE.initMyOfficialAccounts(uid);

        PrivilegeManager.getInstance().updatePrivilege();
    }
    //清除掉标志,确保以后还能再进行同步
    public static void clearFlag() {
        syncing = false;
    }
}
