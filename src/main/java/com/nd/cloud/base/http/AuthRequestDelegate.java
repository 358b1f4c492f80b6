/*
 * Parses the address once and keeps the method's index in a fixed list. The sign-in client reads
 * both through the IRequestDelegate getters when getMACContent builds a MAC. getAuthHeader takes
 * the token, nonce and mac from that JSON and joins them with this request's path, query and host.
 */
package com.nd.cloud.base.http;

import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * One request as the sign-in service signs it: getAuthHeader gives the value of its
 * Authorization header, a MAC header over the method, path and host of the address.
 */
public class AuthRequestDelegate implements IRequestDelegate {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private final int method;
    private final URL url;

    public AuthRequestDelegate(String method, String url) {
        // A method that is unknown, null or differently cased gives -1 from indexOf, which falls
        // back to 0, the index of GET.
        this.method = Math.max(0, Arrays.asList(METHODS).indexOf(method));
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            // A malformed address fails at construction as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }

    /** MAC id="token",nonce="n",mac="m",request_uri="/path?query",host="host"; empty when nobody is signed in. */
    public String getAuthHeader() {
        String content = UCManager.getInstance().getMACContent(this, false);
        // With null content, the header is empty.
        if (content == null) {
            return "";
        }
        JSONObject json = JSONObject.parseObject(content);
        return "MAC id=\"" + json.getString("access_token") + "\",nonce=\"" + json.getString("nonce")
                + "\",mac=\"" + json.getString("mac") + "\",request_uri=\"" + getURI() + "\",host=\""
                + getHost() + "\"";
    }

    @Override
    public String getHost() {
        return url.getHost();
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getURI() {
        String path = url.getPath().isEmpty() ? "/" : url.getPath();
        return url.getQuery() == null ? path : path + "?" + url.getQuery();
    }

    @Override
    public void setRequestHead(String name, String value) {
    }
}
