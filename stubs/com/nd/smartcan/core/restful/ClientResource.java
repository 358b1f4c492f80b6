package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.IRequestDelegate;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's REST client: one address, an optional body (a string as it
 * is, an object as JSON), signed with the signed-in user's MAC token unless the option
 * "_maf_no_authorization" is set. An HTTP error gives a ResourceException with the server's code
 * and message.
 */
public class ClientResource {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String mUrl;
    private Map<String, Object> mOptions = new HashMap<String, Object>();
    private ParamsType mParamsType = ParamsType.JSON;
    private Object mBody;

    public ClientResource(String url) {
        mUrl = url;
    }

    public void setOptions(Map<String, Object> options) {
        mOptions = options == null ? new HashMap<String, Object>() : options;
    }

    public void setParamsType(ParamsType type) {
        mParamsType = type;
    }

    public void addField(Object body) {
        mBody = body;
    }

    public String get() throws ResourceException {
        return send("GET");
    }

    public String post() throws ResourceException {
        return send("POST");
    }

    public <T> T post(Class<T> type) throws ResourceException {
        return read(send("POST"), type);
    }

    private static <T> T read(String json, Class<T> type) throws ResourceException {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new ResourceException(e);
        }
    }

    private String send(final String method) throws ResourceException {
        try {
            final URL url = new URL(mUrl);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setRequestProperty("Accept", "application/json");
            if (!Boolean.TRUE.equals(mOptions.get("_maf_no_authorization"))) {
                sign(c, url, method);
            }
            if (mBody != null) {
                byte[] bytes = (mBody instanceof String ? (String) mBody : MAPPER.writeValueAsString(mBody)).getBytes("UTF-8");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", mParamsType == ParamsType.FORM
                        ? "application/x-www-form-urlencoded" : "application/json; charset=utf-8");
                OutputStream out = c.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = c.getResponseCode();
            String text = readAll(code >= 400 ? c.getErrorStream() : c.getInputStream());
            if (code >= 400) {
                ResourceException e = new ResourceException(code, text);
                try {
                    JSONObject error = new JSONObject(text);
                    e.setExtraErrorInfo(new ExtraErrorInfo(error.optString("code"), error.optString("message")));
                } catch (Exception notJson) {
                    // the body is no error object
                }
                throw e;
            }
            return text;
        } catch (IOException e) {
            throw new ResourceException(e);
        }
    }

    private static void sign(final HttpURLConnection c, final URL url, final String method) {
        String content = UCManager.getInstance().getMACContent(new IRequestDelegate() {
            @Override
            public String getHost() {
                return url.getHost();
            }

            @Override
            public int getMethod() {
                return "GET".equals(method) ? 0 : 1;
            }

            @Override
            public String getURI() {
                return url.getFile();
            }

            @Override
            public void setRequestHead(String name, String value) {
                c.setRequestProperty(name, value);
            }
        }, false);
        if (content != null) {
            try {
                JSONObject mac = new JSONObject(content);
                c.setRequestProperty("Authorization", "MAC id=\"" + mac.getString("access_token") + "\",nonce=\""
                        + mac.getString("nonce") + "\",mac=\"" + mac.getString("mac") + "\"");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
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
