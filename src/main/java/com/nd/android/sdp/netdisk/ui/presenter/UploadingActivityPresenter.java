package com.nd.android.sdp.netdisk.ui.presenter;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;

import java.util.List;

/** The transfer list: the uploads running, paused and failed. */
public interface UploadingActivityPresenter {

    void onViewShow();

    void onActivityDestroy();

    interface View {
        void setLoadingStatus(int status);

        void setTransmitDentries(List<TransmitDentry> transmitDentries);

        void error(Throwable e);
    }
}
