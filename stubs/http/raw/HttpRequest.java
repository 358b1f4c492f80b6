package http.raw;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import http.HTTPException;

/**
 * Stand-in for the in-house HTTP client: synchronous calls whose JSON answer is read into the
 * caller's entity class (a String class gets the body as it is). Query parameters go on the
 * address; a POST sends either the JSON body data or the body parameters as a form. An error
 * status or a failed connection throws HTTPException.
 */
public class HttpRequest {

    public static String getUrlWithParams(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        sb.append(encode(params));
        return sb.toString();
    }

    public <T> T sendRequestForEntity(String url, Map<String, ?> params, Map<String, String> headers, Class<T> cls)
            throws HTTPException {
        return parse(send("GET", getUrlWithParams(url, params), headers, null, null), cls);
    }

    public <T> List<T> sendRequestForEntityList(String url, Map<String, ?> params, Map<String, String> headers,
            Class<T> cls) throws HTTPException {
        return JSON.parseArray(send("GET", getUrlWithParams(url, params), headers, null, null), cls);
    }

    public <T> T sendPostRequestForEntity(HTTPRequestParam param, Class<T> cls) throws HTTPException {
        return parse(send(param.getMethod().name(), getUrlWithParams(param.getUrl(), param.getParams()),
                param.getHeaders(), param.getBodyData(), "application/json; charset=UTF-8"), cls);
    }

    public <T> T sendPostRequestForEntity(String url, Map<String, ?> params, Map<String, ?> bodyParams,
            Map<String, String> headers, Class<T> cls) throws HTTPException {
        return parse(sendForm(url, params, bodyParams, headers), cls);
    }

    public <T> List<T> sendPostRequestForEntityList(String url, Map<String, ?> params, Map<String, ?> bodyParams,
            Map<String, String> headers, Class<T> cls) throws HTTPException {
        return JSON.parseArray(sendForm(url, params, bodyParams, headers), cls);
    }

    private String sendForm(String url, Map<String, ?> params, Map<String, ?> bodyParams, Map<String, String> headers)
            throws HTTPException {
        String body = bodyParams == null ? "" : encode(bodyParams);
        return send("POST", getUrlWithParams(url, params), headers, body,
                "application/x-www-form-urlencoded; charset=UTF-8");
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Class<T> cls) {
        if (cls == String.class) {
            return (T) body;
        }
        return body == null || body.isEmpty() ? null : JSON.parseObject(body, cls);
    }

    private static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    static String send(String method, String url, Map<String, String> headers, String body, String contentType)
            throws HTTPException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    if (h.getValue() != null) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            if (body != null && !"GET".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            String text = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
            if (status >= 400) {
                throw new HTTPException(status, text, null);
            }
            return text;
        } catch (IOException e) {
            throw new HTTPException(0, e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
