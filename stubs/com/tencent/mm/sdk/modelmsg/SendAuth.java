package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat share SDK (not served): the answer to a WeChat sign-in request.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Resp extends BaseResp {
        public Resp(Bundle bundle) {
            super(bundle);
        }
    }
}
