/*
 * Sends all server calls through one static NDJSONRequest built from a shared header map. The map
 * starts with OS, organization, user and device values. Before every call, addVariabilityHeader
 * refreshes the language, user and (when set) organization entries in place. putExHeaders merges
 * extra entries into the same map and rebuilds the request. Each send variant fills in empty
 * parameters, picks GET (no body) or POST, and returns a string, object, list, JSON or stream.
 * Uploads resume from a previous UploadResult and retry recursively until they succeed or run out
 * of attempts.
 */
package nd.erp.android.common;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.entity.UploadResult;
import nd.erp.android.util.net.HttpParams;
import nd.erp.android.util.net.NDJSONRequest;
import nd.erp.android.util.net.OnResponsedListener;
import nd.erp.android.util.net.UploadProgressListener;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.JSONHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

/**
 * Business-related NDJSONRequest ：用于接口统一调用
 * <p/>
 */
public class BizJSONRequest {

    private static final String TAG = "BizJSONRequest";
    /**
     * Static fields initialize in textual order, so defaultHeader already exists when the request
     * on the next line is built with it.
     */
    private static Map<String, String> defaultHeader = initialHeader();

    /**
     * This first request has no response listener attached. Only requests built by
     * initializeNDJSONRequest get one.
     */
    private static NDJSONRequest request = new NDJSONRequest(BizJSONRequest.defaultHeader);

