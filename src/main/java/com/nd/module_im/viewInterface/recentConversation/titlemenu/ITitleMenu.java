package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import android.content.Context;

/** An entry of the "+" menu of the chat list and the contact page. */
public interface ITitleMenu {
    /** The menu item id. */
    int getId();

    String getLabel(Context context);

    int getIcon();

    /** MenuItem.SHOW_AS_ACTION_*. */
    int getShowAsAction();

    void onClick(Context context);

    /** The name the order settings use for it. */
    String getSortName();
}
