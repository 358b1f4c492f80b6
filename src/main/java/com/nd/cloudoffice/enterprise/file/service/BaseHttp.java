/*
 * Base class for the Retrofit request singletons. getHead supplies the identity headers,
 * toSubscribe runs a request on io and delivers it on the Android main thread, and HttpResultFunc
 * unwraps replies. HttpResultFunc writes the static fields, and every subclass shares them, so any
 * request can overwrite them.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;

import java.util.HashMap;
import java.util.Map;

import retrofit.http.entity.HttpResult;
import retrofit.http.exception.ApiException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 请求封装
 */
public class BaseHttp {
    public static int totalCount = 0;
    public static boolean isExit = false;
    public static boolean isNotHasPremisses = false;

    /**
     * Rebuilt on each call, so each request sends the org and user ids current at that moment.
     */
    protected Map<String, String> getHead() {
        Map<String, String> head = new HashMap<>();
        head.put("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
        head.put("Nd-UcUid", CloudPersonInfoBz.getUcUid());
        return head;
    }
    protected String getUrl(String baseUrl,String url){
        return EnterpriseFileConfig.getAPIUrl(EnterpriseFileConfig.ENTERPRISE_SERVER_URL,baseUrl,url);
    }
    /**
     * An ApiException thrown inside map reaches the subscriber's onError on the main thread, like
     * any other failure.
     */
    protected <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    protected class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {

        @Override
        public T call(HttpResult<T> httpResult) {
            // Code 0 is treated as a failure and raises ApiException 40003 carrying the server's
            // error message.
            if (httpResult.getCode()==0) {
                throw new ApiException(40003, httpResult.getErrorMessage());
            }
            // -800 only sets isExit; the data is still returned below.
            if (httpResult.getCode() ==-800){
                isExit = true;
            }
            // -100 sets isNotHasPremisses, then fails the same way as code 0.
            if (httpResult.getCode() ==-100){
                isNotHasPremisses = true;
                throw new ApiException(40003, httpResult.getErrorMessage());
            }
            totalCount = httpResult.getTotalRecord();
            return httpResult.getData();
        }
    }
}
