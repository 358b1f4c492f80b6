/*
 * Holds the invite module's paging size, request codes and environment-dependent server URLs, plus
 * helpers to build request URLs and the auth header. The URL fields stay null until initUrls runs,
 * so it must be called before getSid or any request that reads them.
 */
package com.nd.cloudoffice.invite.common;

import com.erp.service.app.NDApp;
import com.erp.service.common.EnvConfig;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 类描述：配置类
 */
public class InviteConfig {

    //页面数量
    public static final int PAGESIZE = 10;

    //地区选择成功后请求code
    public static final int CreateNewEnterpriseCode = 1;

    //行业选择返回code
    public static final int IndustrySelRequestCode = 6;

    /**
     * Assigned only by initUrls.
     */
    public static String INVITE_SERVER_URL;
    public static String INVITE_JS_URL;
    public static String CHECK_SERVER_URL;

    /**
     * 获取请求路径
     *
     * @param baseURL
     * @param url
     * @return
     */
    public static String getAPIUrl(String baseURL, String packageName, String url) {
        String requestUrl = baseURL + "/" + packageName + "/" + url + ".ashx";
        return requestUrl;
    }

    /**
     * 获取用户SID
     *
     * @return
     */
    public static String getSid() {
        String sid = NDApp.getAuthHeader("GET", CHECK_SERVER_URL);
        // Line breaks are removed because an HTTP header value must be a single line.
        sid = sid.replace("\n", "");
        return sid;
    }

    /**
     * 初始化请求路径
     *
     * @param envType
     */
    public static void initUrls(ProtocolConstant.ENV_TYPE envType) {
        EnvConfig.setCurEnvType(envType);
        // FORMAL, FORMAL_B and AWS get the same server URL; every other environment type falls to
        // the last branch.
        if (envType == ProtocolConstant.ENV_TYPE.FORMAL || envType == ProtocolConstant.ENV_TYPE.FORMAL_B) {
            INVITE_SERVER_URL = "http://work.example/api/cloudoffice";
            INVITE_JS_URL = "https://test.example/oa/common/loginh5/JoinComNew";
        } else if (envType == ProtocolConstant.ENV_TYPE.AWS) {
            INVITE_SERVER_URL = "http://work.example/api/cloudoffice";
            INVITE_JS_URL = "https://test.example/oa/common/loginh5/JoinComNew";
        } else {
            INVITE_SERVER_URL = "http://test.example/api/cloudoffice";
            INVITE_JS_URL = "https://test.example/oa/common/loginh5/JoinComNew";
        }

        // Set the same way for every environment, after the branch.
        CHECK_SERVER_URL = "https://test.example/";
    }
}
