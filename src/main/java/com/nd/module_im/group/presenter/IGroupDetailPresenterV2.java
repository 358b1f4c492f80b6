/*
 * Declares the contract of the group detail screen as three interfaces. The outer one covers the
 * work the screen asks for: loading, editing the name, avatar and policies, changing membership,
 * and leaving or dismissing the group. RolePresenter covers behavior that differs by the user's
 * role, and View covers what the screen can show. The View methods are one-way updates, several of
 * them in start-and-end pairs around a wait, such as pending with clearPending and dialogPending
 * with clearDialogPending.
 */
package com.nd.module_im.group.presenter;

import android.content.Context;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.GroupMember;
import rx.Observable;

/** The group detail screen's work: the group's details, members, settings and the user's role. */
public interface IGroupDetailPresenterV2 {

    void getGroupDetail();

    void getGroupMember(long gid, String uri);

    /** The members shown on the detail screen (a few). */
    List<GroupMember> getPartialGroupMembers();

    /**
     * Unlike getPartialGroupMembers, the full list comes as an RxJava Observable, so a caller gets
     * it by subscribing rather than as a return value.
     */
    Observable<List<GroupMember>> getAllGroupMembers();

    void onInfoChange(Map<String, Object> data);

    void modifyName(String name);

    void modifyAvatar(String absolutePath);

    void modifyJoinPolicy(GroupJoinRequestPolicy policy);

    void modifyInvitePolicy(GroupInvitePolicy policy);

    void setNoDisturb(boolean checked);

    void setTop(boolean isChecked);

    void deleteAllMsg();

    void onAddMember();

    void onGroupNoticeClick();

    void onGroupInstructionClick();

    void transferGroup(String uri);

    void dismissGroup();

    void quitGroup();

    void destroy();

    /** What the user may do in the group, by role (owner, admin, member). */
    interface RolePresenter {
        /** Shows and hides the screen's controls for the role. */
        void initView();

        void onGroupNoticeClick(Context context, long gid);

        void onGroupInstructionClick(Context context, long gid);

        void setInvitable(boolean invitable);

        boolean isInvitable();
    }

    /** The group detail screen. */
    interface View {
        Context getContext();

        void pending();

        void clearPending();

        /**
         * Takes the id of a string resource for the dialog's text.
         */
        void dialogPending(int stringId);

        void clearDialogPending();

        void pendingGetMember();

        void clearGetMemberPending();

        void setContentViewVisible();

        void closeView();

        void toast(String content);

        void toast(int contentId);

        void setGroupName(String groupName);

        void setAvatar(String gid);

        void setGroupId(String groupId);

        void setOwner(String owner);

        void setGroupTag(int value);

        void setGroupIntro(String instruction);

        void setGroupNotice(String notice);

        void setRequestJoinPolicy(String policy);

        /**
         * Takes a boxed Boolean, so null can reach the view as well as true or false.
         */
        void setInviteJoinPolicy(Boolean onlyManager);

        void setGroupMember(GroupMember member);

        void setGroupMemberCount(int count);

        void setMembers(List<GroupMember> members);

        void startAddMember(List<String> selectedUids);

        void notifyTop(boolean success);

        void setNoDisturbChecked(boolean checked);

        void reverseNoDisturbCheck();

        void reverseInviteCheck();

        void setGroupAddVisible(int visibility);

        void setTransferVisible(int visibility);

        void setAddMemberVisible(int visibility);

        void setInvitePolicyVisible(int visibility);

        void setJoinPolicyEnable(boolean enable);

        void setEditAvatarEnabled(boolean enable);

        void setEditNameEnabled(boolean enable);

        void setDismissBtn();

        void setQuitBtn();
    }
}
