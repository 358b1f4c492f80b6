/*
 * Opens the file list of a group chat. It hands the shared list screen the group contact type and
 * a group presenter. The group id and conversation id travel as extras.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;
import com.nd.module_im.chatfilelist.presenter.impl.ChatFileListPresenter_Group;

/** The files of a group chat. */
public class ChatFileListActivity_Group extends ChatFileListActivity {

    public static void startGroupChatFileListActivity(Context context, long gid, String conversationId) {
        Intent intent = new Intent(context, ChatFileListActivity_Group.class)
                .putExtra(KEY_CONTACT_ID, gid).putExtra(KEY_CONVERSATION_ID, conversationId);
        // Starting an activity from a context that is not an activity, such as an application or
        // service, needs a new task flag or Android refuses to start it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContactType() {
        return FileDentry.CONTACT_TYPE_GROUP;
    }

    @Override
    protected IChatFileListPresenter createPresenter() {
        return new ChatFileListPresenter_Group(this, this);
    }
}
