/*
 * Runs the condition search synchronously. The parameter map is serialized into a POST to
 * docLoad/getDirAndDocList, and the whole response is parsed into EnterPriseSearchResp without
 * going through BaseHttp.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseSearchResp;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.util.Map;

public class SearchMethods {

    //条件搜索
    public static EnterPriseSearchResp getEnterpriseList(Map<String, Object> paramsMap) throws HTTPException {
        // Runs on the caller's thread, unlike the Rx classes. HttpResultFunc is not applied, so
        // totalCount and the flags stay untouched.
        HttpRequest request = new HttpRequest();

        String path = EnterpriseFileConfig.ENTERPRISE_SERVER_URL + "docLoad/getDirAndDocList";
        HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, path);
        // Headers come from getCloudOfficeHeader for this method and path, not from getHead.
        param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", path));
        param.setBodyData(JSONHelper.serialize(paramsMap));
        return request.sendPostRequestForEntity(param, EnterPriseSearchResp.class);
    }
}
