package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.module_im.ImCurrentUser;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * Picks one member of the group (e.g. the new owner); the result carries the member's uid under
 * {@link #RESULT_KEY_UID}. The user cannot pick himself.
 */
public class GroupMemberChooseActivity extends GroupMemberShowActivity {

    public static final String RESULT_KEY_UID = "RESULT_KEY_UID";
    private static final String KEY_TYPE = "type";

    /** @param type what the pick is for (12: transfer the group) */
    public static void startActivity(Activity activity, long gid, int requestCode, int type) {
        activity.startActivityForResult(new Intent(activity, GroupMemberChooseActivity.class)
                .putExtra(KEY_GID, gid).putExtra(KEY_TYPE, type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_choose_group_member);
    }

    @Override
    protected void onMemberClick(GroupMember member) {
        if (member.getUri().equals(ImCurrentUser.getUri())) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY_UID, member.getUri()));
        finish();
    }
}
