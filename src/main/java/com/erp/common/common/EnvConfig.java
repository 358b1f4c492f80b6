/*
 * Holds the current environment type and, each time it is set, switches BzPost's debug field and
 * debug setting to match.
 */
package com.erp.common.common;

import com.erp.common.bz.BzPost;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;

/**
 * @Description：切换生产线时的公共设置
 */
public class EnvConfig {

    private static ENV_TYPE curEnvType;

    public static void setCurEnvType(ENV_TYPE curEnvType) {
        EnvConfig.curEnvType = curEnvType;
        // Only FORMAL and FORMAL_B turn debug off; AWS and every other type, including null, turn
        // it on.
        if (EnvConfig.curEnvType == ENV_TYPE.FORMAL
                || EnvConfig.curEnvType == ENV_TYPE.FORMAL_B) {
            BzPost.DEBUG = false;
            BzPost.setIsDebug(false);
        } else if (EnvConfig.curEnvType == ENV_TYPE.AWS) {
            BzPost.DEBUG = true;
            BzPost.setIsDebug(true);
        } else {
            BzPost.DEBUG = true;
            BzPost.setIsDebug(true);
        }
    }

    public static ENV_TYPE getCurEnvType() {
        return curEnvType;
    }
}
