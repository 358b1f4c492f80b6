package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.im.bean.RecentConversation;

/** An entry of the conversation menu; it decides per conversation whether it shows. */
public interface IRecentConversationMenuItem {
    boolean isEnable(RecentConversation conversation);

    String getLabel(Context context, RecentConversation conversation);

    /** Runs the entry; the listener (may be null) hears that it ran. */
    void onClick(Activity activity, RecentConversation conversation, RecentConversationMenuListener listener);
}
