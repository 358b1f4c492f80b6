/*
 * Handles a group chat's file list, with upload and delete rights based on the group's tag and the
 * current user's role. onActivityCreate registers group and member observers and starts loadGroup
 * on an IO thread; onActivityDestroy removes the observers. The fields role and group are written
 * by that background load and by the member observer, and are read by the rights checks. Until
 * they are set, uploads are allowed and users may delete only their own files.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChatFileListPresenter_Group extends ChatFileListPresenter_Base {
    /**
     * The current user's role in this group: null until loaded, and replaced when a role-change
     * event names this user.
     */
    private GroupMemberRole role = null;
    /**
     * Set only when loadGroup finds the group; a null value counts as a non-department group.
     */
    private Group group = null;

    public ChatFileListPresenter_Group(Context context, IChatFileListPresenter.IView view) {
        super(context, view);
    }

    @Override
    public IConversation getConversation(long contactId) throws Exception {
        // The group id is looked up as a decimal string, for example 42 as "42".
        IConversation conversation = MessageEntity.GROUP.getConversation(contactId + "");
        if (conversation == null) {
            throw new IMException(20, mContext.getString(R.string.im_chat_not_found_group));
        }
        return conversation;
    }

    @Override
    public void onActivityCreate(int contactType, long contactId, String conversationId) {
        super.onActivityCreate(contactType, contactId, conversationId);
        MyGroups.getInstance().addGroupChangedObserver(groupObserver);
        MyGroups.getInstance().addGroupMemberChangedObserver(memberObserver);
        loadGroup();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        MyGroups.getInstance().removeGroupChangedObserver(groupObserver);
        MyGroups.getInstance().removeGroupMemberChangedObserver(memberObserver);
    }

    @Override
    public boolean hasRightToUpload() {
        // Non-department groups, and groups not yet loaded, allow every member to upload;
        // department groups allow only admins.
        if (group == null || GroupTag.getTag(group.getTag()) != GroupTag.DEPARTMENT) {
            return true;
        }

        return isAdmin();
    }

    private void loadGroup() {
        // The work runs on Schedulers.io(), so onActivityCreate returns before the group is known.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                subscribeGroup((Subscriber<? super Object>) subscriber);
            }

            public void subscribeGroup(Subscriber<? super Object> subscriber) {
                try {
                    // The local cache is tried first; the network is queried only if the group is
                    // not cached and a network is available.
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mContactId);
                    if (group == null && NetWorkUtils.isNetworkAvaiable(mContext)) {
                        group = _IMManager.instance.getMyGroups().getGroup(mContactId);
                    }
                    // If neither lookup finds the group, role and group keep their previous
                    // values.
                    if (group != null) {
                        role = group.getRole();
                        ChatFileListPresenter_Group.this.group = group;
                    }

                } catch (com.nd.smartcan.core.restful.ResourceException e) {
                    // left as it was: the group stays unknown
                } finally {
                    // Completion is signalled in finally, so a ResourceException also ends the
                    // stream.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    private boolean isAdmin() {
        // Any known role other than normal member counts as admin; an unknown (null) role does
        // not.
        return role != null && role != GroupMemberRole.GroupMemberRoleNormal;
    }

    @Override
    protected boolean hasRightToDelete(FileInfo fileInfo) {
        // Checks run in order: a null file is refused, then admins are allowed, then non-admins in
        // department groups are refused, then other users must own the file. Each refusal after
        // the first shows a toast.
        if (fileInfo == null) {
            return false;
        }

        if (isAdmin()) {
            return true;
        }

        if (group != null && GroupTag.getTag(group.getTag()) == GroupTag.DEPARTMENT) {
            mView.toast(R.string.IMG_NOT_ADMIN_DENIED);
            return false;
        }

        // For example, a normal member with uid 7 can delete a file with owner uid 7 but not one
        // with owner uid 8.
        if (fileInfo.getOwnUid() != IMGlobalVariable.getCurrentUid()) {
            mView.toast(R.string.im_chat_cant_delte_file_belong_other);
            return false;
        }

        return true;
    }

    private IGroupMemberChangedObserver memberObserver = new IGroupMemberChangedObserver() {
        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> allMember) {
        }

        @Override
        public void onAddGroupMember(long gid, List<GroupMember> addList) {
        }

        @Override
        public void onRemoveGroupMember(long gid, List<String> removeList) {
        }

        @Override
        public void onGroupMemberQuit(long gid, String quit) {
        }

        @Override
        public void onInviteGroupMemberAccept(long gid, GroupMember newMember) {
        }

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> member_code, GroupMemberRole role) {
            // Only events for this group apply, and the new role is stored only if one of the
            // listed member URIs equals the current user's URI.
            if (mContactId == gid) {
                String currUri = IMGlobalVariable.getCurrentUri();
                for (String uri : member_code) {
                    if (uri.equals(currUri)) {
                        ChatFileListPresenter_Group.this.role = role;
                    }
                }
            }
        }
    };

    private IGroupChangedObserver groupObserver = new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {
        }

        @Override
        public void onCreateGroup(Group group) {
        }

        @Override
        public void onAddGroup(Group group) {
        }

        @Override
        public void onRemoveGroup(long gid) {
            // When this group is removed, a toast is shown and the view is closed; removals of
            // other groups are ignored.
            if (gid == mContactId) {
                mView.toast(R.string.im_chat_group_has_been_deleted);
                mView.finishView();
            }
        }

        @Override
        public void onJoinGroupAccept(Group group) {
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> info) {
        }

        @Override
        public void onGroupInitFailed(Throwable e) {
        }
    };
}
