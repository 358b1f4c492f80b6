/*
 * Label requests on the enterprise server. Adding and listing follow the common path through
 * HttpResultFunc and toSubscribe. Attaching labels to documents runs the same checks but hands the
 * subscriber the full HttpResult, so it can read the wrapper itself.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;
import com.nd.cloudoffice.enterprise.file.entity.LableModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit.http.HttpClient;
import retrofit.http.entity.HttpResult;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class LableHttpMethods extends BaseHttp{
    private LableHttpMethods() {
        super();
    }

    public static LableHttpMethods getInstance() {
        return LableHttpMethods.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LableHttpMethods INSTANCE = new LableHttpMethods();
    }

    /**
     * Built per request, so the headers reflect the current user.
     */
    private ILableService getService() {
        Retrofit retrofit = HttpClient.retrofit(EnterpriseFileConfig.ENTERPRISE_SERVER_URL,getHead(),null);
        return retrofit.create(ILableService.class);
    }

    //添加关键字
    public void addLable(Subscriber<LableModel> subscriber, String labName) {
        Observable o = getService().addLable(labName).map(new HttpResultFunc<LableModel>());
        toSubscribe(o, subscriber);
    }

    //获取所有关键字
    public void getlables(Subscriber<List<LableModel>> subscriber,int pagesize,int pageindex) {
        // The pagination values are sent as the pagesize and pageindex query parameters, in that
        // order.
        Observable o = getService().getlables(pagesize,pageindex).map(new HttpResultFunc<List<LableModel>>());
        toSubscribe(o, subscriber);
    }

    /**
     * The body is posted to libchoose/docs/labels and checked through HttpResultFunc; the result wrapper is passed on.
     */
    public void fileAddLable(Subscriber<HttpResult<String>> subscriber, RequestBody requestBody) {
        // Uses doOnNext instead of map, so the item passes through unchanged and only a thrown
        // exception alters the stream.
        Observable o = getService().fileAddLable(requestBody).doOnNext(new Action1<HttpResult<String>>() {
            @Override
            public void call(HttpResult<String> result) {
                // Called only for its side effects. Code 0 or -100 throws, which ends in onError;
                // otherwise the flags and totalCount are updated and the returned data is dropped.
                new HttpResultFunc<String>().call(result);
            }
        });
        toSubscribe(o, subscriber);
    }
}
