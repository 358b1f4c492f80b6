/*
 * Holds the server base addresses and language code for the yellow pages module in package-visible
 * static fields, which init fills from the environment type. Other classes read the fields
 * directly: BizClient builds its API base address from baseServer, looks up the person ID on
 * coServer and sends lang as a query parameter. Because the fields start as null, init needs to
 * run before BizClient builds its client.
 */
package nd.sdp.cloudoffice.yellowpages.base;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class AppConfig {
    /**
     * Set by init; read by BizClient as the Retrofit base address, with a "/" appended.
     */
    static String baseServer;
    static String coServer;
    static String lang;

    public AppConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getBaseServer() {
        return baseServer;
    }

    /**
     * lang is stored for any envType, even one that falls to default. A default case leaves both
     * server fields unchanged, which is null if init has not set them yet. TEST and PRE_FORMAL get
     * identical addresses, and DEV differs from them only in baseServer.
     */
    public static void init(ProtocolConstant.ENV_TYPE envType, String lang) {
        AppConfig.lang = lang;
        switch (envType) {

            /*
            配置各环境接口地址
            */

            case DEV:
                baseServer = "http://dev-web.example";
                coServer = "http://staging.example/api/cloudoffice";
                break;
            case TEST:
                baseServer = "http://api.staging.example";
                coServer = "http://staging.example/api/cloudoffice";
                break;
            case PRE_FORMAL:
                baseServer = "http://api.staging.example";
                coServer = "http://staging.example/api/cloudoffice";
                break;
            case FORMAL:
                baseServer = "https://api.production.example";
                coServer = "https://production.example/api/cloudoffice";
                break;
            default:
                break;
        }
    }
}
