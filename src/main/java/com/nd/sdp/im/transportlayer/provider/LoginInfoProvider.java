package com.nd.sdp.im.transportlayer.provider;

import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/** The user the core runs IM for, from the login data kept by the transport. */
public class LoginInfoProvider {
    public long getUserId() {
        return TransportLayerInnerFactory.getInstance().getLoginInfoProvider().getUserID();
    }
}
