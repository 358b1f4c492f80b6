package com.nd.module_im.psp.ui.presenterView;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** The found followed accounts (null when none). */
public interface IPspLocalSearchView {
    void setSearchResult(List<OfficialAccountDetail> list, boolean append);
}
