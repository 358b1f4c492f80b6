package com.nd.hy.android.share;

import android.content.Context;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * Stand-in for the e-learning share library's start (not in this project, not served): it keeps the
 * context and environment the components start it with; nothing here shares.
 */
public final class EleShareAppHelper {
    private static final EleShareAppHelper INSTANCE = new EleShareAppHelper();
    private Context context;
    private ProtocolConstant.ENV_TYPE environment;

    private EleShareAppHelper() {
    }

    public static EleShareAppHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ProtocolConstant.ENV_TYPE environment) {
        this.context = context.getApplicationContext();
        this.environment = environment;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return environment;
    }
}
