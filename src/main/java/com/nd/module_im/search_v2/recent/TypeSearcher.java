package com.nd.module_im.search_v2.recent;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/** Finds the conversations of one kind (people, groups, ...) whose contact matches a key. */
public interface TypeSearcher<T extends SearchResult> {
    /** @param needMoreInfo whether to look the contacts up (names, groups) when not known */
    List<T> search(List<IConversation> conversations, String key, boolean needMoreInfo);
}
