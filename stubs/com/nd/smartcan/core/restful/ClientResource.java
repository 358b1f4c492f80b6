package com.nd.smartcan.core.restful;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the host framework's REST client: one resource URL (with ${name} arguments from
 * bindArgument or GlobalHttpConfig), query fields, JSON bodies read and written with Jackson, and
 * the signed-in user's MAC Authorization header. A status of 400 or more throws ResourceException
 * with the server's code and message.
 */
public class ClientResource {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String mUrl;
    private final Map<String, String> mArgs = new LinkedHashMap<String, String>();
    private final Map<String, String> mFields = new LinkedHashMap<String, String>();
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    public ClientResource(String url) {
        mUrl = url;
    }

    public static ObjectMapper mapper() {
        return MAPPER;
    }

    public ClientResource bindArgument(String name, Object value) {
        mArgs.put(name, String.valueOf(value));
        return this;
    }

    public ClientResource addField(String name, Object value) {
        if (value != null) {
            mFields.put(name, String.valueOf(value));
        }
        return this;
    }

    public ClientResource addHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public String getResourceUri() {
        String url = mUrl;
        for (Map.Entry<String, String> e : mArgs.entrySet()) {
            url = url.replace("${" + e.getKey() + "}", e.getValue());
        }
        int i;
        while ((i = url.indexOf("${")) >= 0) {
            int j = url.indexOf('}', i);
            Object v = GlobalHttpConfig.getArgument(url.substring(i + 2, j));
            url = url.substring(0, i) + (v == null ? "" : v) + url.substring(j + 1);
        }
        if (!mFields.isEmpty()) {
            StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
            boolean first = true;
            for (Map.Entry<String, String> e : mFields.entrySet()) {
                try {
                    sb.append(first ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                } catch (IOException ex) {
                    throw new IllegalStateException(ex);
                }
                first = false;
            }
            url = sb.toString();
        }
        return url;
    }

    public <T> T get(Class<T> type) throws ResourceException {
        return read(call("GET", null), type);
    }

    public String get() throws ResourceException {
        return call("GET", null);
    }

    public <T> T post(Object body, Class<T> type) throws ResourceException {
        return read(call("POST", body), type);
    }

    public String post(Object body) throws ResourceException {
        return call("POST", body);
    }

    public <T> T put(Object body, Class<T> type) throws ResourceException {
        return read(call("PUT", body), type);
    }

    public <T> T delete(Class<T> type) throws ResourceException {
        return read(call("DELETE", null), type);
    }

    public String delete() throws ResourceException {
        return call("DELETE", null);
    }

    private static <T> T read(String text, Class<T> type) throws ResourceException {
        if (TextUtils.isEmpty(text) || type == null || type == Void.class) {
            return null;
        }
        if (type == String.class) {
            return type.cast(text);
        }
        try {
            return MAPPER.readValue(text, type);
        } catch (IOException e) {
            throw new ResourceException(e);
        }
    }

    private String call(String method, Object body) throws ResourceException {
        String url = getResourceUri();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setRequestProperty("Accept", "application/json");
            c.setRequestProperty("Accept-Language", ClientResourceUtils.getAppMafAcceptLanguage());
            String auth = authorization(method, new URL(url));
            if (auth != null) {
                c.setRequestProperty("Authorization", auth);
            }
            for (Map.Entry<String, String> e : mHeaders.entrySet()) {
                c.setRequestProperty(e.getKey(), e.getValue());
            }
            if (body != null) {
                byte[] bytes = (body instanceof String ? (String) body : MAPPER.writeValueAsString(body)).getBytes("UTF-8");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = c.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = c.getResponseCode();
            String text = readAll(code >= 400 ? c.getErrorStream() : c.getInputStream());
            if (code >= 400) {
                ResourceException e = new ResourceException(new Status(code));
                try {
                    Map<?, ?> err = MAPPER.readValue(text, Map.class);
                    e.setExtraErrorInfo(new ExtraErrorInfo(String.valueOf(err.get("code")), String.valueOf(err.get("message"))));
                } catch (IOException ignored) {
                    e.setExtraErrorInfo(new ExtraErrorInfo("", text));
                }
                throw e;
            }
            return text;
        } catch (IOException e) {
            throw new ResourceException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** MAC id="token",nonce="time:random",mac="HmacSHA256(nonce\nMETHOD\npath\nhost\n)" of the user. */
    private static String authorization(String method, URL url) {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || user.getMacToken() == null) {
            return null;
        }
        String nonce = System.currentTimeMillis() + ":" + UUID.randomUUID().toString().substring(0, 8);
        String path = url.getFile();
        String content = nonce + "\n" + method + "\n" + path + "\n" + url.getAuthority() + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(user.getMacToken().getMacKey().getBytes("UTF-8"), "HmacSHA256"));
            String sign = android.util.Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), android.util.Base64.NO_WRAP);
            return "MAC id=\"" + user.getMacToken().getAccessToken() + "\",nonce=\"" + nonce + "\",mac=\"" + sign + "\"";
        } catch (Exception e) {
            return null;
        }
    }
}