    public BizJSONRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static void addVariabilityHeader(){
        try {
            Map<String, String> header = BizJSONRequest.defaultHeader;

            // These writes change the shared map in place, so they apply to whatever request
            // currently uses it.
            header.put("Accept-Language", ClientResourceUtils.getAppMafAcceptLanguage());
            header.put("userId", ErpUserConfig.getInstance().getUserCode());

            long ucOid = ErpUserConfig.getInstance().getUcOrganizationId();
            String ucName = ErpUserConfig.getInstance().getUcOrganizationName();

            // With an organization id of 0, the company headers are left as they were, including
            // the "0" that initialHeader may have stored.
            if (0 != ucOid) {
                header.put("Nd-CompanyOrgId", String.valueOf(ucOid));
                header.put("Nd-CompanyName", ucName);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 重新初始化请求对象
     */
    public static void clearHeader() {
        // The header map is not emptied here. The new request gets the current defaultHeader and a
        // fresh response listener.
        request = initializeNDJSONRequest();
    }

    private static Map<String, String> initialHeader() {
        Map<String, String> header = new HashMap<String, String>();
        // OSTYPE is set outside the try, so it is always present. If a later lookup throws, the
        // entries put before it stay and the rest are missing.
        header.put("OSTYPE", "android");

        try {
            header.put("Nd-CompanyOrgId", String.valueOf(ErpUserConfig.getInstance().getUcOrganizationId()));
            header.put("Nd-CompanyName", ErpUserConfig.getInstance().getUcOrganizationName());
            header.put("userId", ErpUserConfig.getInstance().getUserCode());
            header.put("DEVICEUUID", NDApp.getDeviceUUIDSHA());
        } catch (Exception e) {
            NDLog.w(TAG, e.getMessage());
        }
        // Wrapped as a synchronized map because the send methods and putExHeaders write to it from
        // whichever thread calls them.
        return Collections.synchronizedMap(header);
    }

    /**
     * 初始化方法
     *
     * @return
     */
    protected static NDJSONRequest initializeNDJSONRequest() {
        NDJSONRequest req = new NDJSONRequest(defaultHeader);
        OnResponsedListener listener = new OnResponsedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HttpResponse onResponsed(HttpClient arg0, HttpUriRequest arg1, HttpResponse resp) {
                // Hands back the response unchanged.
                return resp;
            }
        };
        req.setResponseListener(listener);
        return req;
    }

    /**
     * 当需要更新请求头数据的时候，可以调用此方法
     * 但 传入头数据会覆盖默认值 需特别注意
     *
     * @param exHeaders 拓展头数据集合
     */
    public static void putExHeaders(Map<String, String> exHeaders) {

        // A null or empty map leaves both the headers and the request as they are.
        if (null == exHeaders || 0 == exHeaders.size()) {
            return;
        }

        // Existing keys are overwritten. Accept-Language, userId and (with a non-zero organization
        // id) the company keys are overwritten again by addVariabilityHeader on the next send.
        defaultHeader.putAll(exHeaders);
        request = initializeNDJSONRequest();
    }

    /**
     * @param url
     * @param headers
     * @param params
     * @param entity
     * @return
     * @throws Exception
     */
    public static String send(String url, Map<String, String> headers, HttpParams params, Object entity) throws Exception {
        addVariabilityHeader();
        if (params == null) {
            params = new HttpParams();
        }
        // The per-call headers go along with the defaults, and the entity is turned into a string
        // body for the POST.
        return request.send(url, headers, params.toNameValuePairs(), "POST", request.getStringEntity(entity)).toString();
    }

    /**
     * 若请求的数据类型为String，则可调用次方法
     *
     * @param url
     * @param params
     * @return
     * @throws Exception
     */
    public static String send(String url, HttpParams params) throws Exception {
        addVariabilityHeader();
        if (params == null) {
            params = new HttpParams();
        }
        // A null body with GET sends the parameters only.
        return request.send(url, params.toNameValuePairs(), "GET", null).toString();
    }

    /**
     * 若请求的数据类型为String，则可调用次方法
     * 请求参数为POST
     *
     * @param url
     * @param params
     * @param entity
     * @return
     * @throws Exception
     */
    public static String send(String url, HttpParams params, Object entity) throws Exception {
        addVariabilityHeader();
        if (params == null) {
            params = new HttpParams();
        }
        return request.send(url, params.toNameValuePairs(), "POST", request.getStringEntity(entity)).toString();
    }

    /**
     * 若请求的数据类型为具体对象，则可调用次方法
     *
     * @param url
     * @param params
     * @param cls
     * @return
     * @throws Exception
     */
    public static <T> T sendForEntity(String url, HttpParams params, Class<T> cls) throws Exception {
        addVariabilityHeader();
        if (params == null) {
            params = new HttpParams();
        }
        // The response is parsed into cls. The POST overload below differs only in sending an
        // entity body.
        return request.sendForEntity(url, params.toNameValuePairs(), null, "GET", cls);
    }

    /**
     * 若请求的数据类型为具体对象，则可调用次方法
     *
     * @param url
     * @param params
     * @param entity
     * @param cls
     * @return
     * @throws Exception
     */
    public static <T> T sendForEntity(String url, HttpParams params, Object entity, Class<T> cls) throws Exception {
        addVariabilityHeader();
        if (params == null) {
            params = new HttpParams();
        }
        return request.sendForEntity(url, params.toNameValuePairs(), entity, "POST", cls);
    }

    /**
     * 若请求的数据类型为具体对象集合，则可调用次方法
     *
     * @param url
     * @param params
     * @param cls
     * @return
     * @throws Exception
     */
    public static <T> List<T> sendForEntityList(String url, HttpParams params, Class<T> cls) throws Exception {
        addVariabilityHeader();
        if (params == null) {
            params = new HttpParams();
        }
        // Same as sendForEntity but parses the response as a list of cls.
        return request.sendForEntityList(url, params.toNameValuePairs(), null, "GET", cls);
    }

    /**
     * 若请求的数据类型为具体对象集合，则可调用次方法
     *
     * @param url
     * @param params
     * @param entity
     * @param cls
     * @return
     * @throws Exception
     */
    public static <T> List<T> sendForEntityList(String url, HttpParams params, Object entity, Class<T> cls) throws Exception {
        addVariabilityHeader();
        if (params == null) {
            params = new HttpParams();
        }
        return request.sendForEntityList(url, params.toNameValuePairs(), entity, "POST", cls);
    }

    /**
     * 若请求的数据类型为JSONObject，则可调用次方法
     *
     * @param url
     * @param params
     * @return
     * @throws Exception
     */
    public static JSONObject sendForJSONObject(String url, HttpParams params) throws Exception {
        addVariabilityHeader();
        if (params == null) {
            params = new HttpParams();
        }
        return request.sendForJSONObject(url, params.toNameValuePairs(), null, "GET");
    }

    /**
     * 若请求的数据类型为文件流，则可调用次方法
     *
     * @param url
     * @param params
     * @return
     * @throws Exception
     */
    public static InputStream sendForStream(String url, HttpParams params) throws Exception {
        addVariabilityHeader();
        if (params == null) {
            params = new HttpParams();
        }
        // The body is returned as an unread stream, not as a string.
        return request.send(url, params.toNameValuePairs(), "GET", null).getInputStream();
    }

    /**
     * 空实现
     *
     * @param infoObject
     * @param value
     */
    public static void setHeaderByUserInfo(String infoObject, String value) {
    }

    /**
     * 文件上传方法
     *
     * @param queryStr             请求服务器的路径
     * @param file                 上传文件类
     * @param result               上传结果类（可为null），传入上次上传结果可以实现断点续传的功能
     * @param attempts             尝试上传次数
     * @param listener             上传进度条监听方法
     * @return 上传结果
     * @throws IOException
     */
    public static UploadResult upload(String queryStr, File file, UploadResult result, int attempts,
                                      UploadProgressListener listener) throws IOException{
        addVariabilityHeader();
        // Every occurrence of the first matching legacy host name is replaced with the upload
        // host. The test host is checked only when the other one is absent.
        if (queryStr.contains("mobile.legacy.example")) {
            queryStr = queryStr.replace("mobile.legacy.example", "api.mobile.example");
        }else if(queryStr.contains("mobile.legacytest.example")){
        	queryStr = queryStr.replace("mobile.legacytest.example", "api.mobile.example");
        }
        HttpParams params = new HttpParams();
        // A first attempt sends only fileName. A resumed attempt also sends the server-side
        // newFilePath and the byte offset already uploaded.
        params.add("fileName", file.getAbsolutePath());
        long startPosition = 0L;
        if (result != null) {
            startPosition = result.getUploadSize();
            params.add("newFilePath", result.getNewFilePath()).add("startPosition", Long.toString(startPosition));
        }
        // Kept so that an attempt returning null still retries from the last known offset instead
        // of starting over.
        UploadResult prevResult = result;
        result = upload(queryStr, params, file, startPosition, listener);

        if (result != null && result.isIsSuccess()) {
            return  result;
        }
        
        // For example, with attempts 3: the first try returns null, so the retry starts from
        // prevResult. The second returns uploadSize 4096 without success, so the third starts at
        // 4096. That third result is returned whatever it is. Attempts of 0 or less make a single
        // try.
        if (attempts > 1) {
            return upload(queryStr, file, result != null ? result : prevResult, attempts - 1, listener);
        }

        return result;
    }

    /**
     * 文件上传方法
     *
     * @param queryStr             请求服务器的路径
     * @param params               上传文件类需要的参数
     * @param file                 上传文件类
     * @param startPosition        上传开始位置
     * @param listener             上传进度条监听方法
     * @return 上传结果，出错时为null
     * @throws IOException
     */
    public static UploadResult upload(String queryStr, HttpParams params, File file,
                                      long startPosition, UploadProgressListener listener) throws IOException{
    	addVariabilityHeader();
        UploadResult result = null;
        try {
            // Any failure in the transfer or in deserializing is logged and returned as null,
            // which the retrying overload treats as a failed attempt.
            result = (UploadResult) JSONHelper.deserialize(UploadResult.class,
                    request.upload(queryStr, params.toNameValuePairs(), file, startPosition, listener).toString());
        } catch (Exception e) {
            NDLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        return result;
    }
}
