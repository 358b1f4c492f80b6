package com.nd.smartcan.appfactory.vm;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's page description: the activity or fragment class that shows a page,
 * with extras for its intent.
 */
public class PageWrapper {

    private final String mClassName;
    private final PageUri mPageUri;
    private final Map<String, String> mParam = new HashMap<String, String>();

    public PageWrapper(String className) {
        this(className, null);
    }

    public PageWrapper(String className, PageUri pageUri) {
        mClassName = className;
        mPageUri = pageUri;
    }

    public String getClassName() {
        return mClassName;
    }

    public PageUri getPageUri() {
        return mPageUri;
    }

    public void setParam(String key, String value) {
        mParam.put(key, value);
    }

    public Map<String, String> getParam() {
        return mParam;
    }

    /** A parameter set on this page, else the one its page address carries. */
    public String getParam(String key) {
        String value = mParam.get(key);
        if (value == null && mPageUri != null && mPageUri.getParam() != null) {
            value = mPageUri.getParam().get(key);
        }
        return value;
    }
}
