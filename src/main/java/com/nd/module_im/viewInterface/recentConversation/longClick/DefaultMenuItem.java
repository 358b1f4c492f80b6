/*
 * Base of the default long-press entries. Each subclass chooses an action through menu(), and this
 * class maps that action's label and click onto the entry interface. Every shown subclass builds a
 * new action object on each call, so nothing is kept between getLabel and onClick.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.im.bean.RecentConversation;

/** A default entry made of one of the conversation row actions. */
abstract class DefaultMenuItem implements IRecentConversationMenuItem {

    /** The action for the conversation. */
    protected abstract IRecentConversationLongClickMenu menu(RecentConversation conversation);

    @Override
    public String getLabel(Context context, RecentConversation conversation) {
        return menu(conversation).getLabel(context);
    }

    @Override
    public void onClick(Activity activity, RecentConversation conversation, RecentConversationMenuListener listener) {
        // The action gets the window's decor view, not the row's view. The listener is called only
        // after the action has run, and it is skipped when null.
        menu(conversation).onClick(activity.getWindow().getDecorView());
        if (listener != null) {
            listener.onMenuItemClick(conversation);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by exact class, so two instances of the same entry count as one in a set or
        // a contains check, while different subclasses are never equal.
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        // Hashes by class, which keeps it consistent with the class-based equals.
        return getClass().hashCode();
    }
}
