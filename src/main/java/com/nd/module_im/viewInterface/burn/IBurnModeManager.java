package com.nd.module_im.viewInterface.burn;

import nd.sdp.android.im.sdk.im.message.IMessageFactory;
import rx.functions.Action0;

/** Whether a chat sends burn-after-read messages, and the switch of it. */
public interface IBurnModeManager {
    boolean isBurn();

    Action0 switchBurn();

    IMessageFactory getMessageFactory();
}
