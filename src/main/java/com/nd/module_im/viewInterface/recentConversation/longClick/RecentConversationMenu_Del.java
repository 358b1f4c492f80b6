/*
 * Long-press menu action on a recent conversation that records an analytics event and then deletes
 * the conversation straight away, with no confirmation step. The label comes from the delete
 * string resource.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.viewmodel.IRecentConversation;

/** 删除消息
 */

public class RecentConversationMenu_Del implements IRecentConversationLongClickMenu {
    private IRecentConversation conversation;
    public RecentConversationMenu_Del(IRecentConversation conversation){
        this.conversation = conversation;
    }


    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_delete);
    }

    @Override
    public void onClick(View view) {
        EventAspect.triggerEvent("IM_home_news","删除");
        conversation.delete();
    }
}
