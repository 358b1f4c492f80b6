package com.nd.module_im.psp.ui.presenter;

/** Searches the followed public accounts on the device. */
public interface IPspLocalSearchPresenter {
    void startSearch(String key, int offset, int size, boolean append);

    boolean isSearching();

    void release();
}
