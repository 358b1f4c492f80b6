/*
 * Stores the current environment type and, when it is set, switches BzPost's debug state by
 * writing both its static DEBUG field and setIsDebug.
 */
package com.erp.service.common;

import com.erp.service.bz.BzPost;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EnvConfig {
    private static ProtocolConstant.ENV_TYPE curEnvType;

    public EnvConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ProtocolConstant.ENV_TYPE getCurEnvType() {
        return curEnvType;
    }

    /**
     * 设置环境变量
     */
    public static void setCurEnvType(ProtocolConstant.ENV_TYPE curEnvType) {
        EnvConfig.curEnvType = curEnvType;
        // Only FORMAL and FORMAL_B turn debug off. AWS and every other value, null included, turn
        // it on.
        if (curEnvType == ProtocolConstant.ENV_TYPE.FORMAL || curEnvType == ProtocolConstant.ENV_TYPE.FORMAL_B) {
            BzPost.DEBUG=false;
            BzPost.setIsDebug(false);
        }
        else if(curEnvType == ProtocolConstant.ENV_TYPE.AWS)
        {
            BzPost.DEBUG=true;
            BzPost.setIsDebug(true);
        }
        else
        {
            BzPost.DEBUG=true;
            BzPost.setIsDebug(true);
        }
    }
}
