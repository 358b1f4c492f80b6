/*
 * Runs a TypeSearcher over recent conversations. It also provides two static helpers that the type
 * searchers share: the agent-type filter and null-tolerant upper-casing.
 */
package com.nd.module_im.search_v2.recent;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class RecentSearcher<T extends SearchResult> {

    @Nullable
    private List<IConversation> conversations;
    private final TypeSearcher<T> typeSearcher;

    public RecentSearcher(TypeSearcher<T> typeSearcher) {
        this(typeSearcher, null);
    }

    public RecentSearcher(TypeSearcher<T> typeSearcher, @Nullable List<IConversation> conversations) {
        this.typeSearcher = typeSearcher;
        this.conversations = conversations;
    }

    /**
     * Conversations are sorted in place before searching, so a list passed to the constructor has
     * its order changed. A null list from getAllConversations is passed on, and the type searchers
     * return an empty result for it.
     */
    public List<T> search(String key, boolean needMoreInfo) {
        List<IConversation> conversationList = conversations;
        if (conversations == null) {
            conversationList = ConversationUtils.getAllConversations();
        }

        if (conversationList != null) {
            Collections.sort(conversationList);
        }

        return typeSearcher.search(conversationList, key, needMoreInfo);
    }

    /**
     * True only for the three agent entity types; null and every other type give false.
     */
    public static boolean isNeedFilter(MessageEntity messageEntity) {
        return messageEntity == MessageEntity.GROUP_AGENT
                || messageEntity == MessageEntity.FRIEND_AGENT
                || messageEntity == MessageEntity.PSP_AGENT;
    }

    /**
     * Null and empty strings are returned unchanged; any other string is upper-cased using the
     * default locale.
     */
    public static String strToUpperCase(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.toUpperCase();
        }
        return str;
    }
}
