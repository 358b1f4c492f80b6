package com.nd.module_im.group.presenter;

import android.content.Context;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;

/** The group assistant's detail: a join request to the user's group or an invitation to the user. */
public interface GroupAssistancePresenter {

    /** Approves (accept true) or refuses the request or invitation. */
    void dealRequest(boolean accept);

    /** Opens the profile of the user the item is about. */
    void viewUserInfo();

    void release();

    interface GroupAssistanceView {
        Context getContext();

        RelatedGroup getRelatedGroup();

        void showLoading(int hint, boolean cancelable);

        void hideLoading();

        void showToast(String message);

        void showToast(int message);

        /** The request was answered. */
        void onLoadComplete();

        void onError(Throwable e);

        /** The group is gone. */
        void onGroupDeleted(long groupId);

        void onClose();
    }
}
