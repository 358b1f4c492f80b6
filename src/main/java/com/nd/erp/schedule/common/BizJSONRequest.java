/*
 * Sends schedule requests through one lazily built JsonHttpClient registered as "Schedule" and
 * returns the parsed entities. getJsonClient builds that client once and adds an interceptor that
 * stamps identity and device headers on every request. The three send methods flatten HttpParams
 * into a map and issue a GET for one entity, a POST with a body, or a GET for a list.
 */
package com.nd.erp.schedule.common;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.http.CloudHttpClient;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

import org.apache.http.NameValuePair;

/**
 * 为日程相关业务，提供的JsonHttpCilent类，提交请求
 * 由于业务返回数据结构可能有所不同，该类中提供了相应多种类型返回请求
 * 该类直接返回实体
 */
public class BizJSONRequest{
    //注册名
    private static final String KTY_HTTP = "Schedule";
    /**
     * Cached client, read and written only inside the synchronized getJsonClient.
     */
    private static JsonHttpClient sJsonHttpClient;
    static Map<String, String> convertParams(HttpParams params){
        // Builds a new map on each call; null params or a null pair list give an empty map, and a
        // repeated name keeps only its last value.
        Map<String, String> paramMap = new HashMap<String, String>();
        if( params != null ){
            List<NameValuePair> paramList = params.toNameValuePairs();
            if( paramList != null ){
                for (NameValuePair pair : paramList) {
                    paramMap.put(pair.getName(), pair.getValue());
                }
            }
        }
        return paramMap;
    }
    
    /**
     * synchronized, so concurrent first callers build the client and register the interceptor
     * once; the field is set only after setup, so the cached client always carries the header
     * hook.
     */
    static synchronized JsonHttpClient getJsonClient(){
        JsonHttpClient sJsonHttpClient = BizJSONRequest.sJsonHttpClient;
        if( sJsonHttpClient == null ){
            sJsonHttpClient = JsonHttpClient.getInstance(KTY_HTTP);
            sJsonHttpClient.registerInterceptor(new CloudHttpClient.HttpInterceptor() {
                @Override
                public Request.Builder beforeRequest(Request.Builder builder) {
                    //请求前，设置要求的头
                    if( SysContext.isCloud ){
                        builder.addHeader("Nd-UcUid", CloudPersonInfoBz.getUcUid());
                        builder.addHeader("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
                        builder.addHeader("PersonId", CloudPersonInfoBz.getPersonId());
                        builder.addHeader("Nd-CompanyId", CloudPersonInfoBz.getComId());
                    } else {
                        builder.addHeader("Nd-CompanyOrgId",String.valueOf( ErpUserConfig.getInstance().getUcOrganizationId() ) );
                        builder.addHeader("Nd-CompanyName", ErpUserConfig.getInstance().getUcOrganizationName());
                        builder.addHeader("userId", ErpUserConfig.getInstance().getUserCode());
                    }
                    // These three headers are sent in both modes.
                    builder.addHeader("OSTYPE", "android");
                    builder.addHeader("DEVICEUUID", NDApp.getDeviceUUIDSHA());
                    builder.addHeader("Accept-Language", ClientResourceUtils.getAppMafAcceptLanguage());
                    return builder;
                }
    
                @Override
                public Response afterResponse(Response response) {
                    // Responses pass through unchanged; failures are only printed.
                    return response;
                }
    
                @Override
                public void onFailure(Request request, IOException error) {
                    error.printStackTrace();
                }
            });
            BizJSONRequest.sJsonHttpClient = sJsonHttpClient;
        }
        return sJsonHttpClient;
    }
    
    public static <T> T sendForEntity(String url, HttpParams params, Class<T> clazz) throws Exception{
        // GET with the flattened params, parsed into one clazz instance.
        return getJsonClient().get(url, convertParams(params), clazz, false);
    }

    public static <T> T sendForEntity(String url, HttpParams params, Object data, Class<T> clazz) throws Exception{
        // POST variant: data is sent as the body alongside the params.
        return getJsonClient().post(url, convertParams(params), data, clazz, false);
    }
    
    @SuppressWarnings("unchecked")
    public static <T> List<T> sendForEntityList(String url, HttpParams params, Class<T> clazz) throws Exception{
        // GET whose reply is parsed as a list of clazz.
        return getJsonClient().getList(url, convertParams(params), clazz, false);
    }
}
