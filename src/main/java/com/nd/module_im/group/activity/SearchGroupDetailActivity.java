/*
 * Builds the screen in code, shows the group avatar from the gid at once, then fetches the group
 * from the network with a RequestCommand. show() fills the name and the detail lines from the
 * fetched group's detail map and then enables the action button. Membership is decided each time
 * from whether the gid is in the device's group list, so the button label and onAction's choice
 * both follow it. A member is taken to the group chat, while anyone else writes a note in a
 * NoteDialog that requestJoin sends with the join request. The button is disabled while a join
 * request is pending, and a failed load closes the screen.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.dialog.NoteDialog;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.util.ErrorMessages;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A group found by a search (extra "KEY_GID"): its avatar, name, number, member count and
 * introduction; a member opens its chat, anyone else asks to join with a note.
 */
public class SearchGroupDetailActivity extends BaseIMCompatActivity {

    public static final String KEY_GID = "KEY_GID";

    private long gid;
    private Group group;
    private ImageView avatarView;
    private TextView nameView;
    private TextView infoView;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives gid 0.
        gid = getIntent().getLongExtra(KEY_GID, 0);
        setTitle(R.string.im_chat_group_detail);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        avatarView = new ImageView(this);
        nameView = new TextView(this);
        nameView.setTextSize(18);
        infoView = new TextView(this);
        actionButton = new Button(this);
        // The button stays disabled until show() has run, so onAction never runs without a loaded
        // group.
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
        // The avatar is four paddings square, 64 dp.
        root.addView(avatarView, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        root.addView(nameView);
        root.addView(infoView);
        root.addView(actionButton);
        setContentView(root);
        // The avatar needs only the gid, so it is requested before the network load finishes.
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, String.valueOf(gid), avatarView, true);
        load();
    }

    private boolean isMember() {
        return _IMManager.instance.getMyGroups().getLocalGroupByGid(gid) != null;
    }

    private void load() {
        new RequestCommand<Group>() {
            @Override
            public Group execute() throws Exception {
                // execute() performs the fetch and post() hands its result or exception to the
                // callback below.
                return _IMManager.instance.getMyGroups().getGroupFromNet(gid);
            }
        }.post(new CommandCallback<Group>() {
            @Override
            public void onSuccess(Group result) {
                group = result;
                show();
            }

            @Override
            public void onFail(Exception e) {
                // Any load failure closes the screen; the toast text comes from ErrorMessages,
                // given the exception and the deleted-group string.
                Toast.makeText(SearchGroupDetailActivity.this,
                        ErrorMessages.getErrorMessage(e, R.string.im_chat_group_has_been_deleted), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void show() {
        // Guards calls from requestJoin made before a group was loaded.
        if (group == null) {
            return;
        }
        nameView.setText(group.getGroupName());
        Map<String, Object> detail = group.getGroupDetail();
        StringBuilder info = new StringBuilder();
        // Example: number 12345, member_num 30 and an introduction give three lines: the number,
        // the count string with 30, then the introduction; the last two are left out when their
        // keys are missing.
        info.append(getString(R.string.im_chat_group_number)).append(' ').append(detail.get("gno"));
        if (detail.get("member_num") != null) {
            info.append('\n').append(getString(R.string.im_chat_group_member_count_display, detail.get("member_num")));
        }
        if (detail.get("introduction") != null) {
            info.append('\n').append(detail.get("introduction"));
        }
        infoView.setText(info);
        // Re-evaluated on every show(), so a join that adds the group locally turns the label into
        // "start chat".
        actionButton.setText(isMember() ? R.string.im_chat_start_chat : R.string.im_chat_request_join_group);
        actionButton.setEnabled(true);
    }

    private void onAction() {
        // A member skips the dialog, opens the chat with the locally cached group and leaves this
        // screen.
        if (isMember()) {
            SelectMemberActivity.openGroupChat(this, _IMManager.instance.getMyGroups().getLocalGroupByGid(gid));
            finish();
            return;
        }
        // For non-members, the note typed in the dialog is sent with the join request.
        final NoteDialog dialog = new NoteDialog(this, R.style.im_chat_MyDialog);
        dialog.show();
        dialog.setContent(getString(R.string.im_chat_request_join_group), getString(R.string.im_chat_add_friend_note_hint), null);
        dialog.setListener(new NoteDialog.OnNoteListener() {
            @Override
            public void onConfirm(NoteDialog d) {
                d.dismiss();
                // The note is read from the dialog after dismissing it and passed on as typed.
                requestJoin(d.note);
            }

            @Override
            public void onCancel(NoteDialog d) {
                d.dismiss();
            }
        });
    }

    private void requestJoin(final String note) {
        // Disabled so a second tap cannot send a duplicate request while this one runs.
        actionButton.setEnabled(false);
        new RequestCommand<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                // The Boolean tells apart an immediate join (true) from a request waiting for
                // approval (false), as the toasts below show.
                return _IMManager.instance.getMyGroups().requestJoinGroup(gid, note);
            }
        }.post(new CommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean joined) {
                Toast.makeText(SearchGroupDetailActivity.this, joined ? R.string.im_chat_join_group_success
                        : R.string.im_chat_join_group_wait_approve, Toast.LENGTH_SHORT).show();
                // show() re-enables the button and re-picks its label; after a pending request the
                // user is still not a member, so the join label returns.
                show();
            }

            @Override
            public void onFail(Exception e) {
                // Re-enabled so the user can retry after a failure.
                actionButton.setEnabled(true);
                Toast.makeText(SearchGroupDetailActivity.this,
                        ErrorMessages.getErrorMessage(e, R.string.im_chat_operation_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
