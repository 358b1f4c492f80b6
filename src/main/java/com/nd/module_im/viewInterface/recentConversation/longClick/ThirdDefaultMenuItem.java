/*
 * Offers the unfollow action for a row whose chatter URI resolves to an official account with a
 * type set. The same lookup decides whether the entry shows and supplies the account to the
 * action.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import com.nd.module_im.im.bean.RecentConversation;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** "Unfollow" (or collect) the public account of a public account's conversation. */
public class ThirdDefaultMenuItem extends DefaultMenuItem {

    /**
     * Returns null in three cases: the row has no conversation, no account is known for its
     * chatter URI, or the account's type is null. Only an account with a type enables the entry.
     */
    private static OfficialAccountDetail account(RecentConversation conversation) {
        if (conversation.getConversation() == null) {
            return null;
        }
        OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE
                .getOfficialAccountByUri(conversation.getConversation().getChatterURI());
        return detail == null || detail.getType() == null ? null : detail;
    }

    @Override
    public boolean isEnable(RecentConversation conversation) {
        return account(conversation) != null;
    }

    @Override
    protected IRecentConversationLongClickMenu menu(RecentConversation conversation) {
        // The account is looked up again at click time rather than kept from isEnable, so the
        // action receives the account as it stands when clicked.
        return new RecentConversationMenu_UnFollow(account(conversation));
    }
}
