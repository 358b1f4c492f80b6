package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Shows a burn-after-read message's tip and countdown. */
public interface IBurnBasePresenter {
    void setData(ISDPMessage message);

    /** The row of a burn-after-read message. */
    interface View {
        void setBurnIconVisib(boolean visible);

        void setCountDownViewVisib(boolean visible);

        void setCountDown(Integer remain);
    }
}
