/*
 * Runs one addFriend call on the friend service as a background command and reports success or
 * failure to the view, unless release has cleared the view first.
 */
package com.nd.module_im.friend.presenter.impl;

import com.nd.module_im.friend.presenter.FriendPresenter;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

/** Sends the friend request to the friend service off the main thread. */
public class AddFriendPresenter implements FriendPresenter {

    /**
     * Set in the constructor and nulled by release; both callbacks check it, so results that
     * arrive after release are dropped.
     */
    private AddFriendView view;

    public AddFriendPresenter(AddFriendView view) {
        this.view = view;
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void addFriend(final FriendRequest request) {
        new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                _IMManager.instance.getMyFriends().addFriend(request);
                return null;
            }
        }.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (view != null) {
                    view.onAddFriendSuccess();
                }
            }

            @Override
            public void onFail(Exception e) {
                if (view != null) {
                    // The exception from the command is passed on to the view as it is.
                    view.onAddFriendFailed(e);
                }
            }
        });
    }
}
