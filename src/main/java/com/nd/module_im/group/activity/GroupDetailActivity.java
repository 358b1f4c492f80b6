/*
 * Shows one group's detail screen and acts as the view side of GroupDetailPresenterV2. onCreate
 * binds the widgets, stores the group id from the intent, attaches listeners, and then creates the
 * presenter and asks it for the group detail. The presenter sends its results back through the
 * IGroupDetailPresenterV2.View methods: name, avatar, owner, members, policy switches, and the
 * quit or dismiss button. User taps go through onClick, or through a switch listener, into a
 * presenter call or into another activity. Results from the image-crop and member-choose screens
 * come back through onActivityResult by request code, and onDestroy releases the presenter and any
 * pending owner-name lookup.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.android.sdp.common.photopicker.widget.SquareImageView;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_Group;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;
import com.nd.module_im.group.presenter.impl.GroupDetailPresenterV2;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.activity.ChatImageListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;

/**
 * Plays three roles at once: pull-to-refresh listener, shared click listener for the detail rows,
 * and the view that the presenter drives.
 */
public class GroupDetailActivity extends BaseIMCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IGroupDetailPresenterV2.View {

    /**
     * Intent extra key for the group id; start and startForResult write it, and readGroupId and
     * loadGroupDetail read it back as a long with 0 as the default.
     */
    public static final String PARAM_GROUP_ID = "group_id";
    // presenter
    private IGroupDetailPresenterV2 presenter;

    /**
     * Copied from the intent in onCreate; it is 0 when the extra is missing. It is later used for
     * member lookups, conversation lookups and request results.
     */
    private long groupId;
    private ProgressBar memberProgress;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private TextView memberCountText;
    private LinearLayout membersLayout;
    private SquareImageView viewMembersImage;
    private View addMemberDivider;
    private TextView addMemberText;
    private View transferDivider;
    private TextView transferText;
    private TextView groupIdText;
    private TextView groupNoticeText;
    private TextView groupNameText;
    private ImageView avatarImage;
    private TextView groupShareText;
    private LinearLayout qrCodeLayout;
    private ExtendSwitchCompat noDisturbSwitch;
    private TextView startChatText;
    private TextView historyText;
    private TextView chatImageText;
    private TextView clearHistoryText;
    private TextView ownerText;
    private TextView groupIntroText;
    private View joinPolicyDivider;
    private LinearLayout joinPolicyLayout;
    private TextView joinPolicyText;
    private View invitePolicyDivider;
    private LinearLayout invitePolicyLayout;
    private ExtendSwitchCompat invitePolicySwitch;
    private ExtendSwitchCompat topSwitch;
    private Button quitButton;
    private LinearLayout avatarLayout;
    private LinearLayout groupNameLayout;
    private Toolbar toolbar;
    private MaterialDialog progressDialog;
    private TextView groupAdText;
    private View groupAdDivider;
    /**
     * Set to true only by setGroupTag, when the tag matches DEPARTMENT, and never reset;
     * setGroupMember reads it to decide whether the quit button shows.
     */
    private boolean isDepartment = false;
    /**
     * The display-name lookup for the owner that is still running. setOwner replaces it,
     * completion or error sets it back to null, and onDestroy unsubscribes it if it is still set.
     */
    private Subscription ownerSubscription;

    public GroupDetailActivity() {
    }

