/*
 * Sets up the group detail view for an ordinary member. Transfer, invite policy, the group ad
 * entry and editing of avatar and name are hidden or disabled, and the quit button is shown. Add
 * member appears only when the invitable flag allows it. Notice and introduction screens open with
 * the flag false, whereas the owner presenter passes true.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.view.View;

import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;

/**
 * 普通成员对应的view处理
 */

public class MemberRolePresenter implements IGroupDetailPresenterV2.RolePresenter{
    /**
     * Defaults to false until setInvitable is called. initView reads it only once, so it must be
     * set before initView for the add member button to match.
     */
    private boolean invitable;

    private final IGroupDetailPresenterV2.View view;

    public MemberRolePresenter(IGroupDetailPresenterV2.View view) {
        this.view = view;
    }

    @Override
    public void initView() {
        view.setTransferVisible(View.GONE);
        view.setInvitePolicyVisible(View.GONE);
        view.setJoinPolicyEnable(false);
        view.setQuitBtn();
        view.setEditAvatarEnabled(false);
        view.setEditNameEnabled(false);
        // A member can add others only when inviting has been allowed, for example through the
        // group's invite policy.
        view.setAddMemberVisible(invitable ? View.VISIBLE : View.GONE);
        view.setGroupAddVisible(View.GONE);
    }

    @Override
    public void onGroupNoticeClick(Context context, long gid) {
        GroupShowNoticeActivity.start(context, gid, false);
    }

    @Override
    public void onGroupInstructionClick(Context context, long gid) {
        GroupShowIntroductionActivity.start(context, gid, false);
    }

    @Override
    public void setInvitable(boolean pInvitable) {
        this.invitable = pInvitable;
    }

    @Override
    public boolean isInvitable() {
        return invitable;
    }
}
