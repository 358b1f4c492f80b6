package com.nd.module_im.search_v2.presenter;

import android.content.Context;

import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.smartcan.accountclient.core.Organization;

/** Searching one kind: a key (debounced), more pages, and the current organisation. */
public interface ISearchPresenter {

    void search(String keyword);

    void searchMore();

    /** Searches the last key again (e.g. after the organisation changed). */
    void research();

    void getCurrOrg();

    void onDestory();

    interface View {
        Context getContext();

        void showProgress();

        void addResultToView(SearchResult result);

        void searchComplete(boolean hasNext);

        void searchMoreComplete(boolean hasNext);

        void searchError(Throwable error);

        void searchEmpty();

        void onGetCurrOrgSucs(Organization organization);
    }
}
