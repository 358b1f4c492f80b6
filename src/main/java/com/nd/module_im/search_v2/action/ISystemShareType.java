package com.nd.module_im.search_v2.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.ISearchType;

/** A file or picture shared from another app: sent to the chat the user picks. */
public interface ISystemShareType {

    /** The user picked a result of the search. */
    void onItemClick(View view, SearchResult result, ISearchType type, String filePath);

    /** The user chose to search a kind (people, groups) to pick from. */
    void onSubItemClick(Context context, ISearchType type, String filePath);

    /** The user chose the file assistant. */
    void onFileAssistantClick(Activity activity, ISearchType type, String filePath);
}
