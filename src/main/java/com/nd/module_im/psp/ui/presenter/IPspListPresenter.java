package com.nd.module_im.psp.ui.presenter;

import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

/** The public accounts the user follows. */
public interface IPspListPresenter {

    /** Loads a page (start, size) of the accounts of the type; append adds to the list shown. */
    void initPspListData(OfficialAccountType type, int start, int size, boolean append);

    void release();
}
