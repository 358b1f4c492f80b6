/*
 * Sends the cloud office HTTP calls for the app list, app edits, the form approval list and the
 * customer contact count, and maps each JSON reply onto an entity class. Each URL is
 * CloudHomeConfig's base URL joined with a service and method name, so CloudHomeConfig.initUrls
 * must run before any call here. The getAppList GET call builds its header from the URL plus the
 * query string from getParams. The POST calls build the header from the bare URL and send their
 * argument serialized as JSON in the body.
 */
package com.nd.erp.cloudoffice.bz;

import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.erp.cloudoffice.common.CloudHomeConfig;
import com.nd.erp.cloudoffice.entity.AppEdit;
import com.nd.erp.cloudoffice.entity.AppEditData;
import com.nd.erp.cloudoffice.entity.ApplicationData;
import com.nd.erp.cloudoffice.entity.CustomerData;
import com.nd.erp.cloudoffice.entity.CustomerUpdataData;
import com.nd.erp.cloudoffice.entity.FormList;
import com.nd.erp.cloudoffice.entity.FormRequest;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BzGet
{

    /**
     * 获取云Office中的app列表
     */
    public static ApplicationData getAppList(int type, int platform) throws Exception
    {
        String url = CloudHomeConfig.getAPIUrl(CloudHomeConfig.QUESTION_SERVER_URL, "AppApi", "GetComponentList.ashx");
        Map<String, String> params = new HashMap<String, String>();
        // The app id is fixed at 1; only type and platform come from the caller.
        params.put("appId", String.valueOf(1));
        params.put("type", String.valueOf(type));
        params.put("platform", String.valueOf(platform));
        HttpRequest httpRequest = new HttpRequest();
        // The params go to the request and, through getParams, into the URL used for the header,
        // so both see the same keys and values.
        return httpRequest.sendRequestForEntity(url, params, CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(params)), ApplicationData.class);
    }

    /**
     * 用户App的修改
     */
    public static AppEditData updateApp(AppEdit appEdit) throws Exception
    {
        String url = CloudHomeConfig.getAPIUrl(CloudHomeConfig.QUESTION_SERVER_URL, "AppApi", "UpdateApp.ashx");
        HttpRequest httpRequest = new HttpRequest();
        HTTPRequestParam httpRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        // The header covers only the URL, because the payload travels in the body rather than the
        // query string.
        Map<String, String> header = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
        httpRequestParam.setHeaders(header);
        httpRequestParam.setBodyData(JSONHelper.serialize(appEdit));
        return httpRequest.sendPostRequestForEntity(httpRequestParam, AppEditData.class);
    }

    /**
     * 单据审批列表
     */
    public static FormList GetFormApprovalList(int lState, int lPageIndex, int lPageSize,
            String dStartTime, String dEndTime, String sKey, String dApprovalTime,boolean isSpecial) throws HTTPException
    {
        String url = CloudHomeConfig.getAPIUrl(CloudHomeConfig.ESOP_SERVER_URL, "FormCenter", "GetFormApprovalList.ashx");
        HttpRequest httpRequest = new HttpRequest();
        HTTPRequestParam httpRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        Map<String, String> header = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
        httpRequestParam.setHeaders(header);
        FormRequest requestForm = new FormRequest();
        requestForm.setLState(lState);
        requestForm.setLPageIndex(lPageIndex);
        requestForm.setLPageSize(lPageSize);
        requestForm.setSpecial(isSpecial);
        // The three date strings are set only when non-null and non-empty, so an empty argument
        // leaves the FormRequest field at its default. sKey is set as given, even when null.
        if (!TextUtils.isEmpty(dStartTime))
        {
            requestForm.setDStartTime(dStartTime);
        }
        if (!TextUtils.isEmpty(dEndTime))
        {
            requestForm.setDEndTime(dEndTime);
        }
        if (!TextUtils.isEmpty(dApprovalTime))
        {
            requestForm.setDApprovalTime(dApprovalTime);
        }
        requestForm.setSKey(sKey);
        httpRequestParam.setBodyData(JSONHelper.serialize(requestForm));
        return httpRequest.sendPostRequestForEntity(httpRequestParam, FormList.class);
    }

    /**
     * 获取客户关联联系人数量
     */
    public static CustomerData getCustomerLinkManListCount(CustomerUpdataData customerDdata) throws Exception
    {
        String url = CloudHomeConfig.getAPIUrl(CloudHomeConfig.COMM_SERVER_URL, "customerListApi", "getCustomerLinkManListCount");
        HttpRequest httpRequest = new HttpRequest();
        HTTPRequestParam httpRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        Map<String, String> header = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
        httpRequestParam.setHeaders(header);
        // The caller's CustomerUpdataData is serialized whole as the JSON body.
        httpRequestParam.setBodyData(JSONHelper.serialize(customerDdata));
        return httpRequest.sendPostRequestForEntity(httpRequestParam, CustomerData.class);
    }

    /**
     * 将传递的参数组装
     */
    private static String getParams(Map<String, String> params)
    {
        // i counts the pairs already written, so the first gets "?" and the rest "&". For {type=2,
        // platform=1} the result is "?type=2&platform=1" or "?platform=1&type=2", following
        // HashMap order. A null or empty map gives "".
        int i = 0;
        StringBuffer sb = new StringBuffer();
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                try
                {
                    // Only values are URL-encoded, keys are appended as they are. A null value
                    // throws inside the try, so that pair is dropped and i stays unchanged.
                    sb.append(i == 0 ? "?" : "&").append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                    i++;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

}
