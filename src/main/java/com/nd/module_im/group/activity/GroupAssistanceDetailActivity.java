/*
 * Shows one pending group join request or invitation and lets the user approve it, deny it, or
 * open the requesting user's profile. The RelatedGroup must arrive as the "key_related_group"
 * parcelable extra, or the activity throws. Views are bound first, then filled by initData, and
 * then the click handlers are wired; user actions are handed to a presenter built around the same
 * RelatedGroup. The activity also observes the group module and NameCache. initData is re-run when
 * a relevant name or the relation itself changes, and the activity closes when the group is
 * deleted or the relation stops being a request or invitation.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseHeaderActivity;
import com.nd.module_im.ModuleResources;
import com.nd.module_im.NameCache;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.presenter.GroupAssistancePresenter;
import com.nd.module_im.group.presenter.impl.GroupAssistancePresenterImpl;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.IRelatedGroupObserver;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 群助手详情页面
 *
 */
public class GroupAssistanceDetailActivity extends BaseHeaderActivity implements View.OnClickListener,
        NameCache.NameChangeListener, GroupAssistancePresenter.GroupAssistanceView, IRelatedGroupObserver {

    private LoadingDialog loadingDialog;
    private GroupAssistancePresenter presenter;
    /**
     * This is the relation being shown. updateRelatedGroup replaces it with newer data for the
     * same group id.
     */
    private RelatedGroup relatedGroup;

    private LinearLayout userLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView actionView;
    private TextView noteView;
    private Button denyButton;
    private Button approveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModuleResources.LayoutIds.im_chat_activity_group_assistance_detail);
        if (getIntent() != null && getIntent().getExtras() != null) {
            relatedGroup = getIntent().getExtras().getParcelable("key_related_group");
        }
        // Without a relation none of the labels can be filled, so a missing extra is treated as an
        // invalid launch.
        if (relatedGroup == null) {
            throw new IllegalArgumentException();
        }
        // The order matters: initData and initEvents use the view fields that initViews assigns.
        initViews();
        initData();
        initEvents();
        presenter = new GroupAssistancePresenterImpl(this, relatedGroup);
        // Must be removed in onDestroy, or the group module keeps a reference to this finished
        // activity.
        _IMManager.instance.getMyGroups().addIRelatedGroupObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        _IMManager.instance.getMyGroups().removeIRelatedGroupObserver(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        headerLeftView.setVisibility(View.VISIBLE);
        userLayout = (LinearLayout) findViewById(ModuleResources.ViewIds.ll_user);
        avatarView = (ImageView) findViewById(ModuleResources.ViewIds.iv_avatar);
        nameView = (TextView) findViewById(ModuleResources.ViewIds.tv_name);
        actionView = (TextView) findViewById(ModuleResources.ViewIds.tv_action);
        noteView = (TextView) findViewById(ModuleResources.ViewIds.tv_note);
        denyButton = (Button) findViewById(ModuleResources.ViewIds.btn_deny);
        approveButton = (Button) findViewById(ModuleResources.ViewIds.btn_approve);
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle(getString(ModuleResources.StringIds.im_chat_group_assistance_detail));
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, relatedGroup.getUid(), avatarView, true);
        // The displayed name comes from NameCache. onNameChanged re-runs this method when the name
        // for this uid or group id is updated.
        nameView.setText(NameCache.instance.getName(this, relatedGroup.getUid()));
        String note;
        // A missing note becomes an empty string, so the note label shows its template text with
        // nothing filled in.
        if(relatedGroup.getNote() == null) {
            note = "";
        } else {
            note = relatedGroup.getNote();
        }
        noteView.setText(getString(ModuleResources.StringIds.im_chat_group_assistance_note, note));
        // A join request passes the group name as a format argument. An invitation appends the
        // name after the fixed text. Any other flag leaves the action text as it was.
        if (relatedGroup.getFlag() == RelatedGroupFlag.JoinRequest) {
            actionView.setText(getString(ModuleResources.StringIds.im_chat_group_assistance_join_request, relatedGroup.getGroupName()));
        } else if (relatedGroup.getFlag() == RelatedGroupFlag.GroupInvited) {
            actionView.setText(getString(ModuleResources.StringIds.im_chat_group_assistance_invite_to_join) + relatedGroup.getGroupName());
        }

        // Approve and deny are only offered while the relation is still PENDING.
        if (relatedGroup.getStatus() != RelatedGroupStatus.PENDING) {
            denyButton.setVisibility(View.GONE);
            approveButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        userLayout.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        denyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        // Ids are compared against the bound views, so a click on any other view does nothing
        // beyond the base class handling.
        if (id == userLayout.getId()) {
            presenter.viewUserInfo();
        } else if (id == approveButton.getId()) {
            presenter.dealRequest(true);
        } else if (id == denyButton.getId()) {
            presenter.dealRequest(false);
        }
    }

    @Override
    public void onNameChanged(String id, String name) {
        // NameCache ids are strings, so the numeric group id is converted first. A change to
        // either the group's name or the user's name refreshes the labels.
        if (id.equals(String.valueOf(relatedGroup.getGroupId())) || id.equals(relatedGroup.getUid())) {
            initData();
        }
    }

    @Override
    public void hideLoading() {
        // Closing the dialog and clearing the field makes repeated calls harmless.
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
            loadingDialog = null;
        }
    }

    public void showLoading(String pHint, boolean pCancelable) {
        // Any dialog already shown is closed first, so at most one loading dialog is open at a
        // time.
        hideLoading();
        loadingDialog = new LoadingDialog(this, pHint);
        loadingDialog.setDialogCancelable(pCancelable);
        loadingDialog.showDialog();
    }

    @Override
    public void showToast(String pMessage) {
        Toast.makeText(this, pMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(@StringRes int pHint, boolean pCancelable) {
        showLoading(getString(pHint), pCancelable);
    }

    @Override
    public void showToast(@StringRes int pMessage) {
        showToast(getString(pMessage));
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onGroupDeleted(long pGroupId) {
        // Deletions of other groups are ignored. Deleting this group shows a toast and closes the
        // page.
        if (pGroupId == relatedGroup.getGroupId()) {
            Toast.makeText(this, ModuleResources.StringIds.im_chat_group_assistance_related_group_be_deleted, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onRelatedGroupChanged(RelatedGroup pRelatedGroup) {
        updateRelatedGroup(pRelatedGroup);
    }

    private void updateRelatedGroup(RelatedGroup pRelatedGroup) {
        // Updates for other groups, or null updates, are ignored.
        if (pRelatedGroup == null || pRelatedGroup.getGroupId() != relatedGroup.getGroupId()) {
            return;
        }
        if (pRelatedGroup.getFlag() != RelatedGroupFlag.JoinRequest && pRelatedGroup.getFlag() != RelatedGroupFlag.GroupInvited) {
            // 这条关联关系变成非入群请求/邀请关联关系，结束Activity。
            finish();
        } else {
            // 这条关联关系仍然是入群请求/邀请，更新关联关系。
            relatedGroup = pRelatedGroup;
            // Rebuilds every label from the new relation. For example, a status that is no longer
            // PENDING hides the two buttons.
            initData();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public RelatedGroup getRelatedGroup() {
        return relatedGroup;
    }

    @Override
    public void onClose() {
        finish();
    }
}
