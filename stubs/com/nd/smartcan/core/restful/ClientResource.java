package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the host's REST client: an address template whose ${name} arguments are bound
 * before the call (or set globally in GlobalHttpConfig), a JSON body, the signed-in user's MAC token in the Authorization header, and
 * answers read with Jackson. A query pair whose argument stays unbound is left out; an error
 * answer {code, message} becomes a ResourceException.
 */
public class ClientResource {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String mUrl;
    private final Map<String, Object> mArguments = new LinkedHashMap<String, Object>();
    private final Map<String, Object> mFields = new LinkedHashMap<String, Object>();
    private Object mBody;
    private Map<String, Object> mOptions = new LinkedHashMap<String, Object>();
    private ParamsType mParamsType = ParamsType.JSON;
    private final String mTraceId = UUID.randomUUID().toString();

    public ClientResource(String url) {
        mUrl = url;
    }

    public static ObjectMapper getObjectMapper() {
        return MAPPER;
    }

    /** Request options; "_maf_no_authorization" true sends the request unsigned. */
    public void setOptions(Map<String, Object> options) {
        mOptions = options == null ? new LinkedHashMap<String, Object>() : options;
    }

    public void setParamsType(ParamsType type) {
        mParamsType = type;
    }

    public void bindArgument(String name, Object value) {
        mArguments.put(name, value);
    }

    /** The whole body: a String is sent as it is, anything else as JSON. */
    public void addField(Object body) {
        mBody = body;
    }

    /** One field of a JSON object body. */
    public void addField(String name, Object value) {
        mFields.put(name, value);
    }

    public String getTraceId() {
        return mTraceId;
    }

    public String get() throws ResourceException {
        return call("GET");
    }

    public <T> T get(Class<T> type) throws ResourceException {
        return read(call("GET"), type);
    }

    public String post() throws ResourceException {
        return call("POST");
    }

    public <T> T post(Class<T> type) throws ResourceException {
        return read(call("POST"), type);
    }

    /** Sends the body (a String as it is, anything else as JSON) and reads the answer as the type. */
    public <T> T post(Object body, Class<T> type) throws ResourceException {
        mBody = body;
        return read(call("POST"), type);
    }

    public <T> T put(Object body, Class<T> type) throws ResourceException {
        mBody = body;
        return read(call("PUT"), type);
    }

    public String put() throws ResourceException {
        return call("PUT");
    }

    public <T> T put(Class<T> type) throws ResourceException {
        return read(call("PUT"), type);
    }

    public <T> T patch(Class<T> type) throws ResourceException {
        return read(call("PATCH"), type);
    }

    public String delete() throws ResourceException {
        return call("DELETE");
    }

    public <T> T delete(Class<T> type) throws ResourceException {
        return read(call("DELETE"), type);
    }

    /** The address with its arguments bound. */
    public String getUrl() {
        String url = mUrl;
        for (Map.Entry<String, Object> e : mArguments.entrySet()) {
            if (e.getValue() != null) {
                url = url.replace("${" + e.getKey() + "}", encode(String.valueOf(e.getValue())));
            }
        }
        for (int i; (i = url.indexOf("${")) >= 0 && url.indexOf('}', i) > 0; ) {
            int j = url.indexOf('}', i);
            Object global = com.nd.smartcan.frame.dao.GlobalHttpConfig.getArgument(url.substring(i + 2, j));
            if (global == null) {
                break;
            }
            url = url.substring(0, i) + global + url.substring(j + 1);
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        StringBuilder b = new StringBuilder(url.substring(0, q));
        char sep = '?';
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.isEmpty() || pair.contains("${")) {
                continue;
            }
            b.append(sep).append(pair);
            sep = '&';
        }
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(String text, Class<T> type) throws ResourceException {
        if (type == String.class) {
            return (T) text;
        }
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(text, type);
        } catch (IOException e) {
            throw new ResourceException(e);
        }
    }

    private String call(String method) throws ResourceException {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(getUrl()).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if ("PATCH".equals(method)) {
                c.setRequestMethod("POST");
                c.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            } else {
                c.setRequestMethod(method);
            }
            c.setRequestProperty("Accept", "application/json");
            c.setRequestProperty("Accept-Language", ClientResourceUtils.getAppMafAcceptLanguage());
            c.setRequestProperty("X-Trace-Id", mTraceId);
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            if (user != null && user.getMacToken() != null && !Boolean.TRUE.equals(mOptions.get("_maf_no_authorization"))) {
                c.setRequestProperty("Authorization", "MAC id=\"" + user.getMacToken().getAccessToken()
                        + "\",nonce=\"" + System.currentTimeMillis() + ":" + UUID.randomUUID() + "\"");
            }
            String body = body();
            if (body != null && !"GET".equals(method)) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", mParamsType == ParamsType.FORM
                        ? "application/x-www-form-urlencoded" : "application/json;charset=UTF-8");
                OutputStream out = c.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = c.getResponseCode();
            String text = readAll(code < 400 ? c.getInputStream() : c.getErrorStream());
            if (code >= 400) {
                ResourceException e = new ResourceException(code, text);
                try {
                    JsonNode err = MAPPER.readTree(text);
                    if (err != null && err.has("code")) {
                        e = new ResourceException(code, err.path("message").asText());
                        e.setExtraErrorInfo(new ExtraErrorInfo(err.path("code").asText(), err.path("message").asText()));
                    }
                } catch (IOException ignored) {
                    // not a JSON error body: the status alone tells the failure
                }
                throw e;
            }
            return text;
        } catch (ConnectException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED);
        } catch (SocketTimeoutException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT);
        } catch (IOException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private String body() throws IOException {
        Object body = mBody != null ? mBody : (mFields.isEmpty() ? null : mFields);
        if (body == null || body instanceof String) {
            return (String) body;
        }
        return MAPPER.writeValueAsString(body);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
        }
        return bytes.toString("UTF-8");
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            return s;
        }
    }
}
