/*
 * Sets up the group detail view for the group owner. Transfer, add member and invite policy are
 * shown, join policy and avatar and name editing are enabled, and the dismiss button takes the
 * place of quit. The group ad entry follows the app configuration. Notice and introduction screens
 * open with the flag true.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.view.View;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;

/**
 * 群主对应的view处理
 */

public class OwnerRolePresenter implements IGroupDetailPresenterV2.RolePresenter{
    private final IGroupDetailPresenterV2.View view;

    public OwnerRolePresenter(IGroupDetailPresenterV2.View view) {
        this.view = view;
    }

    @Override
    public void initView() {
        view.setTransferVisible(View.VISIBLE);
        view.setAddMemberVisible(View.VISIBLE);
        view.setJoinPolicyEnable(true);
        view.setInvitePolicyVisible(View.VISIBLE);
        view.setDismissBtn();
        view.setEditAvatarEnabled(true);
        view.setEditNameEnabled(true);
        // The group ad entry is shown only when IMComConfig reports the feature as available.
        if(!IMComConfig.isGroupAdAvailable()) {
            view.setGroupAddVisible(View.GONE);
        } else {
            view.setGroupAddVisible(View.VISIBLE);
        }
    }

    @Override
    public void onGroupNoticeClick(Context context, long gid) {
        GroupShowNoticeActivity.start(context, gid, true);
    }

    @Override
    public void onGroupInstructionClick(Context context, long gid) {
        GroupShowIntroductionActivity.start(context, gid, true);
    }

    /**
     * The value passed in is ignored, and isInvitable always answers true for the owner.
     */
    @Override
    public void setInvitable(boolean pInvitable) {
        // 群主总是可以邀请
    }

    @Override
    public boolean isInvitable() {
        return true;
    }
}
