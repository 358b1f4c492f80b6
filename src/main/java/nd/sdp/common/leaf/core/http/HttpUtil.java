/*
 * Sends blocking HTTP requests over HttpURLConnection and returns the 2xx response body as one
 * string. The public helpers, and the underscore variants used by HttpRest, only choose a method,
 * optional headers and a body, then pass them to request. request writes the body as raw text when
 * it is a String, or as multipart/form-data when it is a Pairs. It throws IOException for any
 * non-2xx status. Pairs supplies headers, query and form fields, with File values carried only in
 * multipart uploads.
 */
package nd.sdp.common.leaf.core.http;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * FrameWork内置的基础请求类。
 *
 * @deprecated
 * */
@Deprecated
public final class HttpUtil {

    static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=utf-8";
    static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    static final String CONTENT_TYPE_FILE = "multipart/form-data; boundary=";
    static final String CONTENT_TYPE_NAME = "Content-Type";
    /**
     * Header that carries the intended verb when patch sends a POST.
     */
    static final String METHOD_OVERRIDE = "X-HTTP-Method-Override";
    static final String DEFAULT_CHARSET = "utf-8";
    /**
     * Milliseconds, i.e. 60 seconds, applied to both connect and read.
     */
    static final int DEFAULT_TIMEOUT = 60 * 1000;

    public HttpUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 别名
     */
    static String _delete(String url, Pairs headers) throws IOException {
        return request("DELETE", url, headers, null);
    }

    /**
     * 别名
     */
    static String _get(String url, Pairs headers, Pairs query) throws IOException {
        String res = query != null ? url + (url.indexOf('?') > 0 ? "&" : "?") + getRequest(query) : url;
        return request("GET", res, headers, null);
    }

    /**
     * 别名
     */
    static String _post(String url, Pairs headers, String json) throws IOException {
        return request("POST", url, headers, json);
    }

    /**
     * 别名
     */
    static String _put(String url, Pairs headers, String json) throws IOException {
        return request("PUT", url, headers, json);
    }

    /**
     * 执行delete请求。
     *
     * @param url 位置
     * @return 是返回的字符串参数 JSON string
     */
    public static String delete(String url) throws IOException {
        return request("DELETE", url, null, null);
    }

    /**
     * 执行get请求。
     *
     * @param url 请求位置
     * @return 是返回的字符串参数 JSON string
     */
    public static String get(String url) throws IOException {
        return get(url, null);
    }

    /**
     * 执行get请求。
     *
     * @param url   请求位置
     * @param query 查询条件
     * @return 是返回的字符串参数 JSON string
     */
    public static String get(String url, Pairs query) throws IOException {
        // Uses the same query joining as _get, but sends no headers.
        return request("GET", query != null ? url + (url.indexOf('?') > 0 ? "&" : "?") + getRequest(query) : url, null, null);
    }

