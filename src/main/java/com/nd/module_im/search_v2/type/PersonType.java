package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.OrgSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.PersonRecentTypeSearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The search of people: those of the recent chats, then the organisation's (page by page). It is
 * no RecentType: the overview takes the people of its recent chats section out of this one.
 */
public class PersonType implements ISearchType<PersonResult> {

    private final RecentType<PersonResult> recent;
    private transient int recentFound;

    public PersonType(Class<? extends OnResultClick> clickClass) {
        recent = new RecentType<PersonResult>(new PersonRecentTypeSearcher(), clickClass, R.string.im_chat_search_section_person);
    }

    @Override
    public int getSectionName() {
        return recent.getSectionName();
    }

    @Override
    public int getSectionCount() {
        // and one for each person of the recent chats found first, whom the overview takes out
        return recent.getSectionCount() + recentFound;
    }

    @Override
    public boolean canSearchMoreInSectionSearch() {
        return recent.canSearchMoreInSectionSearch();
    }

    @Override
    public ArrayList<SearchProvider<PersonResult>> getSearchProvider() {
        ArrayList<SearchProvider<PersonResult>> providers = new ArrayList<SearchProvider<PersonResult>>();
        providers.add(new OrgSearchProvider());
        return providers;
    }

    @Override
    public List<PersonResult> searchRecentList(Context context, String key, boolean needMoreInfo) {
        List<PersonResult> found = recent.searchRecentList(context, key, needMoreInfo);
        recentFound = found.size();
        return found;
    }

    @Override
    public boolean onClick(View view, SearchResult result, Bundle extras) {
        return recent.onClick(view, result, extras);
    }
}
