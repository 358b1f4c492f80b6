/*
 * Shares directories. The caller's request body goes to IShareService.shareDir, HttpResultFunc
 * unwraps the reply, and the result string or error reaches the subscriber on the main thread.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;

import okhttp3.RequestBody;

import retrofit.http.HttpClient;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;

public class ShareMethods extends BaseHttp{
    private ShareMethods() {
        super();
    }

    public static ShareMethods getInstance() {
        return ShareMethods.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ShareMethods INSTANCE = new ShareMethods();
    }

    /**
     * Rebuilt per call, so the headers track the current user.
     */
    private IShareService getService() {
        Retrofit retrofit = HttpClient.retrofit(EnterpriseFileConfig.ENTERPRISE_SERVER_URL,getHead(),null);
        return retrofit.create(IShareService.class);
    }

    public void shareDir(Subscriber<String> subscriber, RequestBody dirIds) {
        // Failure codes 0 and -100 reach the subscriber as ApiException 40003.
        Observable o = getService().shareDir(dirIds).map(new HttpResultFunc<String>());
        toSubscribe(o, subscriber);
    }
}
