package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A kind of search (people, groups, public accounts, agents, recent chats) and what a hit does. */
public interface ISearchType<T extends SearchResult> extends Serializable {

    /** What a tap on a result does; true when the search screen should close. */
    interface OnResultClick extends Serializable {
        boolean onClick(View view, SearchResult result, Bundle extras);
    }

    /** The title of the kind's section (a string resource). */
    int getSectionName();

    /** How many results the overview asks of each source of the kind (it shows 3, and "more" beyond). */
    int getSectionCount();

    /** Whether the overview offers "more" for the kind. */
    boolean canSearchMoreInSectionSearch();

    /** The sources besides the recent conversations. */
    ArrayList<SearchProvider<T>> getSearchProvider();

    /** The matching recent conversations of the kind. */
    List<T> searchRecentList(Context context, String key, boolean needMoreInfo);

    /** Handles a tap on a result (extras: e.g. what to forward); true when the screen should close. */
    boolean onClick(View view, SearchResult result, Bundle extras);
}
