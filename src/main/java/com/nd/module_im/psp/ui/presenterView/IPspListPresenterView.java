package com.nd.module_im.psp.ui.presenterView;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** The list of followed public accounts. */
public interface IPspListPresenterView {
    void setPspListData(List<OfficialAccountDetail> list, boolean append);

    /** The accounts are still being loaded from the service. */
    void onInitUnFinish();
}
