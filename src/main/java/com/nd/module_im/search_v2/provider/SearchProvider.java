package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.List;

/** A source of search results (recent conversations, the organisation, ...). */
public interface SearchProvider<T extends SearchResult> {
    /** The results for the key, count of them from offset (when pages are supported). */
    List<T> search(String key, int offset, int count) throws Throwable;

    /** Whether the source gives its results page by page. */
    boolean supportPage();
}
