package com.nd.module_im.friend.presenter;

import java.util.List;

/** The user's blacklist: load, add, remove, and whether a user is on it. */
public interface IFriendBlackListPresenter {

    void init();

    void release();

    void getBlackList();

    void addToBlackList(String uri);

    void deleteFromBlackList(String uri);

    boolean isBlackListUser(String uri);

    /** Results, on the main thread; lists are the uris on the blacklist. */
    interface View {
        void getBlackListSuccess(List<String> blackList);

        void addToBlackListSuccess(List<String> blackList);

        void addToBlackListFail(Exception e);

        void deleteFromBlackListSuccess(List<String> blackList);

        void deleteFromBlackListFail(Exception e);
    }
}
