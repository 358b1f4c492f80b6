package com.nd.module_im.psp.ui.presenter;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** A public account's page: its details, following it or not, clearing its messages. */
public interface IPspInfoPresenter {

    /** Reads the account from the screen's extras and loads it. */
    void init(Bundle bundle);

    void getPspInfoBean(String uri);

    void getPspInfoBean(String uri, boolean updateFromNet);

    /** Follows the account (type: the account's type, for the toast). */
    void subscribePsp(long pspId, String type);

    void unSubscribePsp(long pspId, String conversationId, String type);

    void clearMsgRecord(Context context, String pspId, String conversationId);

    void getFollowCountInfo(OfficialAccountDetail detail);

    void release();
}
