/*
 * Stores the language and environment passed to init and picks a matching pair of server base
 * URLs, which the static getters return. Call init before reading the URLs, because they stay null
 * until it runs. An environment with no case in the switch leaves the URLs as they were.
 */
package nd.sdp.cloudoffice.hr.stat.base;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 设置环境，语言等
 */

public class AppConfig {
    static String baseServer;
    static String coServer;
    static ProtocolConstant.ENV_TYPE env;
    /**
     * BizClient reads this directly and sends it as the lang request header.
     */
    static String lang;

    public static String getBaseServer() {
        return baseServer;
    }

    public static String getCoServer() {
        return coServer;
    }

    public static void init(ProtocolConstant.ENV_TYPE e, String lang) {
        AppConfig.lang = lang;
        env = e;
        switch (e) {
            case DEV:
                baseServer =" https://hr-stat-dev" +
                        ".example/cloudofficeweb/hr/datan/";
                coServer = "https://hr-stat-test.example/api/cloudoffice/";
                break;
            case TEST:
                baseServer  = "https://j.hr-stat-test.example/cloudofficeweb/hr/datan/";
                coServer = "https://hr-stat-test.example/api/cloudoffice/";
                break;
            case FORMAL:
                baseServer  = "https://j.hr-stat.example/hr/datan/";
                coServer = "https://hr-stat.example/api/cloudoffice/";
                break;
            // PRE_FORMAL uses the same pair of URLs as TEST.
            case PRE_FORMAL:
                baseServer  = "https://j.hr-stat-test.example/cloudofficeweb/hr/datan/";
                coServer = "https://hr-stat-test.example/api/cloudoffice/";
                break;
        }
    }

}
