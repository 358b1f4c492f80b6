/*
 * Keeps process-wide static state for the app and builds UC MAC authorization values for web
 * requests. getAuthHeader drops the query from the URL and wraps the method and URL in a
 * WebRequestDelegate for UCManager. replaceJson turns JSON MAC content into a MAC header, and the
 * result is prefixed with "Authorization: " and Base64-encoded. JSHostUtil hands the ERP URL, the
 * organization id and that value to WebView JavaScript. fakeonCreate must run first: it sets
 * context, which the device-id and resource lookups dereference, and the server URL that
 * SysContext builds on.
 */
package nd.erp.android.app;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.io.File;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.StrHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NDApp {
    public static ExecutorService threadPool = Executors.newCachedThreadPool();
    public static Context context;
    private static String deviceUUID = null;
    private static String deviceUUIDSHA = null;
    public static String sid = "";
    public static long unitid = 0;
    public static String unitName;
    public static long uid = 0;

    /**
     * Adapts one request's method and URL to the IRequestDelegate that UCManager.getMACContent
     * reads; replaceJson also reads its host and URI.
     */
    private static class WebRequestDelegate implements IRequestDelegate {
        private URI mURI;
        private int mMethod;

        public WebRequestDelegate(String method, String requestURI) {
            mURI = URI.create(requestURI);
            mMethod = stringToMethod(method);
        }

        @Override
        public String getHost() {
            try {
                return mURI.getHost();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public int getMethod() {
            return mMethod;
        }

        @Override
        public String getURI() {
            // Returns the platform file separator, not the path of the URL, and replaceJson writes
            // this value as request_uri.
            return File.separator;
        }

        @Override
        public void setRequestHead(String arg0, String arg1) {

        }

    }

    public static void init() {

    }

    /**
     * 获取UC认证的请求头信息
     *
     * @param method 请求方式
     * @param url    请求地址
     * @return Base64编码的UC认证请求头信息
     */
    public static String getAuthHeader(final String method, String url) {
        UCManager ucMgr = UCManager.getInstance();

        // 去掉url参数部分
        String sURI = url;
        // Only the part before the first '?' is kept, so a/b?x=1&y=2 is signed as a/b.
        if (url.contains("?")) {
            sURI = url.substring(0, url.indexOf("?"));
        }
        WebRequestDelegate requestDic = new WebRequestDelegate(method, sURI);
        String authorization = ucMgr.getMACContent(requestDic, false);
        // Empty content skips reformatting; content that is not JSON holding access_token, mac and
        // nonce comes back from replaceJson unchanged.
        if (!TextUtils.isEmpty(authorization))
            authorization = replaceJson(authorization, requestDic); // json格式时转换为MAC请求头
        authorization = "Authorization: " + authorization;

        // NO_WRAP keeps the value on one line, so it can be used as a session id as it is.
        return Base64.encodeToString(authorization.getBytes(), Base64.NO_WRAP);
    }

    public static String getDeviceUUID() {
        if (NDApp.deviceUUID == null) {
            // The service is queried only once. The result is cached even when the device id is
            // null or empty, as an empty string, so later calls skip the service; NDApp.context
            // must be set first.
            String uuid = ((TelephonyManager) NDApp.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            NDApp.deviceUUID = TextUtils.isEmpty(uuid) ? "" : uuid;
        }
        return NDApp.deviceUUID;// 获取移动设备唯一识别码
    }

    public static String getDeviceUUIDSHA() {
        if (NDApp.deviceUUIDSHA == null) {
            String uuid = NDApp.getDeviceUUID();
            NDApp.deviceUUIDSHA = TextUtils.isEmpty(uuid) ? "" : StrHelper.getStringSHA(uuid);
        }
        return NDApp.deviceUUIDSHA;// 获取移动设备唯一识别码的SHA

    }

    public static String getMacKey() {
        UCManager mgr = UCManager.getInstance();
        return mgr.getCurrentUser().getMacToken().getMacKey();
    }

    // 根据value获取XML里的text文本
    public static String getXMLArrayTextByValue(String value, int arrayNameId, int arrayValueId) {
        String text = "";
        // Name and value arrays are parallel: values {"1","2"} with names {"A","B"} and value "2"
        // give "B"; the first equal value wins and no match gives an empty string.
        String[] textArray = NDApp.context.getResources().getStringArray(arrayNameId);
        String[] valueArray = NDApp.context.getResources().getStringArray(arrayValueId);
        int n = valueArray.length;
        for (int i = 0; i < n; i++) {
            if (valueArray[i].equals(value)) {
                text = textArray[i];
                break;
            }
        }
        return text;
    }

    /**
     * Builds a header such as MAC id="t",nonce="n",mac="m",request_uri=...,host=...; a parse
     * failure or a missing key is caught and the input is returned as is.
     */
    static String replaceJson(String jsonContent, WebRequestDelegate requestDic) { //解析json数据
        String access_token, requestHeader, mac, nonce;
        try {
            JSONObject contentJson = new JSONObject(jsonContent);// jsonContent
            access_token = contentJson.getString("access_token");// access_token
            mac = contentJson.getString("mac");// mac
            nonce = contentJson.getString("nonce");// nonce

            requestHeader = "MAC id=\"" + access_token + "\""
                    + ",nonce=\"" + nonce + "\""
                    + ",mac=\"" + mac + "\""
                    + ",request_uri=\"" + requestDic.getURI() + "\""
                    + ",host=\"" + requestDic.getHost() + "\"";
        } catch (JSONException e) {
            e.printStackTrace();
            requestHeader = jsonContent;
        }
        return requestHeader;
    }

    /**
     * Matches method names case-sensitively; POST is 1 and PUT is 2, and null or any other name,
     * such as "get", gives 0, the same code as GET.
     */
    static public int stringToMethod(String method) {
        int methodCode = 0;
        if ("GET".equals(method)) {
            methodCode = 0;
        } else if ("PUT".equals(method)) {
            methodCode = 2;
        } else if ("POST".equals(method)) {
            methodCode = 1;
        } else if ("DELETE".equals(method)) {
            methodCode = 3;
        } else if ("PATCH".equals(method)) {
            methodCode = 7;
        } else if ("HEAD".equals(method)) {
            methodCode = 4;
        } else if ("OPTIONS".equals(method)) {
            methodCode = 5;
        } else if ("TRACE".equals(method)) {
            methodCode = 6;
        } else if ("DEPRECATED_GET_OR_POST".equals(method)) {
            methodCode = -1;
        }

        return methodCode;
    }

    public static final class JSHostUtil {

        @JavascriptInterface
        public String getHostUrl() {
            return SysContext.erpUrl();
        }

        @JavascriptInterface
        public static String getOrgId() {
            return String.valueOf(ErpUserConfig.getInstance().getUcOrganizationId());
        }

        @JavascriptInterface
        public static String getSid() {
            // Signs a GET on SysContext.erpUrl, so the host in the MAC header is the ERP host with
            // "mobile." removed.
            String authHeader = NDApp.getAuthHeader("GET", SysContext.erpUrl());
            return authHeader.replace("\n", "");
        }
    }

    @Deprecated
    public static void uid(long uid) {
        NDApp.uid = uid;
    }

    @Deprecated
    public static long uid() {
        return ErpUserConfig.getInstance().getUcId();
    }

    public void fakeonCreate(Context context, String device_uuid, String mobile_url, String id) {
        String serverUrl;
        // Ensures the URL ends with /ServiceHost: h gives h/ServiceHost, h/ServiceHost stays as
        // is, and null or empty falls back to a built-in default.
        if (!TextUtils.isEmpty(mobile_url)) {
            serverUrl = mobile_url.endsWith("ServiceHost") ? mobile_url : mobile_url + "/ServiceHost";
        } else {
            serverUrl = "http://mobile.erp.example/ServiceHost";
        }

        // SysContext builds every service URL from this value unless a custom server is set.
        SysContext.serverUrl = serverUrl;
        NDApp.context = context;
    }


}
