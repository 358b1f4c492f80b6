package com.nd.smartcan.content.base;

/**
 * Stand-in for the content-service SDK: the addresses of the content server, for its calls and
 * for downloads.
 */
public class CsBaseManager {
    protected static String sContentBaseUrl = "http://cs-test.example/v0.1";
    protected static String sDownloadBaseUrl = "http://cs-test.example/v0.1";

    public static void setContentBaseUrl(String url) {
        sContentBaseUrl = url;
    }

    public static void setDownloadBaseUrl(String url) {
        sDownloadBaseUrl = url;
    }

    public static String getContentBaseUrl() {
        return sContentBaseUrl;
    }

    public static String getDownloadBaseUrl() {
        return sDownloadBaseUrl;
    }

    public static void onDestroy() {
    }
}
