/*
 * Adapts a TypeSearcher to the SearchProvider interface. It searches either the fixed conversation
 * list given at construction or, when none was given, all conversations fetched again on each
 * call.
 */
package com.nd.module_im.search_v2.provider;

import android.support.annotation.Nullable;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.recent.TypeSearcher;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class RecentSearchProvider<T extends SearchResult> implements SearchProvider<T> {

    public final TypeSearcher<T> mRecentSearcher;

    /**
     * Null means every search reads all conversations afresh.
     */
    @Nullable
    private final List<IConversation> conversations;

    public RecentSearchProvider(TypeSearcher<T> searcher) {
        this(searcher, null);
    }

    public RecentSearchProvider(TypeSearcher<T> searcher,
                                @Nullable List<IConversation> conversations) {
        this.mRecentSearcher = searcher;
        this.conversations = conversations;
    }

    @Override
    public List<T> search(String key, int offset, int count) throws Throwable {

        List<IConversation> list;
        if (conversations == null) {
            list = ConversationUtils.getAllConversations();
        } else {
            list = conversations;
        }

        // Always asks for extra info. Since paging is not supported, offset and count are ignored
        // and the whole result list is returned.
        return mRecentSearcher.search(list, key, true);
    }

    @Override
    public boolean supportPage() {
        return false;
    }
}
