package com.nd.sdp.android.common.search_widget;

import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's app-wide search widget: components register their search providers by
 * source code; the search page makes one of each to search.
 */
public enum SearchManager {
    INSTANCE;

    private final Map<String, Class<? extends ISearchProvider>> mProviders = new LinkedHashMap<String, Class<? extends ISearchProvider>>();

    public synchronized void registerSearchProvider(String sourceCode, Class<? extends ISearchProvider> provider) {
        mProviders.put(sourceCode, provider);
    }

    /** A new provider of the source, or null when none is registered. */
    public synchronized ISearchProvider getSearchProvider(String sourceCode) {
        Class<? extends ISearchProvider> cls = mProviders.get(sourceCode);
        try {
            return cls == null ? null : cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
