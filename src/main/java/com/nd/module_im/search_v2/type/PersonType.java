package com.nd.module_im.search_v2.type;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.provider.OrgSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.PersonRecentTypeSearcher;

import java.util.ArrayList;

/** The search of people: those of the recent chats, then the organisation's (page by page). */
public class PersonType extends RecentType<PersonResult> {

    public PersonType(Class<? extends OnResultClick> clickClass) {
        super(new PersonRecentTypeSearcher(), clickClass, R.string.im_chat_search_section_person);
    }

    @Override
    public ArrayList<SearchProvider<PersonResult>> getSearchProvider() {
        ArrayList<SearchProvider<PersonResult>> providers = new ArrayList<SearchProvider<PersonResult>>();
        providers.add(new OrgSearchProvider());
        return providers;
    }
}
