/*
 * Implements a search kind over recent conversations alone: searchRecentList hands the key to a
 * RecentSearcher built around the TypeSearcher, and getSearchProvider gives no other sources. The
 * searcher field is transient, so after the type is serialised into an intent it is null.
 * searcher() then remakes it from the stored class, which needs an accessible no-argument
 * constructor. The click action is likewise stored as a class, and a new instance runs on each
 * tap.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.RecentSearcher;
import com.nd.module_im.search_v2.recent.TypeSearcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A search of the recent conversations of one kind; a tap runs the given action. The searcher is
 * kept by its class (and made again after the type is passed between screens).
 */
public class RecentType<T extends SearchResult> implements ISearchType<T> {

    private final Class<? extends TypeSearcher> searcherClass;
    private final Class<? extends OnResultClick> clickClass;
    private final int sectionName;
    private transient TypeSearcher<T> searcher;

    public RecentType(TypeSearcher<T> searcher, Class<? extends OnResultClick> clickClass) {
        this(searcher, clickClass, R.string.im_chat_search_section_recent);
    }

    public RecentType(TypeSearcher<T> searcher, Class<? extends OnResultClick> clickClass, int sectionName) {
        this.searcher = searcher;
        this.searcherClass = searcher.getClass();
        this.clickClass = clickClass;
        this.sectionName = sectionName;
    }

    @SuppressWarnings("unchecked")
    protected TypeSearcher<T> searcher() {
        if (searcher == null) {
            try {
                searcher = searcherClass.newInstance();
            } catch (Exception e) {
                // A searcher that cannot be made fails loudly instead of searching with null.
                throw new IllegalStateException("cannot make " + searcherClass, e);
            }
        }
        return searcher;
    }

    @Override
    public int getSectionName() {
        return sectionName;
    }

    @Override
    public int getSectionCount() {
        // one more than the 3 the overview shows: it offers "more" when a source gives more than 3
        return 4;
    }

    @Override
    public boolean canSearchMoreInSectionSearch() {
        return true;
    }

    @Override
    public ArrayList<SearchProvider<T>> getSearchProvider() {
        return new ArrayList<SearchProvider<T>>();
    }

    @Override
    public List<T> searchRecentList(Context context, String key, boolean needMoreInfo) {
        List<T> found = new RecentSearcher<T>(searcher()).search(key, needMoreInfo);
        // A null from the searcher becomes an empty list, so callers such as PersonType can always
        // take its size.
        return found == null ? Collections.<T>emptyList() : found;
    }

    @Override
    public boolean onClick(View view, SearchResult result, Bundle extras) {
        // With no action class, the tap does nothing and the screen stays open.
        if (clickClass == null) {
            return false;
        }
        try {
            return clickClass.newInstance().onClick(view, result, extras);
        } catch (InstantiationException | IllegalAccessException e) {
            return false;
        }
    }
}
