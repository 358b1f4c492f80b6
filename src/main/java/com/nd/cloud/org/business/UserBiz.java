/*
 * Calls the user API to leave a company, either for a given person or for the caller, by GET
 * requests whose URLs use the "UserApi" module prefix, the endpoint name and ".ashx".
 */
package com.nd.cloud.org.business;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.entity.AbstractReq;

import java.io.IOException;
import java.util.HashMap;

public class UserBiz {
    /**
     * 强制离职
     */
    public static AbstractReq ForceQuitCompany(String personId) throws IOException {
        final String url = getUrl("ForceQuitCompany");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("personId", personId);
        return JsonHttpClient.getInstance().get(url, params, AbstractReq.class);
    }

    /**
     * 主动离职
     */
    public static AbstractReq QuitCompany() throws IOException {
        final String url = getUrl("QuitCompany");
        HashMap<String, String> params = new HashMap<String, String>();
        // The request is sent with an empty parameter map.
        return JsonHttpClient.getInstance().get(url, params, AbstractReq.class);
    }

    /**
     * Builds a URL the same way as OrgBiz.getUrl, but it is private and uses the user module
     * prefix.
     */
    private static final String getUrl(String value) {
        return getUrlPrefix() + value + ".ashx";
    }

    public static final String getUrlPrefix() {
        return GlobalVariables.getModulePrefix("UserApi");
    }
}
