package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat share SDK (not served): WeChat's answer to a request, read from the
 * extras of the intent WeChat returns with.
 */
public abstract class BaseResp {

    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;

        private ErrCode() {
        }
    }

    public int errCode;

    public String transaction;

    protected BaseResp() {
    }

    protected BaseResp(Bundle bundle) {
        if (bundle != null) {
            errCode = bundle.getInt(EXTRA_ERR_CODE);
        }
    }
}
