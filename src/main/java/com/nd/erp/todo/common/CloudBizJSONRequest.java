package com.nd.erp.todo.common;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.http.CloudHttpClient;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.business.UploadBiz;
import com.nd.erp.todo.ERPTodoComponent;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.entity.UploadResult;
import nd.erp.android.util.net.HttpParams;
import nd.erp.android.util.net.UploadProgressListener;
import nd.erp.sdk.ErpUserConfig;

import org.apache.http.NameValuePair;

public class CloudBizJSONRequest {
    private final static String KTY_HTTP = "TaskTodo";
    private static JsonHttpClient sJsonHttpClient;

    /**
     * Null params or a null pair list give an empty map. A repeated name keeps its last value, so
     * pairs a=1 and a=2 become {a=2}.
     */
    static Map<String, String> convertParams(HttpParams params) {
        Map<String, String> ret = new HashMap<String, String>();
        if (params != null) {
            List<NameValuePair> pairs = params.toNameValuePairs();
            if (pairs != null) {
                for (NameValuePair pair : pairs) {
                    ret.put(pair.getName(), pair.getValue());
                }
            }
        }
        return ret;
    }

    public static void csUpload(File file, IDataProcessListener listener) throws IOException, DaoException {
            UploadBiz.upload(ERPTodoComponent.getInstance().getContext(), ERPTodoComponent.getInstance().getEnvironment(), CloudPersonInfoBz.getPersonId(), file.getAbsolutePath(), file.getName(), listener);
    }

    /**
     * The method is synchronized on the class, so concurrent first calls create the client and
     * register the interceptor only once. Later calls return the same instance.
     */
    synchronized static JsonHttpClient getJsonClient() {
        if (sJsonHttpClient == null) {
            sJsonHttpClient = JsonHttpClient.getInstance(KTY_HTTP);
            // The interceptor is registered once at creation but reads the user config on every
            // request, so headers follow the current user while the client is reused.
            sJsonHttpClient.registerInterceptor(new CloudHttpClient.HttpInterceptor() {
                @Override
                public Request.Builder beforeRequest(Request.Builder builder) {

                    // The flag is read per request, so changing it affects later requests without
                    // recreating the client.
                    if (ERPTodoComponent.isCloudServerUrl) {
                        builder.addHeader("Nd-UcUid", CloudPersonInfoBz.getUcUid());
                        builder.addHeader("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
                        builder.addHeader("PersonId", CloudPersonInfoBz.getPersonId());
                        builder.addHeader("Nd-CompanyId", CloudPersonInfoBz.getComId());
                    } else {
                        builder.addHeader("OSTYPE", "android");
                        builder.addHeader("Nd-CompanyOrgId", String.valueOf(ErpUserConfig.getInstance().getUcOrganizationId()));
                        builder.addHeader("Nd-CompanyName", ErpUserConfig.getInstance().getUcOrganizationName());
                        builder.addHeader("userId", ErpUserConfig.getInstance().getUserCode());
                        builder.addHeader("DEVICEUUID", NDApp.getDeviceUUIDSHA());
                        builder.addHeader("Accept-Language", ClientResourceUtils.getAppMafAcceptLanguage());
                    }
                    return builder;
                }

                @Override
                public Response afterResponse(Response response) {
                    return response;
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    // Failures are only logged here. Nothing is returned or rethrown.
                    e.printStackTrace();
                }
            });
        }
        return sJsonHttpClient;
    }

    public static String send(String url, HttpParams params) throws IOException {
        // The response body is requested as a String.
        return getJsonClient().get(url, convertParams(params), String.class);
    }

    public static <T> T sendForEntity(String url, HttpParams params, Class<T> clazz) throws Exception {
        return getJsonClient().get(url, convertParams(params), clazz);
    }


    /**
     * This overload passes postEntity to the client's post together with the converted params.
     */
    public static <T> T sendForEntity(String url, HttpParams params, Object postEntity, Class<T> clazz) throws Exception {
        return getJsonClient().post(url, convertParams(params), postEntity, clazz);
    }


    public static <T> List<T> sendForEntityList(String url, HttpParams params, Class<T> clazz) throws Exception {
        return getJsonClient().getList(url, convertParams(params), clazz);
    }

    /**
     * Delegates the upload to BizJSONRequest, forwarding url, file and listener.
     */
    public static UploadResult upload(String url, File file, Object jsonData, int timeout, UploadProgressListener listener) throws IOException {
        return BizJSONRequest.upload(url, file, null, 1, listener);
    }

}
