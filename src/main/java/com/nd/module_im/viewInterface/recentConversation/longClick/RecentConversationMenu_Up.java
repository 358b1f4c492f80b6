/*
 * Long-press menu action that pins a recent conversation to the top or unpins it. A conversation
 * counts as pinned when either its own top time or its public-account message top time is above
 * zero. getLabel and onClick apply that same test, so the label matches what the click will do.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

/** up to the top
 */

public class RecentConversationMenu_Up implements IRecentConversationLongClickMenu {

    @NonNull private IRecentConversation conversation;

    public RecentConversationMenu_Up(@NonNull IRecentConversation  conversation){
        this.conversation = conversation;
    }


    @Override
    public String getLabel(Context context) {
        IConversation conv = conversation.getConversation();
        long pspTopTime  = ConversationUtils.getPspMessageTopTime(conversation.getConversation());
        long topTime = ConversationUtils.getTopTime(conv);

        return (topTime <=0 && pspTopTime <= 0) ? context.getString(R.string.im_chat_recent_conversation_up) : context.getString(R.string.im_chat_recent_conversation_up_cancel);
    }

    @Override
    public void onClick(View view) {

        IConversation conv = conversation.getConversation();
        long pspTopTime  = ConversationUtils.getPspMessageTopTime(conv);
        long topTime = ConversationUtils.getTopTime(conv);


        // Pinning stores the current time in milliseconds in the Up extra. When the conversation
        // has no such extra, nothing is saved and it stays unpinned.
        if (pspTopTime <= 0 && topTime <= 0) {
            EventAspect.triggerEvent("IM_home_news", "置顶");
            IConversationExt_Up timeExt = conv.getExtraInfo(IConversationExt_Up.class);
            if(timeExt !=null){
                timeExt.setUpTime(System.currentTimeMillis());
                conv.saveOrUpdateExtraInfo(timeExt);
            }

        } else {
            EventAspect.triggerEvent("IM_home_news", "取消置顶");
            //如果之前conversation被置顶, 则取消置顶
            IConversationExt_EndTime endTimeExt = conv.getExtraInfo(IConversationExt_EndTime.class);
            if (endTimeExt != null) {
                conv.deleteExtraInfo(endTimeExt);
            }

            IConversationExt_Up timeExt = conv.getExtraInfo(IConversationExt_Up.class);
            if(timeExt != null){
                timeExt.setUpTime(0);
                conv.saveOrUpdateExtraInfo(timeExt);
            }
        }


    }
}
