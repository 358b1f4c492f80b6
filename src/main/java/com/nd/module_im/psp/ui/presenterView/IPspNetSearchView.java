package com.nd.module_im.psp.ui.presenterView;

import android.content.Context;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;

/** The public account search screen. */
public interface IPspNetSearchView {
    Context getContext();

    /** The found accounts for the key (null on failure). */
    void setSearchResult(String key, ResultGetPspInfoList result, boolean append);

    void setRecommendPspList(ResultGetRecommendPspList result, boolean append);

    /** The user followed or unfollowed the account elsewhere. */
    void onSubscribeChange(OfficialAccountDetail detail);
}
