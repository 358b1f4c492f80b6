/*
 * Sends GET, POST, PUT and DELETE calls through a Volley queue and keeps GET and POST response
 * bodies in a local database cache. The cache key is the URL, the parameters, the HTTP method and
 * the app version code. The GET and POST entry points first check that cache according to a
 * ReadCacheType, may answer from it, and mark the entry dirty before going to the network. The
 * success listener then rewrites only missing or dirty entries, and the error listener clears the
 * dirty flag so the old body stays usable. Every body reaches the caller as a raw string through
 * analyseData, while failures are mapped to numeric codes and handed to onError before the
 * caller's onFail.
 */
package com.nd.cloudoffice.business.base;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.base.core.PackageUtil;
import com.nd.cloudoffice.business.base.core.net.HRequest;
import com.nd.cloudoffice.business.base.core.net.RequestCallback;
import com.nd.cloudoffice.business.dao.ApiDataCache;
import com.nd.cloudoffice.business.dao.CommonDao;
import com.nd.cloudoffice.business.utils.Base64;
import com.nd.cloudoffice.business.utils.DataCacheUtil;
import com.nd.cloudoffice.business.utils.DateUtil;
import com.nd.cloudoffice.business.utils.FileLogUtil;
import com.nd.cloudoffice.business.utils.MUtil;
import com.nd.cloudoffice.business.widget.MToast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class BaseRequest extends HRequest {
    /**
     * Timeout in milliseconds (30 000) for every request's retry policy; with zero retries, one
     * timeout ends the request with a TimeoutError.
     */
    private int TIME_OUT = 30*1000;
    protected Context context;
    
    public BaseRequest(Context context, RequestQueue queue) throws Exception {
        super(context, queue);
        this.context = context;
    }

    private static BaseRequest baseRequest;

    /**
     * Lazily builds a shared instance from the application context with a null queue; if the
     * constructor throws, the exception is only printed, null is returned, and the next call tries
     * again.
     */
    public static BaseRequest getDefaultInstance(){
        if(baseRequest == null){
            try {
                baseRequest = new BaseRequest(MEApplication.getContext(),null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseRequest;
    }
    @Override
    protected void onSetHeaders(Map<String, String> headers) {
        super.onSetHeaders(headers);
        // Put after the parent's headers, so it replaces any Content-Type value the parent set
        // under the same key.
        headers.put("Content-Type", "application/json;charset=UTF-8");
    }
    
    /**
     * Both strings are turned into bytes with the platform default charset, and the digest is
     * Base64-encoded; any exception, including a null argument, is swallowed and yields the empty
     * string.
     */
    public static String encryptHMac256(String s, String key) {
        String resultString = "";
        try {
            SecretKey sk = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(sk.getAlgorithm());
            mac.init(sk);
            byte[] digest = mac.doFinal(s.getBytes());
            resultString = new String(Base64.byteArrayToBase64(digest));
        } catch (Exception ignore) {
        }
        return resultString;
    }
    /**
     * Each of the num characters is drawn independently from the 62 letters and digits; num of
     * zero or less gives an empty string.
     */
    private static String generateMixRandomCode(int num){
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random= new Random();
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<num;i++){
            int number=random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
    
    @Override
    protected void onError(int code, String error) {
        super.onError(code, error);
        // The branches are tested in order, so the code wins over the body text: a 5001 whose body
        // mentions AUTH_INVALID still shows the connection toast. Token errors stay silent, and
        // anything unmatched is shown as "code,error" only in debug builds.
        if(code == 5001) {
            MToast.showMessage("连接服务失败，请检查网络环境");
        }else if (code == 5002) {
            MToast.showMessage("网络不给力");
        } else if (error != null && (error.indexOf("AUTH_TOKEN_EXPIRED")!= -1
            || error.indexOf("AUTH_INVALID") != -1)) {
            // 授权失效时不提示
        } else if (code == 500 || (error != null && error.indexOf("INTERNAL_SERVER_ERROR") != -1)) {
            MToast.showMessage("抱歉，远程服务可能出现问题，请您稍后尝试");
        } else {
            if (MEApplication.isDebug())MToast.showMessage(code + "," + error);
        }
    }
    /**
     * Empty hook called just before each request is queued; the subclass can override it.
     */
    @Override
    protected void onRequestFinish() {
        
    }
    /**
     * Empty hook called after a response or error, before the caller's callback runs.
     */
    @Override
    protected void onRequestStart() {
        
    }
    
    
    /**
     * Lint-only check on cacheType arguments; with SOURCE retention nothing is enforced at
     * runtime, and any other int skips the cache block exactly like TYPE_NO_CACHE.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_NO_CACHE,TYPE_ONLY_CACHE,TYPE_CACHE_FIRST})
    public @interface ReadCacheType{}
    /**
     * 直接走网络
     */
    public static final int TYPE_NO_CACHE = 0;
    /**
     * 有缓存时只取缓存，不发网络请求；没有缓存时走网络
     */
    public static final int TYPE_ONLY_CACHE = 1;
    /**
     * 有缓存，取缓存中的。同时发送网络请求，有变化更新缓存，并且通过回调，通知界面，被刷新。
     * 此方法会引起两次回调。
     */
    public static final int TYPE_CACHE_FIRST = 2;

    /**
     *
     * @param callBack 注意有可能是两次回调
     */
    public void get(final String urlStr, final RequestCallback<Object> callBack, @ReadCacheType int cacheType){
        // The debug file log and the logcat line run for every call, before any cache decision.
        if (MEApplication.isDebug()) {
            FileLogUtil.log("[GET START " + DateUtil.formatDate(new Date().getTime(),"yyyy-MM-dd HH:mm:ss") + "] :  " + urlStr, "url_debug");
        }
        MLog.d("url get : %s", urlStr);

        // The lookup key includes the current version code, so entries written by an older build
        // never match after an upgrade.
        if(cacheType == TYPE_ONLY_CACHE || cacheType == TYPE_CACHE_FIRST  ){
            ApiDataCache data = CommonDao.getApiDataCache(urlStr,null,Request.Method.GET, String.valueOf(PackageUtil.getPackageVersion(MEApplication.getContext(), MEApplication.getContext().getPackageName())));
            boolean isCallbacked = false;
            // Only a clean entry with a body is served. With TYPE_CACHE_FIRST execution continues
            // to the network, so the callback may fire twice: once from cache and once from the
            // response.
            if(data!=null&&data.getRtJson()!=null&&!data.isDirty()){
                analyseData(urlStr,data.getRtJson(),callBack);
                isCallbacked = true;
                if(cacheType == TYPE_ONLY_CACHE){
                    return;
                }
            }
            // Within this block cacheType is never TYPE_NO_CACHE, so this is just an offline
            // check; when nothing was delivered from cache the caller gets onSuccess(null) and
            // must accept a null body.
            if(!MUtil.isOnline(MEApplication.getContext()) && cacheType != TYPE_NO_CACHE ){
                //没有网络，  缓存类型非TYPE_NO_CACHE
                if(!isCallbacked){
                    callBack.onSuccess(null);
                }
                return;
            }

            // Marking the entry dirty lets the success listener overwrite it and the error
            // listener restore it. Until then, other cache reads of this key skip it, because
            // dirty entries are not served.
            if(cacheType == TYPE_CACHE_FIRST && data != null){
                data.setDirty(true);
                CommonDao.saveApiDataCache(data);
            }
        }
        // GET sends no body and no extra headers; caching of the reply is handled inside
        // request().
        JsonRequest<Object> stringRequest = request(Request.Method.GET, urlStr, null, null, callBack);
        onRequestStart();
        mQueue.add(stringRequest);
    }

    @Override
    public void post(final String url, final String params, final RequestCallback<Object> callBack) {
        // The plain String overload never reads the cache.
        post(url, params, callBack,TYPE_NO_CACHE);
    }
    @Override
    public void put(final String url, final String params, final RequestCallback<Object> callBack) {
        // PUT has no cache lookup; its listeners flush cached data for the URL on both success and
        // error.
        if (MEApplication.isDebug()) {
            FileLogUtil.log("[PUT START " + DateUtil.formatDate(new Date().getTime(),"yyyy-MM-dd HH:mm:ss") + "] :  " + url + ",param: " + params, "url_debug");
        }
        MLog.d("url put : %s, param: %s",url,params);
        JsonRequest<Object> stringRequest = request(Request.Method.PUT, url, params, null, callBack);
        onRequestStart();
        mQueue.add(stringRequest);
    }
    /**
     * 参数和get类似，需要注意
     */
    public void post(final String url, final String params, final RequestCallback<Object> callBack, @ReadCacheType int cacheType) {
        // Same cache flow as get, but the JSON params string is part of the cache key, so the same
        // URL with different bodies is cached separately.
        if (MEApplication.isDebug()) {
            FileLogUtil.log("[POST START " + DateUtil.formatDate(new Date().getTime(),"yyyy-MM-dd HH:mm:ss") + "] :  " + url + ",param: " + params, "url_debug");
        }
        MLog.d("url post : %s, param: %s",url,params);
        if(cacheType == TYPE_ONLY_CACHE || cacheType == TYPE_CACHE_FIRST  ){
            ApiDataCache data = CommonDao.getApiDataCache(url,params,Request.Method.POST, String.valueOf(PackageUtil.getPackageVersion(MEApplication.getContext(), MEApplication.getContext().getPackageName())));
            boolean isCallbacked = false;
            if(data!=null&&data.getRtJson()!=null&&!data.isDirty()){
                analyseData(url,data.getRtJson(),callBack);
                isCallbacked = true;
                if(cacheType == TYPE_ONLY_CACHE){
                    return;
                }
            }
            if(!MUtil.isOnline(MEApplication.getContext()) && cacheType != TYPE_NO_CACHE ){
                //没有网络，  缓存类型非TYPE_NO_CACHE
                if(!isCallbacked){
                    callBack.onSuccess(null);
                }
                return;
            }

            if(cacheType == TYPE_CACHE_FIRST && data != null){
                data.setDirty(true);
                CommonDao.saveApiDataCache(data);
            }
        }
        JsonRequest<Object> stringRequest = request(Request.Method.POST, url, params, null, callBack);
        onRequestStart();
        mQueue.add(stringRequest);
    }
    public void post(final String url, final Map params, final RequestCallback<Object> callBack) {
        // The Map overload defaults to no cache reading.
        post(url, params, callBack, TYPE_NO_CACHE);
    }
    /**
     * Sends form-encoded fields through a StringRequest and applies its own cache handling in the
     * listeners below.
     */
    public void post(final String url, final Map params, final RequestCallback<Object> callBack, @ReadCacheType int cacheType) {
        if (MEApplication.isDebug()) {
            FileLogUtil.log("[POST START " + DateUtil.formatDate(new Date().getTime(),"yyyy-MM-dd HH:mm:ss") + "] :  " + url + " ,param: " + params, "url_debug");
        }
        MLog.d("url post : %s, param: %s",url,params);

        if(cacheType == TYPE_ONLY_CACHE || cacheType == TYPE_CACHE_FIRST  ) {
            // The key uses params.toString(), so two maps holding the same entries in a different
            // iteration order produce different keys.
            ApiDataCache data = CommonDao.getApiDataCache(url, params==null?null:params.toString(), Request.Method.POST, String.valueOf(PackageUtil.getPackageVersion(MEApplication.getContext(), MEApplication.getContext().getPackageName())));
            if (data != null && data.getRtJson() != null && !data.isDirty()) {
                analyseData(url, data.getRtJson(), callBack);
                if (cacheType == TYPE_ONLY_CACHE) {
                    return;
                }
            }
            // Unlike the String overloads, going offline here returns without any callback when
            // nothing was served from cache.
            if (!MUtil.isOnline(MEApplication.getContext()) && cacheType != TYPE_NO_CACHE) {
                //没有网络，  缓存类型非TYPE_NO_CACHE
                return;
            }

            if (cacheType == TYPE_CACHE_FIRST && data != null) {
                data.setDirty(true);
                CommonDao.saveApiDataCache(data);
            }

        }
        final RequestCallback<Object> requestCallBack=callBack;
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override public void onResponse(String s) {

                        // The entry is read again, because another call may have cached or dirtied
                        // it since the request started; a blank body is never stored.
                        ApiDataCache data = CommonDao.getApiDataCache(url, params==null?null:params.toString(), Request.Method.POST, String.valueOf(PackageUtil.getPackageVersion(MEApplication.getContext(), MEApplication.getContext().getPackageName())));
                        if(data==null || data.isDirty()){
                            if(s != null && !"".equals(s.trim())) {
                                ApiDataCache cache = new ApiDataCache();
                                cache.setApiUrl(url);
                                cache.setParam(params==null?null:params.toString());
                                cache.setMethodType(Request.Method.POST);
                                cache.setApiVersion(String.valueOf(PackageUtil.getPackageVersion(MEApplication.getContext(), MEApplication.getContext().getPackageName())));
                                cache.setRtJson(s);
                                CommonDao.saveApiDataCache(cache);
                            }
                        }
                        // Finish hook runs before the caller sees the data, matching the order
                        // used in request().
                        onRequestFinish();
                        if(null != requestCallBack)
                            analyseData(url, s, requestCallBack);
                    }
                }
                , new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                // Restoring the dirty flag makes the previous body servable from cache again after
                // a failed refresh.
                ApiDataCache data = CommonDao.getApiDataCache(url, params==null?null:params.toString(), Request.Method.POST, String.valueOf(PackageUtil.getPackageVersion(MEApplication.getContext(), MEApplication.getContext().getPackageName())));
                if(data != null && data.isDirty() && data.getRtJson() != null){
                    data.setDirty(false);
                    CommonDao.saveApiDataCache(data);
                }
                onRequestFinish();
                // Starts at 5000; a TimeoutError becomes 5002, and NoConnectionError or
                // NetworkError becomes 5001.
                int errCode = 5000;
                String returnMsg = error.toString();
                Log.e("error",returnMsg);
                try {
                    // When the server answered, its body decoded as UTF-8 replaces the message;
                    // otherwise the message becomes null, so error.toString() is only ever logged.
                    if(error.networkResponse!=null&&error.networkResponse.data!=null){
                        //既请求是有结果的
                        returnMsg = new String(error.networkResponse.data, "utf-8");
                    } else {
                        returnMsg = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(error instanceof TimeoutError){
                    errCode = 5002;
                }else if (error instanceof NoConnectionError || error instanceof NetworkError) {
                    errCode = 5001;
                }
                onDebugError("url:%s,error:%s", url, returnMsg);
                if (MEApplication.isDebug()) {
                    FileLogUtil.log("[ERROR " + DateUtil.formatDate(new Date().getTime(),"yyyy-MM-dd HH:mm:ss") + "] :  " + url + "\n" + returnMsg, "url_debug");
                }
                // With errCode still 5000, onError gets the HTTP status instead, e.g. a 404 reply
                // reaches onError as 404 while onFail still receives 5000.
                onError(errCode == 5000 ? error.networkResponse.statusCode  :  errCode, returnMsg);
                if(null != requestCallBack)
                    requestCallBack.onFail(errCode, returnMsg);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes these fields as the form body.
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers hold the application's UC headers plus Authorization, but only when
                // getAuth returns one.
                String authVal = getAuth(Request.Method.POST,url);
                Map<String, String> headers = new LinkedHashMap<>();
                if(MEApplication.getUcHeader() != null){
                    headers.putAll(MEApplication.getUcHeader());
                }
                if (authVal != null)
                    headers.put("Authorization", authVal);
                return headers;
            }
        };


        // 30 s timeout, no retries; the backoff multiplier has no effect with zero retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1f));
        onRequestStart();
        mQueue.add(stringRequest);
    }

    /**
     * 网络请求Request
     */
    @Override
    protected JsonRequest<Object> request(final int method, final String url, final String params, final Map<String, String> headers, final RequestCallback<Object> callBack) {
        final RequestCallback<Object> requestCallBack=callBack;
        // Shared success path for GET, POST, PUT and DELETE built by request(): it may cache the
        // reply, runs the finish hook, then delivers the body.
        Response.Listener<Object> listener = new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                // The value 2 and the null argument are passed through to DataCacheUtil unchanged.
                if(method == Request.Method.PUT){
                    DataCacheUtil.flushDataCache(url,2,null);
                }
                // 缓存
                ApiDataCache data = CommonDao.getApiDataCache(url, params, method, String.valueOf(PackageUtil.getPackageVersion(MEApplication.getContext(), MEApplication.getContext().getPackageName())));
                // Only GET and POST replies are stored, and only when no entry exists or it is
                // dirty. A TYPE_NO_CACHE GET for a URL already cached clean therefore delivers the
                // new body but leaves the old one in the database.
                if ((method == Request.Method.GET || method == Request.Method.POST) && (data == null || data.isDirty())) {
                    //不缓存为空的数据
                    if(response != null && !"".equals(((String)response).trim())) {

                        ApiDataCache cache = new ApiDataCache();
                        cache.setApiUrl(url);
                        cache.setParam(params);
                        cache.setMethodType(method);
                        cache.setApiVersion(String.valueOf(PackageUtil.getPackageVersion(MEApplication.getContext(), MEApplication.getContext().getPackageName())));
                        cache.setRtJson((String)response);
                        cache.setDirty(false);
                        //缓存中，没有，保存到DB
                        CommonDao.saveApiDataCache(cache);
                        MLog.i("完成更新缓存%s",cache.getRtJson());
                    }
                }

                // The body is always a String, because parseNetworkResponse below returns one.
                onRequestFinish();
                if(null != requestCallBack)
                    analyseData(url, (String)response, requestCallBack);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // PUT flushes the cache on failure too, so a failed update still discards cached
                // data for the URL.
                if(method == Request.Method.PUT){
                    DataCacheUtil.flushDataCache(url,2,null);
                }
                // A failed GET or POST restores the dirty entry so its old body is served next
                // time.
                if(method == Request.Method.GET || method == Request.Method.POST){
                    ApiDataCache data = CommonDao.getApiDataCache(url, params, method, String.valueOf(PackageUtil.getPackageVersion(MEApplication.getContext(), MEApplication.getContext().getPackageName())));
                    if(data != null && data.isDirty() && data.getRtJson() != null){
                        data.setDirty(false);
                        CommonDao.saveApiDataCache(data);
                    }
                }
                onRequestFinish();
                int errCode = 5000;
                String returnMsg = error.toString();
                 Log.e("error",returnMsg);
                try {
                    if(error.networkResponse!=null&&error.networkResponse.data!=null){
                        //既请求是有结果的
                        returnMsg = new String(error.networkResponse.data, "utf-8");
                    } else {
                        // Pure network failures reach the caller with a null message.
                        returnMsg = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(error instanceof TimeoutError){
                    errCode = 5002;
                }else if (error instanceof NoConnectionError || error instanceof NetworkError) {
                    errCode = 5001;
                }

                onDebugError("url:%s,error:%s", url, returnMsg);
                if (MEApplication.isDebug()) {
                    FileLogUtil.log("[ERROR " + DateUtil.formatDate(new Date().getTime(),"yyyy-MM-dd HH:mm:ss") + "] :  " + url + "\n" + returnMsg, "url_debug");
                }
                // Here errCode itself goes to onError, so an HTTP 500 reply arrives as 5000 and
                // only its body text can trigger the server-error toast.
                onError(errCode, returnMsg);
                if(null != requestCallBack)
                    requestCallBack.onFail(errCode, returnMsg);
            }
        };
        // The params string is sent as the raw request body; it is null for GET.
        MLog.i("params:%s",params);
        JsonRequest<Object> request = new JsonRequest<Object>(method, url, params, listener, errorListener) {
            // 直接以字符串形式返回响应内容
            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                // The bytes are decoded with the platform default charset, not the charset named
                // in the response headers.
                return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Header order matters: caller headers, then Authorization, Accept and
                // Content-Type, then UC headers last, which replace any earlier key with the same
                // name.
                String sign = getAuth(method, url);
                Map<String, String> temp;
                if (headers == null)
                    temp = new LinkedHashMap<>();
                else
                    (temp = new LinkedHashMap<>()).putAll(headers);
                if (sign != null)
                    temp.put("Authorization", sign);
                temp.put("Accept", "application/json");
                temp.put("Content-Type", "application/json; charset=UTF-8");
                if(MEApplication.getUcHeader() != null){
                    temp.putAll(MEApplication.getUcHeader());
                }
                return temp;
            }
        };
        // Same single-attempt 30 s policy as the Map-based POST.
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1f));
        return request;
    }
    
    public void delete(final String urlStr, String param, final RequestCallback<Object> callBack) {
        // DELETE skips the cache lookup and the debug log; the listeners neither store its reply
        // nor flush anything.
        JsonRequest<Object> stringRequest = request(Request.Method.DELETE, urlStr, param, null, callBack);
        onRequestStart();
        mQueue.add(stringRequest);
        
    }
    
    @Override
    protected void analyseData(final String urlStr, String obj, final RequestCallback<Object> callBack) {
        // The flag is set before onSuccess, so an exception thrown inside the caller's onSuccess
        // is caught but does not trigger onFail. Only a failure before delivery produces
        // onFail(5000, message).
        boolean delivered = false;
        try {
            if (MEApplication.isDebug()) {
                FileLogUtil.log("[END " + DateUtil.formatDate(new Date().getTime(),"yyyy-MM-dd HH:mm:ss") + "] :  " + urlStr, "url_debug");
            }
            MLog.d("request 返回数据 :  %s", obj);
            if(null != callBack){
                delivered = true;
                callBack.onSuccess(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                onDebugError("url:" + urlStr + "," + obj);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if(null != callBack && !delivered)
                callBack.onFail(5000, e.getMessage());
        }
    }
    
    /**
     * Being static, calls from this class always reach this version, which returns null, so no
     * Authorization header is added.
     */
    public static String getAuth(int method, String url){
        // 默认不带Authorization头
        return null;
    }

}