    /**
     * 把键值队组成http的GET参数形式
     *
     * @param form 键值对对象
     * @return "name1=value1&name2=value2"
     */
    static String getRequest(Pairs form) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Pairs are written in insertion order with duplicates kept, and an empty Pairs yields "".
        for (Pairs.Pair p : form.list) {
            if (first) first = false;
            else sb.append("&");
            sb.append(URLEncoder.encode(p.name, DEFAULT_CHARSET));
            sb.append("=");
            // URLEncoder applies form encoding, e.g. name "a b" with value "x&y" becomes
            // "a+b=x%26y"; File values become an empty value.
            sb.append(URLEncoder.encode(p.value instanceof File ? "" : (String) p.value, DEFAULT_CHARSET));
        }
        return sb.toString();
    }

    /**
     * 执行patch请求（以POST加方法覆盖头发送）。
     *
     * @param url  请求位置
     * @param json 请求参数
     * @return 是返回的字符串参数 JSON string
     */
    public static String patch(String url, String json) throws IOException {
        // The request method on the wire is POST; PATCH appears only in the override header,
        // alongside a JSON Content-Type.
        return request("POST", url, Pairs.of(CONTENT_TYPE_NAME, CONTENT_TYPE_JSON).add(METHOD_OVERRIDE, "PATCH"), json);
    }

    /**
     * 执行post请求。
     *
     * @param url  请求位置
     * @param json 请求参数
     * @return 是返回的字符串参数 JSON string
     */
    public static String post(String url, String json) throws IOException {
        return request("POST", url, Pairs.of(CONTENT_TYPE_NAME, CONTENT_TYPE_JSON), json);
    }

    /**
     * 执行post表单请求。
     *
     * @param url  请求位置
     * @param form 请求参数
     * @return 是返回的字符串参数 JSON string
     */
    public static String post(String url, Pairs form) throws IOException {
        // The encoded form is passed as a String, so request writes it through the raw-text
        // branch, not the multipart one.
        return request("POST", url, Pairs.of(CONTENT_TYPE_NAME, CONTENT_TYPE_FORM), getRequest(form));
    }

    /**
     * 执行put请求。
     *
     * @param url  请求位置
     * @param json 请求参数
     * @return 是返回的字符串参数 JSON string
     */
    public static String put(String url, String json) throws IOException {
        return request("PUT", url, Pairs.of(CONTENT_TYPE_NAME, CONTENT_TYPE_JSON), json);
    }

    /**
     * 使用原生方法的请求方法。
     *
     * @param method  "GET", "DELETE", "POST"等
     * @param url     请求位置
     * @param headers 添加头信息
     * @param body    发送数据体，可以是字符串，也可以是Pairs（按"multipart/form-data"编码发送参数和文件）
     */
    static String request(String method, String url, Pairs headers, Object body) throws IOException {
        HttpURLConnection connection = null;
        try {
            final long start = System.currentTimeMillis();
            // The scheme test ignores case; https connections get the default SSLSocketFactory set
            // explicitly.
            if (url.toLowerCase().startsWith("https://")) {
                connection = (HttpsURLConnection) new URL(url).openConnection();
                SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();
            }
            Log.d("HttpUtil", "--> " + method + " " + url);
            connection.setConnectTimeout(DEFAULT_TIMEOUT);
            connection.setReadTimeout(DEFAULT_TIMEOUT);
            // Must be set before the connection opens, which happens at getOutputStream or
            // getResponseCode below.
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            if (headers != null) {
                for (Pairs.Pair p : headers.list) {
                    // addRequestProperty appends rather than replaces, so a repeated name is sent
                    // once per entry; File values are sent as empty strings.
                    connection.addRequestProperty(p.name, p.value instanceof File ? "" : (String) p.value);
                }
            }
            if (body instanceof String) {
                String json = (String) body;
                // A null or empty String sends no body, and output is enabled only when there is
                // something to write.
                if (!TextUtils.isEmpty(json)) {
                    connection.setDoOutput(true);
                    OutputStream writer = connection.getOutputStream();
                    // getBytes() encodes with the platform default charset, not with the charset
                    // named in the Content-Type constants.
                    writer.write(json.getBytes());
                    writer.flush();
                    writer.close();
                }
            } else if (body instanceof Pairs) {
                Pairs sparse = (Pairs) body;
                // The boundary is a random UUID with its hyphens removed, which leaves 32 hex
                // characters.
                String sep = UUID.randomUUID().toString().replaceAll("-", "");
                // setRequestProperty replaces any Content-Type from headers, so the header always
                // carries this body's boundary.
                connection.setRequestProperty(CONTENT_TYPE_NAME, CONTENT_TYPE_FILE + sep);
                connection.setDoOutput(true);
                OutputStream writer = connection.getOutputStream();
                for (Pairs.Pair p : sparse.list) {
                    // Each part is a boundary line, its headers, a blank line, the content, then
                    // the CRLF written after the branch; the closing boundary ends with "--".
                    writer.write(("--" + sep + "\r\n").getBytes());
                    if (p.value instanceof File) {
                        File value = (File) p.value;
                        String line = "Content-Disposition: form-data; name=\"" + p.name + "\"; filename=\"" +
                                value.getAbsolutePath() + "\"\r\n";
                        writer.write(line.getBytes());
                        writer.write("Content-Type: application/octet-stream\r\n".getBytes());
                        writer.write("\r\n".getBytes());
                        byte[] bytes = new byte[1024];
                        FileInputStream input = new FileInputStream(value);
                        try {
                            // Copies the file in 1 KB chunks, and the finally closes the file even
                            // when writing to the connection fails.
                            for (int read = input.read(bytes); read != -1; read = input.read(bytes)) {
                                writer.write(bytes, 0, read);
                            }
                        } finally {
                            input.close();
                        }
                    } else if (p.value instanceof String) {
                        String line = "Content-Disposition: form-data; name=\"" + p.name + "\"\r\n";
                        writer.write(line.getBytes());
                        writer.write("\r\n".getBytes());
                        writer.write(p.value.toString().getBytes());
                    }
                    writer.write("\r\n".getBytes());
                }
                writer.write(("--" + sep + "--\r\n").getBytes());
                writer.flush();
                writer.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                // Only a 400 with a non-blank error body turns that body into the exception
                // message; any other status, or an empty 400 body, gives "code message", e.g. "404
                // Not Found".
                if (code == 400 && connection.getErrorStream() != null) {
                    StringBuilder sb = new StringBuilder(1024);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        sb.append(line);
                    }
                    String error = sb.toString().trim();
                    if (error.length() > 0) {
                        throw new IOException(error);
                    }
                }
                throw new IOException(code + " " + connection.getResponseMessage());
            }
            // getContentLength() returns -1 when the length is unknown, and 1024 is used as the
            // starting capacity in that case.
            StringBuilder sb = new StringBuilder(connection.getContentLength() == -1 ? 1024 : connection.getContentLength());
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // readLine strips line terminators, so a multi-line body comes back with its lines
            // joined and no separators.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                sb.append(line);
            }
            String response = sb.toString();
            final long end = System.currentTimeMillis();
            Log.d("HttpUtil", "<--  " + code + " " + connection.getResponseMessage() + " " + url + " (" + (end - start) + "ms)");
            Log.d("HttpUtil", response);
            return sb.toString();
        } finally {
            if (connection != null) {
                // Runs on every path, including the error statuses thrown above.
                connection.disconnect();
            }
        }
    }

    /**
     * 执行上传文件请求。
     *
     * @param url 位置
     * @return 是返回的字符串参数 JSON string
     */
    public static String upload(String url, Pairs parts) throws IOException {
        // Sends no extra headers, because request sets the multipart Content-Type with its
        // boundary itself.
        return request("POST", url, null, parts);
    }
}
