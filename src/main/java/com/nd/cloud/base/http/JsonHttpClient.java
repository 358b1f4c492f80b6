/*
 * Every public get, getList and post builds its full URI with withQuery and funnels into call, and
 * the text that call returns is turned into the caller's type by parse or JsonUtil.parseArray.
 * call adds the default headers, the Authorization header and the JSON body, then runs the request
 * through the inherited execute. When a cache rule matched, a successful answer is stored under
 * the URI, and on a failure whatever the rule returns is turned back into JSON text, so the same
 * parsing path applies. There is one default client and one per name, each with its own headers
 * and rules.
 */
package com.nd.cloud.base.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nd.cloud.base.util.JsonDiskCache;
import com.nd.cloud.base.util.JsonUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * JSON over HTTP: GET and POST whose answer is read into the caller's class (String gets the body
 * as it is). Each request carries the default headers and the signed-in user's Authorization.
 * Answers of requests that a cache rule accepts are kept on disk; when such a request fails, the
 * rule decides whether the kept answer stands in.
 */
public class JsonHttpClient extends CloudHttpClient {

    public enum REQ_TYPE {
        GET,
        POST
    }

    /** Which requests keep their answers, and what a failed request gives instead. */
    public interface CacheRule {
        /**
         * Rules are asked in the order they were added; the first that answers true is the one
         * used both for storing and for the fallback.
         */
        boolean cacheAble(REQ_TYPE reqType, String uri);

        /** The result of a failed request: the kept answer, or null to let the failure through. */
        <T> T useCache(String uri, Object cacheData, IOException e);
    }

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final JsonHttpClient sDefault = new JsonHttpClient();
    private static final Map<String, JsonHttpClient> sNamed = new HashMap<String, JsonHttpClient>();

    private final Map<String, String> mDefaultHeaders = new ConcurrentHashMap<String, String>();
    private final List<CacheRule> mCacheRules = new CopyOnWriteArrayList<CacheRule>();

    public static JsonHttpClient getInstance() {
        return sDefault;
    }

    /**
     * A new name gets a fresh client with no default headers and no cache rules; later calls with
     * that name return the same one.
     */
    public static synchronized JsonHttpClient getInstance(String name) {
        JsonHttpClient client = sNamed.get(name);
        if (client == null) {
            client = new JsonHttpClient();
            sNamed.put(name, client);
        }
        return client;
    }

    public void addDefaultHeader(String name, String value) {
        mDefaultHeaders.put(name, value);
    }

    /** Replaces the default headers; null clears them. */
    public void setDefaultHeader(Map<String, String> headers) {
        mDefaultHeaders.clear();
        if (headers != null) {
            mDefaultHeaders.putAll(headers);
        }
    }

    public void addCacheRule(CacheRule rule) {
        mCacheRules.add(rule);
    }

    public <T> T get(String url, Class<T> cls, boolean useCache) throws IOException {
        return get(url, null, cls, useCache);
    }

    public <T> T get(String url, Map<String, String> params, Class<T> cls) throws IOException {
        return get(url, params, cls, true);
    }

    public <T> T get(String url, Map<String, String> params, Class<T> cls, boolean useCache) throws IOException {
        String uri = withQuery(url, params);
        return parse(call(REQ_TYPE.GET, uri, null, useCache, cls, false), cls);
    }

    public <T> List<T> getList(String url, Map<String, String> params, Class<T> cls) throws IOException {
        return getList(url, params, cls, true);
    }

    public <T> List<T> getList(String url, Map<String, String> params, Class<T> cls, boolean useCache)
            throws IOException {
        // The list flag makes call store and read back an array of cls, so the kept copy has the
        // shape that parseArray expects.
        return JsonUtil.parseArray(call(REQ_TYPE.GET, withQuery(url, params), null, useCache, cls, true), cls);
    }

    public <T> T post(String url, Object body, Class<T> cls) throws IOException {
        return post(url, null, body, cls, true);
    }

    public <T> T post(String url, Map<String, String> params, Object body, Class<T> cls) throws IOException {
        return post(url, params, body, cls, true);
    }

    public <T> T post(String url, Map<String, String> params, Object body, Class<T> cls, boolean useCache)
            throws IOException {
        // A null body is sent as an empty string, a String as it is, and anything else serialised
        // to JSON.
        String json = body == null ? "" : body instanceof String ? (String) body : JSON.toJSONString(body);
        return parse(call(REQ_TYPE.POST, withQuery(url, params), json, useCache, cls, false), cls);
    }

    private String call(REQ_TYPE type, String uri, String json, boolean useCache, Class<?> cls, boolean list)
            throws IOException {
        // With useCache false no rule is looked up, so the answer is neither kept nor replaced on
        // failure.
        CacheRule rule = useCache ? ruleFor(type, uri) : null;
        Request.Builder builder = new Request.Builder().url(uri);
        for (Map.Entry<String, String> h : mDefaultHeaders.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        // The header is worked out for each request from the method name and the full URI, query
        // included.
        String auth = new AuthRequestDelegate(type.name(), uri).getAuthHeader();
        if (!auth.isEmpty()) {
            builder.header("Authorization", auth);
        }
        if (type == REQ_TYPE.POST) {
            builder.post(RequestBody.create(JSON_TYPE, json));
        }
        try {
            String text = execute(builder);
            if (rule != null) {
                // The parsed object is kept, not the text, under the full URI; the same path with
                // other parameters is a separate entry.
                cache().put(uri, list ? JsonUtil.parseArray(text, cls) : parse(text, cls));
            }
            return text;
        } catch (IOException e) {
            // HttpException is an IOException too, so an error status reaches the rule the same
            // way a lost connection does.
            if (rule == null) {
                throw e;
            }
            // Read back in the shape it was stored: an array of cls for list calls, a single cls
            // otherwise.
            Object kept = list ? cache().getArray(uri, cls) : cache().get(uri, cls);
            Object result = rule.useCache(uri, kept, e);
            if (result == null) {
                throw e;
            }
            // For a String request a String result goes back unchanged; anything else is
            // serialised again so the caller's parse step works as it does for a live answer, for
            // example a kept list becomes JSON array text for parseArray.
            if (!list && cls == String.class && result instanceof String) {
                return (String) result;
            }
            return JSON.toJSONString(result);
        }
    }

    private CacheRule ruleFor(REQ_TYPE type, String uri) {
        for (CacheRule r : mCacheRules) {
            if (r.cacheAble(type, uri)) {
                return r;
            }
        }
        return null;
    }

    private static JsonDiskCache cache() {
        Context context = AppFactory.instance().getApplicationContext();
        return JsonDiskCache.getInstance(context);
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String text, Class<T> cls) {
        if (cls == String.class) {
            return (T) text;
        }
        // An empty or missing body gives null instead of being parsed.
        return text == null || text.isEmpty() ? null : JsonUtil.<T>deserialize(cls, text);
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Example: "/list?a=1" with {b: "x y"} becomes "/list?a=1&b=x+y"; without a '?' in the URL
        // the first pair starts with '?'. A null value gives "key=", and the pairs follow the
        // map's iteration order.
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            boolean first = true;
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
