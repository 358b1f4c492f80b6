/*
 * Holds process-wide settings chosen once from the host environment: the two server base
 * addresses, the environment type and the UI language. The fields are volatile, so values written
 * by init are seen by threads that later read them through the getters or, within the package,
 * directly.
 */
package nd.sdp.cloudoffice.hr.contract.base;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class AppConfig {
    static volatile String baseServer;
    static volatile String coServer;
    static volatile ProtocolConstant.ENV_TYPE env;
    static volatile String lang;

    /**
     * PRE_FORMAL reuses the TEST addresses, and DEV shares the TEST co server but has its own base
     * server; an environment type without a case leaves both servers as they were.
     */
    public static void init(ProtocolConstant.ENV_TYPE envType, String l) {
        lang = l;
        env = envType;
        switch (envType) {
            case DEV:
                baseServer = "http://dev.office.example/cloudofficeweb/";
                coServer = "http://test.office.example/api/cloudoffice/";
                break;
            case TEST:
                baseServer = "http://j.test.office.example/";
                coServer = "http://test.office.example/api/cloudoffice/";
                break;
            case PRE_FORMAL:
                baseServer = "http://j.test.office.example/";
                coServer = "http://test.office.example/api/cloudoffice/";
                break;
            case FORMAL:
                baseServer = "https://j.work.office.example/";
                coServer = "https://work.office.example/api/cloudoffice/";
        }
    }

    public static String getBaseServer() {
        return baseServer;
    }

    public static String getCoServer() {
        return coServer;
    }

    public static ProtocolConstant.ENV_TYPE getEnv() {
        return env;
    }
}
