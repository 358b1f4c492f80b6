package com.erp.service.app;

import android.content.Context;
import android.util.Base64;

import com.nd.cloud.base.http.AuthRequestDelegate;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide state of the cloud office modules: the shared thread pool, the application
 * context, the signed-in uid and session, and the sign-in headers of their requests.
 */
public class NDApp {
    /** Threads are made on demand and idle ones are reused. */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();
    /** The host's application context, as the host had it when this class was first used. */
    public static Context context = AppFactory.instance().getApplicationContext();
    public static long uid = 0;
    public static String sid = "";

    private static DisplayImageOptions imgLoaderOptions;

    /** Takes the application context from the host again; the uid and sid are set by the caller. */
    public static void init() {
        context = AppFactory.instance().getApplicationContext();
    }

    /**
     * Base64 of "Authorization: MAC ..." for the given method and address (query left out), as
     * the session id of web pages and file servers.
     */
    public static String getAuthHeader(String method, String url) {
        return Base64.encodeToString(("Authorization: " + getMacAuther(method, url)).getBytes(), Base64.NO_WRAP);
    }

    /** The MAC Authorization header for the given method and address, query left out. */
    public static String getMacAuther(String method, String url) {
        int q = url.indexOf('?');
        return new AuthRequestDelegate(method, q < 0 ? url : url.substring(0, q)).getAuthHeader();
    }

    /** Image options shared by the modules: kept in memory and on disk. */
    public static DisplayImageOptions getImgLoaderOptions() {
        if (imgLoaderOptions == null) {
            imgLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
        }
        return imgLoaderOptions;
    }
}