    /**
     * Uses request code 0 and, unlike start, does not check the local group cache first.
     */
    public static void startForResult(Activity context, long gid) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra(PARAM_GROUP_ID, gid);
        context.startActivityForResult(intent, 0);
    }

    public static void start(Context context, long gid) {
        // The local group cache is checked first; if the group is not there, no activity is
        // launched, and the event is logged and shown as a toast.
        Group g = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        if (g != null) {

            Intent intent = new Intent(context, GroupDetailActivity.class);
            intent.putExtra(PARAM_GROUP_ID, gid);
            context.startActivity(intent);
        } else {
            Logger.d("chatLog", "group is disappeared:" + gid);
            ToastUtils.display(context, R.string.im_chat_not_found_group_detail);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background drawable, so only the inflated layout paints behind the
        // content.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.im_chat_activity_group_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //启动Home键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The order matters: bindListeners uses fields set by findViews, and the groupId field is
        // read before the presenter starts, so callbacks that use it, such as setGroupTag and
        // startAddMember, see the real id.
        findViews();
        readGroupId();
        bindListeners();
        loadGroupDetail();
    }

    /**
     * 加载群组信息
     */
    private void loadGroupDetail() {
        // Reads the id from the intent again; 0 means the extra was missing, and the screen then
        // finishes without ever creating a presenter.
        long gid = getIntent().getLongExtra(PARAM_GROUP_ID, 0);
        if (gid == 0) {
            finish();
            Logger.e(GroupDetailActivity.class.getSimpleName(), "Wrong Group ID");
        } else {
            //初始化presenter
            presenter = new GroupDetailPresenterV2(this, gid);
            presenter.getGroupDetail();
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        // Switch on maps to ALL_MEMBER and switch off to ONLY_MANAGER; the presenter gets the
        // switch's state at the time of the event.
        invitePolicySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.modifyInvitePolicy(invitePolicySwitch.isChecked() ? GroupInvitePolicy.ALL_MEMBER : GroupInvitePolicy.ONLY_MANAGER);
            }
        });
        // Passes the new checked value straight to the presenter; notifyTop later sets the switch
        // to whatever the presenter reports.
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setTop(isChecked);
            }
        });

        // Sends the switch's current checked state; the presenter can undo it through
        // reverseNoDisturbCheck or set it through setNoDisturbChecked.
        noDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setNoDisturb(noDisturbSwitch.isChecked());
            }
        });

        //下拉刷新设置
        refreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.chat_srlayout_offset));
        // Every row below shares this activity as its listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.llMemberContainer).setOnClickListener(this);
        findViewById(R.id.ivViewMembers).setOnClickListener(this);
        findViewById(R.id.tvAddMember).setOnClickListener(this);
        findViewById(R.id.tvTransferGroup).setOnClickListener(this);
        findViewById(R.id.llGroupIntro).setOnClickListener(this);
        findViewById(R.id.llGroupNotice).setOnClickListener(this);
        findViewById(R.id.llGroupName).setOnClickListener(this);
        findViewById(R.id.tvGroupShare).setOnClickListener(this);
        findViewById(R.id.llQrCode).setOnClickListener(this);
        findViewById(R.id.tvStartChat).setOnClickListener(this);
        findViewById(R.id.tvHistoryMsg).setOnClickListener(this);
        findViewById(R.id.tvClearHistoryMsg).setOnClickListener(this);
        findViewById(R.id.llJoinPolicy).setOnClickListener(this);
        findViewById(R.id.tv_group_ad).setOnClickListener(this);
        chatImageText.setOnClickListener(this);
    }

    /**
     * 从Intent中读取群组ID
     *
     */
    private void readGroupId() {
        groupId = getIntent().getLongExtra(PARAM_GROUP_ID, 0);
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        memberProgress = (ProgressBar) findViewById(R.id.pbGroupMember);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srLayout);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        memberCountText = (TextView) findViewById(R.id.tvMemberCount);
        membersLayout = (LinearLayout) findViewById(R.id.llMembers);
        viewMembersImage = (SquareImageView) findViewById(R.id.ivViewMembers);
        addMemberDivider = findViewById(R.id.vDividerAddMember);
        addMemberText = (TextView) findViewById(R.id.tvAddMember);
        transferDivider = findViewById(R.id.vDividerTransfer);
        transferText = (TextView) findViewById(R.id.tvTransferGroup);
        groupIdText = (TextView) findViewById(R.id.tvGid);
        groupNoticeText = (TextView) findViewById(R.id.tvGroupNoticeValue);
        groupNameText = (TextView) findViewById(R.id.tvGroupName);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        groupShareText = (TextView) findViewById(R.id.tvGroupShare);
        qrCodeLayout = (LinearLayout) findViewById(R.id.llQrCode);
        // The QR row and its divider are shown or hidden together, based on
        // IMComConfig.isQrCodeAvailable, once at creation.
        int visibility = IMComConfig.isQrCodeAvailable() ? View.VISIBLE : View.GONE;
        qrCodeLayout.setVisibility(visibility);
        findViewById(R.id.vQrCode).setVisibility(visibility);
        noDisturbSwitch = (ExtendSwitchCompat) findViewById(R.id.scNoDisturb);
        startChatText = (TextView) findViewById(R.id.tvStartChat);
        historyText = (TextView) findViewById(R.id.tvHistoryMsg);
        chatImageText = (TextView) findViewById(R.id.tvChatImage);
        clearHistoryText = (TextView) findViewById(R.id.tvClearHistoryMsg);
        ownerText = (TextView) findViewById(R.id.tvOwner);
        groupIntroText = (TextView) findViewById(R.id.tvGroupIntroValue);
        joinPolicyDivider = findViewById(R.id.vDividerJoinPolicy);
        joinPolicyLayout = (LinearLayout) findViewById(R.id.llJoinPolicy);
        joinPolicyText = (TextView) findViewById(R.id.tvJoinPolicy);
        invitePolicyDivider = findViewById(R.id.vDividerInvitePolicy);
        invitePolicyLayout = (LinearLayout) findViewById(R.id.ll_invite_policy);
        invitePolicySwitch = (ExtendSwitchCompat) findViewById(R.id.scInvitePolicy);
        topSwitch = (ExtendSwitchCompat) findViewById(R.id.sc_up);
        quitButton = (Button) findViewById(R.id.btn_quit);
        avatarLayout = (LinearLayout) findViewById(R.id.llAvatar);
        groupNameLayout = (LinearLayout) findViewById(R.id.llGroupName);

        //设置刷新颜色
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.chat_refresh_layout_scheme_color));
        groupAdText = (TextView) findViewById(R.id.tv_group_ad);
        groupAdDivider = findViewById(R.id.v_divider_group_ad);
    }

    @Override
    public void setGroupTag(int value) {
        // Department groups get their name row disabled and are remembered as departments. In
        // every case, the current user's own membership is requested next, and it arrives in
        // setGroupMember.
        if (value == GroupTag.DEPARTMENT.getValue()) {
            setEditNameEnabled(false);
            isDepartment = true;
        }
        //获取当前用户的成员信息
        presenter.getGroupMember(groupId, IMGlobalVariable.getCurrentUri());
    }

    @Override
    public void setGroupMember(GroupMember member) {
        // Non-department groups always show the quit button. Department groups show it only when
        // the member's add type is 1 or 2; for example, a department member with add type 0 sees
        // no quit button.
        if (isDepartment && member.getAddType() != 2 && member.getAddType() != 1) {
            quitButton.setVisibility(View.GONE);
        } else {
            quitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pendingGetMember() {
        // Shows the small progress bar in the member section only; clearGetMemberPending hides it
        // again.
        memberProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearGetMemberPending() {
        memberProgress.setVisibility(View.GONE);
    }

    @Override
    public void setGroupMemberCount(int count) {
        // The count is formatted into the string resource, so the displayed text depends on that
        // resource's format.
        memberCountText.setText(getString(R.string.im_chat_member_count, count));
    }

    @Override
    public void startAddMember(List<String> selectedUids) {
        //跳转至添加群成员
        SelectMemberActivity.start(GroupDetailActivity.this, (ArrayList<String>) selectedUids, new SelectMemberActivity.AddMemberAction(groupId));
    }

    @Override
    public void setGroupAddVisible(int visibility) {
        // The group-ad row and its divider always change visibility together.
        groupAdText.setVisibility(visibility);
        groupAdDivider.setVisibility(visibility);
    }

    @Override
    public void pending() {
        // pending and clearPending drive the swipe-refresh spinner, which the presenter toggles
        // around a detail load.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void setContentViewVisible() {
        // Content starts hidden in the layout and is revealed once the presenter has data to show.
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTransferVisible(int visibility) {
        // Each row's divider is toggled with the row itself, so a hidden row leaves no stray
        // separator.
        transferDivider.setVisibility(visibility);
        transferText.setVisibility(visibility);
    }

    @Override
    public void setAddMemberVisible(int visibility) {
        addMemberDivider.setVisibility(visibility);
        addMemberText.setVisibility(visibility);
    }

    @Override
    public void setJoinPolicyEnable(boolean enable) {
        // Only enables or disables the row; the row still keeps its click listener from
        // bindListeners.
        joinPolicyLayout.setEnabled(enable);
    }

    @Override
    public void setInvitePolicyVisible(int visibility) {
        invitePolicyLayout.setVisibility(visibility);
        invitePolicyDivider.setVisibility(visibility);
    }

    @Override
    public void clearPending() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setGroupName(String groupName) {
        groupNameText.setText(groupName);
    }

    @Override
    public void setAvatar(String gid) {
        // Loads the group avatar into the header image; onResume repeats this with the stored
        // groupId.
        AvatarManger.instance.displayAvatar(nd.sdp.android.im.sdk.im.enumConst.MessageEntity.GROUP, gid, avatarImage, true);
    }

    @Override
    public void setGroupId(String groupId) {
        groupIdText.setText(groupId);
    }

    @Override
    public void setOwner(final String owner) {
        // Any earlier lookup is cancelled first, so a slower, older result cannot overwrite the
        // name of a newer owner.
        if (ownerSubscription != null) {
            ownerSubscription.unsubscribe();
        }

        // The cache may call onNext more than once; each value rewrites the owner text until the
        // stream ends.
        ownerSubscription = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, owner).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onNext(CharSequence charSequence) {
                showOwnerName(charSequence);
            }

            @Override
            public void onCompleted() {
                ownerSubscription = null;
            }

            @Override
            public void onError(Throwable e) {
                ownerSubscription = null;
            }

            private void showOwnerName(CharSequence charSequence) {
                // Falls back to the raw owner string passed in when the display name is null or
                // empty.
                String name = owner;
                if (!TextUtils.isEmpty(charSequence)) {
                    name = charSequence.toString();
                }
                ownerText.setText(name);
            }
        });
    }

    @Override
    public void setRequestJoinPolicy(String policy) {
        joinPolicyText.setText(policy);
    }

    @Override
    public void setInviteJoinPolicy(Boolean onlyManager) {
        //设置成员邀请权限
        invitePolicySwitch.setCheckedFromCode(!onlyManager);
        //埋点
        if (invitePolicySwitch.isChecked()) {
            EventAspect.triggerEvent("IM_group_set_2", "允许所有人添加成员—关到开");
        } else {
            EventAspect.triggerEvent("IM_group_set_2", "允许所有人添加成员—开到关");
        }
    }

    @Override
    public void setMembers(@Nullable List<GroupMember> members) {
        // A null list leaves the current avatars untouched.
        if (members == null) {
            return;
        }
        // Removes every child except the last, so the last child stays in place while the avatars
        // in front of it are rebuilt.
        membersLayout.removeViews(0, membersLayout.getChildCount() - 1);
        int size = members.size();
        // At most 7 avatars are drawn, and the view-more image appears only from 8 members up. For
        // example, 3 members gives 3 avatars and no image, 7 gives 7 and no image, and 20 gives 7
        // plus the image.
        viewMembersImage.setVisibility(size < 8 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < (size < 7 ? size : 7); i++) {
            GroupMember member = members.get(i);
            addMemberAvatar(member);
        }
    }

    /**
     * 添加群成员头像
     *
     */
    private void addMemberAvatar(final GroupMember member) {
        // Inflated with the members row as parent but not attached, so the layout params come from
        // that row and the view is inserted by hand just below.
        ImageView ivAvatar = (ImageView) LayoutInflater.from(this).inflate(R.layout.im_chat_item_memberavatar, membersLayout, false);
        // Inserting at childCount minus 1 places each avatar just before the kept last child, so
        // avatars appear in list order ahead of it.
        membersLayout.addView(ivAvatar, membersLayout.getChildCount() - 1);
        AvatarManger.instance.displayAvatar(nd.sdp.android.im.sdk.im.enumConst.MessageEntity.PERSON, member.getUri(), ivAvatar, true);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //头像点击
                AvatarManger.instance.clickAvatar(nd.sdp.android.im.sdk.im.enumConst.MessageEntity.PERSON, member.getUri(), GroupDetailActivity.this);
            }
        });
    }

    @Override
    public void reverseInviteCheck() {
        // Inverts the invite switch's current state through setCheckedFromCode, so the presenter
        // can flip it back.
        invitePolicySwitch.setCheckedFromCode(!invitePolicySwitch.isChecked());
    }

    @Override
    public void notifyTop(boolean succes) {
        // Sets the top switch to the value the presenter passes, whatever the user chose.
        topSwitch.setCheckedFromCode(succes);
    }

    @Override
    public void setNoDisturbChecked(boolean checked) {
        // The event is chosen from the incoming value before the switch is updated to it.
        if (checked) {
            EventAspect.triggerEvent("IM_group_set_2", "消息免打扰—关到开");
        } else {
            EventAspect.triggerEvent("IM_group_set_2", "消息免打扰—开到关");
        }
        noDisturbSwitch.setCheckedFromCode(checked);
    }

    @Override
    public void reverseNoDisturbCheck() {
        noDisturbSwitch.setCheckedFromCode(!noDisturbSwitch.isChecked());
    }

    @Override
    public void setEditAvatarEnabled(boolean enable) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_1", "群头像");

        // When disabled, the click listener is removed entirely. When enabled, a tap opens the
        // crop picker with request code 4100, and onActivityResult handles the result.
        avatarLayout.setOnClickListener(enable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseACropImageActivity.start(GroupDetailActivity.this, 4100);
            }
        } : null);
    }

    @Override
    public void setEditNameEnabled(boolean enable) {
        groupNameLayout.setEnabled(enable);
    }

    @Override
    public void setGroupIntro(String instruction) {
        // An empty or null intro hides the text view; the text is set either way.
        groupIntroText.setVisibility(TextUtils.isEmpty(instruction) ? View.GONE : View.VISIBLE);
        groupIntroText.setText(instruction);
    }

    @Override
    public void setGroupNotice(String notice) {
        // Same rule as the intro: an empty or null notice hides the value view.
        groupNoticeText.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
        groupNoticeText.setText(notice);
    }

    @Override
    public void toast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int contentId) {
        Toast.makeText(this, contentId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setDismissBtn() {
        // The quit button's text and listener are both replaced, so whichever of setDismissBtn or
        // setQuitBtn runs last decides the button's action.
        quitButton.setText(R.string.im_chat_dismiss_group);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                EventAspect.triggerEvent("IM_group_set_2", "解散群");
                // Dismissing happens only through the positive button of this confirmation dialog;
                // cancel just fires its event.
                new MaterialDialog.Builder(GroupDetailActivity.this)
                        .title(R.string.im_chat_hint)
                        .content(R.string.im_chat_sure_to_dismiss_group)
                        .positiveText(android.R.string.ok)
                        .negativeText(android.R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                //埋点
                                EventAspect.triggerEvent("IM_group_set_2", "解散群—确定");
                                presenter.dismissGroup();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                //埋点
                                EventAspect.triggerEvent("IM_group_set_2", "解散群—取消");
                            }
                        })
                        .positiveColorRes(R.color.im_chat_dialog_confirm_warning_color)
                        .show();
            }
        });
    }

    @Override
    public void dialogPending(int str) {
        // A new indeterminate, non-cancelable dialog is created on each call, and the field keeps
        // only the latest one for clearDialogPending to dismiss.
        progressDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .cancelable(false)
                .title(str)
                .show();
    }

    @Override
    public void closeView() {
        this.finish();
    }

    @Override
    public void clearDialogPending() {
        // Guards against calls made before any dialog was shown or after it was already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setQuitBtn() {
        //显示退出群按钮
        quitButton.setText(R.string.im_chat_quit_group);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                EventAspect.triggerEvent("IM_group_set_2", "退出群");
                new MaterialDialog.Builder(GroupDetailActivity.this)
                        .title(R.string.im_chat_hint)
                        .content(R.string.im_chat_sure_to_quit_group)
                        .positiveText(android.R.string.ok)
                        .positiveColorRes(R.color.im_chat_dialog_confirm_warning_color)
                        .negativeText(android.R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                //埋点
                                EventAspect.triggerEvent("IM_group_set_2", "退出群—确定");
                                presenter.quitGroup();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                //埋点
                                EventAspect.triggerEvent("IM_group_set_2", "退出群—取消");
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 查看群成员
     *
     */
    public void onMembers(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_1", "群成员");

        // Both the member container and the view-more image lead here.
        GroupMemberShowActivity.startActivity(GroupDetailActivity.this, groupId);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onRefresh() {
        //刷新
        presenter.getGroupDetail();
    }

    /**
     * 添加群成员
     *
     */
    public void onAddMember(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_1", "添加群成员");

        // The presenter decides what to do and then calls back startAddMember with the UIDs to
        // preselect.
        presenter.onAddMember();
    }

    /**
     * 查看群共享
     *
     */
    public void onGroupShare(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_1", "群共享");

        // Looks up the group conversation by the string form of the id; if there is none, the tap
        // does nothing.
        IConversation conversation = nd.sdp.android.im.sdk.im.enumConst.MessageEntity.GROUP.getConversation(String.valueOf(groupId));
        if (conversation != null) {
            String conversationId = conversation.getConversationId();
            ChatFileListActivity_Group.startGroupChatFileListActivity(this, groupId, conversationId);
        }
    }

    /**
     * 群二维码
     *
     */
    public void onQrCode(View view) {

        //埋点
        EventAspect.triggerEvent("IM_group_set_1", "群二维码");

        // The QR screen gets the name currently shown on screen, not a fresh value from the group
        // record.
        QrCodeShowActivity.gotoShowQR(this, new GroupAction(groupId, groupNameText.getText().toString()));
    }

    /**
     * 清空本地消息
     *
     */
    public void onClearMsg(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_2", "清空聊天记录");

        // Local messages are deleted only after the positive button is pressed.
        new MaterialDialog.Builder(this)
                .title(R.string.im_chat_hint)
                .content(R.string.im_chat_confirm_clear)
                .negativeText(R.string.im_chat_cancel)
                .positiveText(R.string.im_chat_determine)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        //埋点
                        EventAspect.triggerEvent("IM_group_set_2", "清空聊天记录—确定");
                        presenter.deleteAllMsg();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        //埋点
                        EventAspect.triggerEvent("IM_group_set_2", "清空聊天记录—取消");
                    }
                }).show();
    }

    /**
     * 编辑加群策略
     *
     */
    public void onEditJoinPolicy(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_2", "请求加入群策略");

        // The order of these labels must match the position switch below, because the dialog
        // reports the index the user selected.
        final String[] policys = new String[]{
                getString(R.string.im_chat_agree_to_join),
                getString(R.string.im_chat_administrator_grant),
                getString(R.string.im_chat_reject_request)
        };
        new MaterialDialog.Builder(this)
                .title(R.string.im_chat_group_join_policy)
                .items(policys)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        GroupJoinRequestPolicy policy;
                        // Position 0 maps to AUTOMATIC_GRANT and 1 to MANUAL_GRANT; any other
                        // index, including 2, falls through to AUTOMATIC_REJECT.
                        switch (position) {
                            case 0:
                                //埋点
                                EventAspect.triggerEvent("IM_group_set_2", "同意加入");
                                policy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;
                                break;
                            case 1:
                                //埋点
                                EventAspect.triggerEvent("IM_group_set_2", "管理员审批");
                                policy = GroupJoinRequestPolicy.MANUAL_GRANT;
                                break;
                            default:
                                //埋点
                                EventAspect.triggerEvent("IM_group_set_2", "拒绝请求");
                                policy = GroupJoinRequestPolicy.AUTOMATIC_REJECT;
                                break;
                        }
                        presenter.modifyJoinPolicy(policy);
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the group avatar on every resume, so a new avatar set from the crop flow or
        // elsewhere shows on return.
        AvatarManger.instance.displayAvatar(nd.sdp.android.im.sdk.im.enumConst.MessageEntity.GROUP, String.valueOf(groupId), avatarImage, true);
    }

    /**
     * 转让群
     *
     */
    public void onTransferGroup(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_1", "转让群");

        // The first number is the request code matched in onActivityResult for the transfer
        // result; the last argument is passed through unchanged.
        GroupMemberChooseActivity.startActivity(this, groupId, 4097, 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4097: {
                // A transfer starts only on RESULT_OK with a RESULT_KEY_UID extra; a cancel or
                // missing key is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras.containsKey("RESULT_KEY_UID")) {
                        String uid = extras.getString("RESULT_KEY_UID");
                        presenter.transferGroup(uid);
                    }
                }
                break;
            }

            case 4100: {
                // Cancelling the crop returns early, and the avatar is left unchanged.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The cropped file is decoded only to check that it is a readable image. A file
                // that fails to decode is deleted and ignored, whether the delete works or not.
                String filePath = data.getStringExtra("crop_image_path");
                File file = new File(filePath);
                if (file.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (null == bm) {
                        if (file.delete()) {
                            return;
                        }
                        return;
                    }
                    // The path, not the bitmap, goes to the presenter, so the bitmap is recycled
                    // right after the check.
                    presenter.modifyAvatar(file.getAbsolutePath());
                    bm.recycle();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        // Cancels an owner-name lookup that is still running, so it cannot write to the views
        // after the screen is gone.
        if (ownerSubscription != null) {
            ownerSubscription.unsubscribe();
        }
    }

    /**
     * 群公告
     *
     */
    public void onGroupNotice(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_1", "群公告");
        presenter.onGroupNoticeClick();
    }

    /**
     * 群简介
     *
     */
    public void onGroupInstruction(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_1", "群简介");
        presenter.onGroupInstructionClick();
    }

    /**
     * 历史消息按钮
     *
     */
    public void onHistoryClick(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_2", "聊天记录");

        IConversation conversation = nd.sdp.android.im.sdk.im.enumConst.MessageEntity.GROUP.getConversation(String.valueOf(groupId));
        if (conversation != null) {
            String conversationId = conversation.getConversationId();
            ChatHistoryMsgActivity.start(this, conversationId);
        }
    }

    /**
     * 群名称
     *
     */
    public void onGroupName(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_1", "群名称");

        new MaterialDialog.Builder(this)
                .title(R.string.im_chat_groupname)
                .input(getString(R.string.im_chat_groupname), groupNameText.getText(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                        // The dialog is pre-filled with the current name, does not allow empty
                        // input, and limits length through inputRange from 0 to 64.
                        presenter.modifyName(charSequence.toString());
                    }
                }).inputRange(0, 64).positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel).show();
    }

    /**
     * 开始群聊
     *
     */
    public void onStartChat(View view) {
        //埋点
        EventAspect.triggerEvent("IM_group_set_2", "发起聊天");
        ComponentName callingActivity = getCallingActivity();
        // If this screen was opened for result from ChatActivity, finishing is enough to get back
        // to that chat. Otherwise a group chat is opened first; for example, when it is opened
        // from a contact list, a new chat starts and this screen closes.
        if (callingActivity == null || !callingActivity.getClassName().equals(ChatActivity.class.getName())) {
            ActivityUtil.goChatActivity(this, String.valueOf(groupId), "", "", true);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; both the member container and the view-more image call onMembers.
        int i = v.getId();
        if (R.id.llMemberContainer == i) {
            onMembers(v);
        } else if (R.id.ivViewMembers == i) {
            onMembers(v);
        } else if (R.id.tvAddMember == i) {
            onAddMember(v);
        } else if (R.id.tvTransferGroup == i) {
            onTransferGroup(v);
        } else if (R.id.llGroupIntro == i) {
            onGroupInstruction(v);
        } else if (R.id.llGroupNotice == i) {
            onGroupNotice(v);
        } else if (R.id.llGroupName == i) {
            onGroupName(v);
        } else if (R.id.tvGroupShare == i) {
            onGroupShare(v);
        } else if (R.id.llQrCode == i) {
            onQrCode(v);
        } else if (R.id.tvStartChat == i) {
            onStartChat(v);
        } else if (R.id.tvHistoryMsg == i) {
            onHistoryClick(v);
        } else if (R.id.tvClearHistoryMsg == i) {
            onClearMsg(v);
        } else if (R.id.llJoinPolicy == i) {
            onEditJoinPolicy(v);
        } else if (R.id.tvChatImage == i) {
            openChatImages();
        } else if (R.id.tv_group_ad == i) {
            // Owners go straight to the group-ad page and admins get a prompt dialog; any other
            // role gets no response to the tap.
            if (getMyRole() == nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole.GroupMemberRoleOwner) {
                openGroupAd();
            } else if (getMyRole() == nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole.GroupMemberRoleAdmin) {
                showGroupAdDialog();
            }
        }
    }

    private void openGroupAd() {
        // A component URL built from a fixed page address plus the group id as a query parameter,
        // opened through AppFactory.
        String cmpUrl = "cmp://com.nd.social.group-advertise/groupad_main_page?gid=" + groupId;
        AppFactory.instance().goPage(getContext(), cmpUrl);
    }

    private GroupMemberRole getMyRole() {
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);

        // If the group is missing from the local cache, the user is treated as a normal member, so
        // the group-ad tap does nothing.
        return group == null ? nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole.GroupMemberRoleNormal : group.getRole();
    }

    private void showGroupAdDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.im_chat_enter_group_ad_remind)
                .content(R.string.im_chat_enter_group_ad)
                .positiveText(R.string.im_chat_enter)
                .negativeText(R.string.im_chat_button_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // 打开应用盒子列表
                        String cmpUrl = "cmp://com.nd.social.appbox/appboxList";
                        AppFactory.instance().goPage(getContext(), cmpUrl);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void openChatImages() {
        IConversation conversation = nd.sdp.android.im.sdk.im.enumConst.MessageEntity.GROUP.getConversation(String.valueOf(groupId));
        if (conversation != null) {
            // Opens the image list for the group conversation, passing 0 as its last argument;
            // nothing happens when no conversation exists.
            ChatImageListActivity.start(this, conversation.getConversationId(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is sent through onBackPressed so the back event fires, and then it still
                // falls through to the superclass.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        //埋点
        EventAspect.triggerEvent("IM_group_set_1", "返回");
        super.onBackPressed();
    }

    /**
     * Carries the group id and the name captured at construction to the QR screen; the title comes
     * from a string resource instead.
     */
    public static class GroupAction implements QrCodeShowActivity.QrShowAction {
        private long mId;
        private String mName;

        public GroupAction(long id, String name) {
            mId = id;
            mName = name;
        }

        @Override
        public long getId() {
            return mId;
        }

        @Override
        public String getName(Context context) {
            return mName;
        }

        @Override
        public String getTitle(Context context) {
            return context.getResources().getString(R.string.im_chat_group_qrcode);
        }

        @Override
        public String getUriContent() {
            final String urlBase = "http://im.example/s/group/";
            // The QR content is a fixed base string with the decimal group id appended; for
            // example, id 42 gives the base followed by 42.
            return String.format("%s%d", urlBase, mId);
        }
    }
}
