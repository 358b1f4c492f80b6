package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.view.View;

/** One action of the long-press menu of a conversation row. */
public interface IRecentConversationLongClickMenu {
    String getLabel(Context context);

    void onClick(View view);
}
