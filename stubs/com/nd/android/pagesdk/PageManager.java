package com.nd.android.pagesdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the page-configuration SDK's manager: the page server's address (component property
 * me_url, else the default) and a custom address of the page headers.
 */
public final class PageManager {

    public static final String DEFAULT_URL = "http://page.example/v0.1/";

    private static final PageManager sInstance = new PageManager();
    private Context mContext;
    private String mBaseUrl = DEFAULT_URL;
    private String mCustomPageHeaderUrl;

    private PageManager() {
    }

    public static PageManager getInstance() {
        return sInstance;
    }

    public void iniConfig(Context context, String baseUrl) {
        mContext = context.getApplicationContext();
        if (!TextUtils.isEmpty(baseUrl)) {
            mBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        }
    }

    public void setCustomPageHeaderUrl(String url) {
        mCustomPageHeaderUrl = url;
    }

    public Context getContext() {
        return mContext;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /** The address of a user's page header: the custom one (with ${uid}) or the page server's. */
    public String getPageHeaderUrl() {
        return TextUtils.isEmpty(mCustomPageHeaderUrl) ? mBaseUrl + "headers/${uid}" : mCustomPageHeaderUrl;
    }
}
