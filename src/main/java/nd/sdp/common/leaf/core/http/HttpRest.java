package nd.sdp.common.leaf.core.http;

import com.nd.sdp.imapp.fix.Hack;

/**
 * RESTFul接口封装。
 * <p>如果没有先调用{@link #of}方法，那么REST对象不能被执行.
 *
 * @deprecated
 */
@Deprecated
public final class HttpRest {

    /**
     * 基本URL。
     */
    String baseUrl;

    /**
     * 请求头。
     */
    Pairs headers;

    /**
     * 特定JSON类型数据头部信息。
     */
    Pairs jsonHeaders;

    /**
     * @param baseUrl 定义REST基本信息
     */
    HttpRest(String baseUrl) {
        this.baseUrl = baseUrl;
        setHeaders(null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建REST执行查询，如：
     * <pre><code>
     *     HttpRest.of(baseUrl).get("person", null, response);
     * </code></pre>
     * <p>上面代码执行后，会访问baseUrl + "person"接口
     *
     * @return REST对象
     */
    public static HttpRest of(String baseUrl) {
        HttpRest rest = new HttpRest(baseUrl);
        return rest;
    }

    /**
     * 创建REST执行查询，如：
     * <pre><code>
     *     HttpRest.of(baseUrl, Pairs.of("Auth-Token", "1234")).get("person", null, response);
     * </code></pre>
     * <p>上面代码执行后，会带着请求头访问baseUrl + "person"接口
     *
     * @return REST对象
     * @see #setHeaders(Pairs)
     */
    public static HttpRest of(String baseUrl, Pairs headers) {
        HttpRest rest = new HttpRest(baseUrl);
        // Passing null skips setHeaders, leaving headers null and jsonHeaders with only the Content-Type entry.
        if (headers != null) {
            rest.setHeaders(headers);
        }
        return rest;
    }

    /**
     * 在新线程中执行delete请求。
     * <p>如果传入了回调方法，那么可以在onSuccess取到返回的字符串。
     *
     * @param response 请求结果
     * @param res      资源所在地址[可选]
     */
    public void delete(final String res, final Response response) {
        // Each call starts a new thread, and the response callbacks run on that thread, not the
        // main thread.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    String result = HttpUtil._delete(baseUrl + res, headers);
                    if (response != null) response.onSuccess(result);
                } catch (Exception e) {
                    // onError gets the exception message, which may be null. For a 400 reply it is
                    // the trimmed response body.
                    if (response != null) response.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 在新线程中执行get请求。
     * <p>如果传入了回调方法，那么可以在onSuccess取到返回的字符串。
     *
     * @param query    查询参数
     * @param response 请求结果
     * @param res      资源所在地址[可选]
     */
    public void get(final String res, final Pairs query, final Response response) {
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    String result = HttpUtil._get(baseUrl + res, headers, query);
                    if (response != null) response.onSuccess(result);
                } catch (Exception e) {
                    if (response != null) response.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 执行get请求
     *
     * @param res      资源所在地址[可选]
     * @param response 请求结果处理
     * @see #get(String, Pairs, Response)
     */
    public void get(final String res, final Response response) {
        get(res, null, response);
    }

    /**
     * 在新线程中执行post请求。
     * <p>发送的数据类型为：<code>application/json; charset=utf-8</code>。
     *
     * @param res      资源所在地址[可选]
     * @param json     JSON数据
     * @param response 请求结果
     * @see #get(String, Pairs, Response)
     */
    public void post(final String res, final String json, final Response response) {
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    // post and put send jsonHeaders, not headers. Until setHeaders runs with headers
                    // it holds only the Content-Type entry.
                    String result = HttpUtil._post(baseUrl + res, jsonHeaders, json);
                    if (response != null) response.onSuccess(result);
                } catch (Exception e) {
                    if (response != null) response.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 在新线程中执行put请求。
     * <p>发送的数据类型为：<code>application/json; charset=utf-8</code>。
     *
     * @param res      资源所在地址[可选]
     * @param json     JSON数据
     * @param response 请求结果
     * @see #get(String, Pairs, Response)
     */
    public void put(final String res, final String json, final Response response) {
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    String result = HttpUtil._put(baseUrl + res, jsonHeaders, json);
                    if (response != null) response.onSuccess(result);
                } catch (Exception e) {
                    if (response != null) response.onError(e.getMessage());
                }
            }
        }).start();
    }


    /**
     * 单独设置头部信息
     *
     * @param headers 头部信息
     */
    public void setHeaders(Pairs headers) {
        this.headers = headers;
        // Content-Type comes first, then the given headers in order; null headers leave only the
        // Content-Type entry. A Content-Type inside headers is added as a second value, not a
        // replacement.
        jsonHeaders = Pairs.of(HttpUtil.CONTENT_TYPE_NAME, HttpUtil.CONTENT_TYPE_JSON).add(headers);
    }
}
