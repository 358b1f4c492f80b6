package com.nd.module_im.viewInterface.recentConversation.conversation;

import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.bean.RecentConversation_Group;
import com.nd.module_im.im.bean.RecentConversation_P2P;
import com.nd.module_im.im.bean.RecentConversation_Psp;
import com.nd.module_im.psp.IMRelevant.RecentConversation_SubPspGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/** The rows of the conversation list made of the conversations. */
public final class RecentConversationFactory {

    /** Type of the public accounts the user subscribed to; their chats share one row. */
    public static final String PSP_TYPE_SUB = "SUB";

    private RecentConversationFactory() {
    }

    /** The row of one conversation: a group's, a public account's or a person's. */
    public static RecentConversation create(IConversation conversation) {
        if (conversation == null) {
            return null;
        }
        if (conversation.getEntityGroupType() == EntityGroupType.GROUP) {
            return new RecentConversation_Group(conversation.getConversationId());
        }
        if (MyOfficialAccounts.INSTANCE.isPspUri(conversation.getChatterURI())) {
            return new RecentConversation_Psp(conversation.getConversationId());
        }
        return new RecentConversation_P2P(conversation.getConversationId());
    }

    /**
     * The rows of the list, sorted (pinned first, then newest): the conversations with
     * subscribed public accounts are gathered in one row.
     */
    public static List<RecentConversation> createList(List<IConversation> conversations) {
        List<RecentConversation> rows = new ArrayList<RecentConversation>();
        RecentConversation_SubPspGroup subGroup = null;
        for (IConversation c : conversations) {
            RecentConversation row = create(c);
            if (row instanceof RecentConversation_Psp) {
                OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE.getOfficialAccountByUri(c.getChatterURI());
                if (detail != null && PSP_TYPE_SUB.equals(detail.getType())) {
                    if (subGroup == null) {
                        subGroup = new RecentConversation_SubPspGroup();
                        rows.add(subGroup);
                    }
                    subGroup.addSubPsp(row);
                    continue;
                }
            }
            rows.add(row);
        }
        Collections.sort(rows);
        return rows;
    }
}
