package com.nd.module_im.friend.presenter;

import java.util.List;

import com.nd.smartcan.accountclient.core.User;

/** The colleagues of the user's organisation. */
public interface ICloudContactPresenter {

    void init();

    void quit();

    /** Loads every user of the organisation (off the main thread). */
    void getAllUser();

    interface IView {
        void showPending();

        void dismissPending();

        void toast(String message);

        void onGetAllUser(List<User> users);
    }
}
