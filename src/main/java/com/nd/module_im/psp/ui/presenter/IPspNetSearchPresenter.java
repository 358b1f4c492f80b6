package com.nd.module_im.psp.ui.presenter;

/** Searches all public accounts on the service, and lists the recommended ones. */
public interface IPspNetSearchPresenter {
    void startSearch(String key, int offset, int size, boolean append);

    boolean isSearching();

    void getRecommendPspList(int offset, int size, boolean append);

    void release();
}
