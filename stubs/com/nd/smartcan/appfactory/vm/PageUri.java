package com.nd.smartcan.appfactory.vm;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's page address: protocol://plugin.id/pageName?k=v. For a "cmp" address
 * the plugin id is the component id (namespace.name) and the page name is the path.
 */
public class PageUri {

    private final String mPageUrl;
    private String mProtocol = "";
    private String mPluginId = "";
    private String mPageName = "";
    private Map<String, String> mParam = new HashMap<String, String>();

    public PageUri(String pageUrl) {
        mPageUrl = pageUrl == null ? "" : pageUrl;
        String rest = mPageUrl;
        int p = rest.indexOf("://");
        if (p >= 0) {
            mProtocol = rest.substring(0, p);
            rest = rest.substring(p + 3);
        }
        int q = rest.indexOf('?');
        String query = q >= 0 ? rest.substring(q + 1) : null;
        String path = q >= 0 ? rest.substring(0, q) : rest;
        int s = path.indexOf('/');
        mPluginId = s >= 0 ? path.substring(0, s) : path;
        mPageName = s >= 0 ? path.substring(s + 1) : "";
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int e = pair.indexOf('=');
                mParam.put(e >= 0 ? pair.substring(0, e) : pair, e >= 0 ? pair.substring(e + 1) : "");
            }
        }
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getPluginId() {
        return mPluginId;
    }

    public String getPageName() {
        return mPageName;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public Map<String, String> getParam() {
        return mParam;
    }

    public void setParam(Map<String, String> param) {
        mParam = param == null ? new HashMap<String, String>() : param;
    }

    /** The parameters with each value URL-decoded. */
    public Map<String, String> getParamHaveURLDecoder() {
        Map<String, String> decoded = new HashMap<String, String>();
        for (Map.Entry<String, String> e : mParam.entrySet()) {
            decoded.put(e.getKey(), getParamHaveURLDecoder(e.getKey()));
        }
        return decoded;
    }

    /** One URL-decoded parameter, or null when it is absent. */
    public String getParamHaveURLDecoder(String key) {
        String value = mParam.get(key);
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    @Override
    public String toString() {
        return mPageUrl;
    }
}
