package com.erp.service.bz;

import com.alibaba.fastjson.JSON;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.entity.SessionEntity;
import com.erp.service.entity.SessionRequest;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;

import java.util.HashMap;
import java.util.Map;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

/**
 * Calls to the cloud office server that the shared libraries make: the signed-in user's company
 * rights and the content-server session for uploads. EnvConfig switches between the test and the
 * production server.
 */
public class BzPost {
    private static final String TEST_SERVER = "http://staging.example/api/cloudoffice";
    private static final String FORMAL_SERVER = "https://production.example/api/cloudoffice";

    public static boolean DEBUG = true;
    private static String serverUrl = TEST_SERVER;
    /** Address of a person's photo; {personId} stands for the person. */
    public static String headerBaseUrl = "http://files.example/Peo/{personId}_1.jpg";

    public static void setIsDebug(boolean debug) {
        serverUrl = debug ? TEST_SERVER : FORMAL_SERVER;
    }

    /**
     * The company rights of a user: UcUid, UcOid, PersonId, ComId, DeptId, PersonName, ComName,
     * DeptName, IsAdmin and DeptRules of the first of the given uids (comma separated) that belongs
     * to a company, as JSON.
     */
    public static String GetUserRule(String ucUid, String sItems) throws HTTPException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mUID", ucUid);
        params.put("sItems", sItems);
        String url = serverUrl + "/OrganizationApi/GetUserRule.ashx";
        return new HttpRequest().sendRequestForEntity(url, params,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(url, params)), String.class);
    }

    /**
     * A content-server session for the user's own folder, from the server of the given
     * environment; null when the server gives none.
     */
    public static SessionEntity getSession(String uid, ENV_TYPE envType) {
        boolean formal = envType == ENV_TYPE.FORMAL || envType == ENV_TYPE.FORMAL_B;
        String url = (formal ? FORMAL_SERVER : TEST_SERVER) + "/CsApi/GetSession.ashx";
        SessionRequest request = new SessionRequest();
        request.setUid(uid);
        request.setRole("user");
        HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
        param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        param.setBodyData(JSON.toJSONString(request));
        try {
            return new HttpRequest().sendPostRequestForEntity(param, SessionEntity.class);
        } catch (HTTPException e) {
            e.printStackTrace();
            return null;
        }
    }
}
