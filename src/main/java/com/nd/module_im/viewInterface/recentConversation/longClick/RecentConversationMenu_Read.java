/*
 * Long-press menu action that records an analytics event and then marks every message of the held
 * conversation as read, finding the messages by the conversation's id.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;

/**
 * --全部标记为已读操作 long click 菜单
 */
public class RecentConversationMenu_Read implements IRecentConversationLongClickMenu {

    /**
     * Required and non-null. Only its id is read, and only at click time, so the id the
     * conversation has when the user taps is the one used.
     */
    @NonNull
    private IRecentConversation conversation;

    public RecentConversationMenu_Read(@NonNull IRecentConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_recent_conversation_read);
    }


    @Override
    public void onClick(View view) {
        EventAspect.triggerEvent("IM_home_news", "已阅");
        ConversationUtils.setAllMessageRead(conversation.getConversationId());
    }
}
