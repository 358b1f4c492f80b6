package com.nd.module_im.psp.ui.presenterView;

import android.content.Context;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;

/** The public account's page. */
public interface IPspInfoView {
    Context getContext();

    void setPspInfoData(OfficialAccountDetail detail);

    void setSubscribed(boolean subscribed);

    void onSubscribe(OfficialAccountDetail detail);

    void onUnSubscribe(OfficialAccountDetail detail);

    /** A follow or unfollow request finished (either way). */
    void onRequestComplete();

    void onGetCountInfoResult(OfficialAccountFollowInfo info);

    /** The account is not known on the device or the service. */
    void onPspNotExistInDbException();

    void finishActivity();
}
