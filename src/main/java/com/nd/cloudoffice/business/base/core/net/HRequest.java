/*
 * Sends HTTP calls through a Volley queue and turns the server's JSON envelope into
 * RequestCallback results. Each public verb builds a request with request(), calls onRequestStart,
 * then enqueues it. When the reply comes, one of two listeners calls onRequestFinish and then
 * either hands the raw body to analyseData or maps the transport error to a local code.
 * analyseData passes "data" to onSuccess when "code" is 200, and otherwise passes the server's
 * code and "msg" to onFail. The empty protected hooks are points for subclasses to add behaviour.
 */
package com.nd.cloudoffice.business.base.core.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HRequest {
    /**
     * Codes from 5000 up are assigned locally for failures with no usable server reply. Any other
     * code passed to onFail comes from the server's "code" field.
     */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_UNKNOW = 5000;//未识别错误
    public static final int CODE_DISCONNECT = 5001;//网络错误
    public static final int CODE_TIMEOUT = 5002;//连接超时
    public static final int CODE_PARSE_DATA = 5003;//数据解析

    private Context mContext;

    protected RequestQueue mQueue;

    protected RequestQueue getRequestQueue() {
        return mQueue;
    }

    /**
     * The null check throws before any queue is created. When no queue is given, a new Volley
     * queue is built from the context.
     */
    public HRequest(Context context, RequestQueue queue) throws Exception {
        mContext = context;
        if (context == null) {
            throw new Exception("context cannot be null");
        }
        mQueue = queue;
        if (queue == null) {
            mQueue = Volley.newRequestQueue(mContext);
        }
    }

    protected JsonRequest<Object> request(int method, final String url, String param, Map<String, String> mapHeaders, final RequestCallback<Object> callBack) {
        Response.Listener<Object> success = new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                onRequestFinish();
                analyseData(url, (String) response, callBack);
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestFinish();
                // Timeouts give 5002 and connection or network failures give 5001. Every other
                // Volley error, such as an HTTP error status, falls back to 5000.
                int errorCode = CODE_UNKNOW;
                String msg = error.toString();
                Log.e("error", msg);
                if (error instanceof TimeoutError) {
                    errorCode = CODE_TIMEOUT;
                } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
                    errorCode = CODE_DISCONNECT;
                }
                onDebugError("url:%s,error:%s", url, msg);
                onError(errorCode, msg);
                callBack.onFail(errorCode, msg);
            }
        };

        JsonRequest<Object> request = new JsonRequest<Object>(method, url, param, success, error) {
            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                // The body is returned as an unparsed string decoded with the platform default
                // charset, so analyseData does all the parsing. The success listener depends on
                // this when it casts the response to String.
                return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        return request;
    }

    protected void onRequestStart() {

    }

    protected void onRequestFinish() {

    }

    protected void onSetHeaders(Map<String, String> headers) {

    }

    public void get(String url, RequestCallback<Object> callBack) {
        JsonRequest<Object> jsonReq = request(JsonRequest.Method.GET, url, null, null, callBack);
        onRequestStart();
        mQueue.add(jsonReq);
    }

    public void delete(String url, RequestCallback<Object> callBack) {
        JsonRequest<Object> jsonReq = request(JsonRequest.Method.DELETE, url, null, null, callBack);
        onRequestStart();
        mQueue.add(jsonReq);
    }

    public void post(String url, String param, RequestCallback<Object> callBack) {
        JsonRequest<Object> jsonReq = request(JsonRequest.Method.POST, url, param, null, callBack);
        onRequestStart();
        mQueue.add(jsonReq);
    }

    public void put(String url, String param, RequestCallback<Object> callBack) {
        JsonRequest<Object> jsonReq = request(JsonRequest.Method.PUT, url, param, null, callBack);
        onRequestStart();
        mQueue.add(jsonReq);
    }

    protected void analyseData(String url, String data, RequestCallback<Object> callBack) {
        // Set just before a callback runs, so that if the callback itself throws, the catch below
        // doesn't report a second, failing outcome for the same request.
        boolean delivered = false;
        try {
            // Example: {"code":200,"data":{"id":1}} gives onSuccess a TJson. An array under "data"
            // arrives as a TJsonArray, because TJson.get wraps it. A missing "data" gives
            // onSuccess(null). {"code":401,"msg":"x"} gives onFail(401,"x"). A body that isn't
            // JSON, or has no "code", gives onFail(5000, ...).
            TJson json = new TJson(data);
            int code = json.getInt("code");
            if (code == CODE_SUCCESS) {
                delivered = true;
                if (json.hasKey("data")) {
                    Object obj = json.get("data");
                    if (obj instanceof JSONObject) {
                        callBack.onSuccess(json.getJSONObject("data"));
                    } else if (obj instanceof JSONArray) {
                        callBack.onSuccess(json.getJSONArray("data"));
                    } else {
                        callBack.onSuccess(obj);
                    }
                } else {
                    callBack.onSuccess(null);
                }
            } else {
                String msg = json.getString("msg");
                onDebugError("code:%d,msg:%s,url:%s", code, msg, url);
                onError(code, msg);
                delivered = true;
                callBack.onFail(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The body is joined into the format string, so a % in it can make String.format
                // throw. This inner catch stops that from skipping the fail callback.
                onDebugError("url:" + url + "," + data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!delivered) {
                callBack.onFail(CODE_UNKNOW, e.getMessage());
            }
        }
    }

    protected void onError(int code, String msg) {

    }

    protected void onDebugError(String formatParam, Object... obj) {
        // Locale.CHINA fixes number formatting regardless of the device locale.
        Log.e("error", String.format(Locale.CHINA, formatParam, obj));
    }

    protected void onDebugInfo(String formatParam, Object... obj) {

    }
}
