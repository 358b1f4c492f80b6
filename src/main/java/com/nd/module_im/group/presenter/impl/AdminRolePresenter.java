/*
 * Sets up the group detail screen for a member in the admin role, through the view passed to the
 * constructor. initView hides ownership transfer and invite policy, shows add-member, and enables
 * join policy, name and avatar editing. The group-add entry is shown only when both IMComConfig
 * checks pass.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.view.View;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;

/**
 * 群管理员角色使用的群详情界面设置
 */
public class AdminRolePresenter implements IGroupDetailPresenterV2.RolePresenter {
    private final IGroupDetailPresenterV2.View view;

    public AdminRolePresenter(IGroupDetailPresenterV2.View view) {
        this.view = view;
    }

    @Override
    public void initView() {
        view.setTransferVisible(View.GONE);
        view.setInvitePolicyVisible(View.GONE);
        view.setAddMemberVisible(View.VISIBLE);
        view.setJoinPolicyEnable(true);
        view.setQuitBtn();
        view.setEditAvatarEnabled(true);
        view.setEditNameEnabled(true);

        //业务线有没有
        if (IMComConfig.isGroupAdAvailable() && IMComConfig.isAppListAvailable()) {
            view.setGroupAddVisible(View.VISIBLE);
        } else {
            view.setGroupAddVisible(View.GONE);
        }
    }


    /**
     * Admin invite rights are fixed: the flag passed in is ignored, and isInvitable below always
     * reports true.
     */
    @Override
    public void setInvitable(boolean invitable) {
        //do nothing
    }

    @Override
    public boolean isInvitable() {
        return true;
    }

    /**
     * For this role, the notice and introduction screens are both opened with true as their third
     * argument.
     */
    @Override
    public void onGroupNoticeClick(Context context, long groupId) {
        GroupShowNoticeActivity.start(context, groupId, true);
    }

    @Override
    public void onGroupInstructionClick(Context context, long groupId) {
        GroupShowIntroductionActivity.start(context, groupId, true);
    }
}
