/*
 * Sends permission checks to the HR server rather than the enterprise file server. It reuses
 * BaseHttp's headers, unwrapping and threading, and delivers the resulting PermissionModel list to
 * the subscriber.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;
import com.nd.cloudoffice.enterprise.file.entity.PermissionModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit.http.HttpClient;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;

public class PremissionMethods extends BaseHttp{
    private PremissionMethods() {
        super();
    }

    public static PremissionMethods getInstance() {
        return PremissionMethods.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PremissionMethods INSTANCE = new PremissionMethods();
    }

    private IPremissionService getService() {
        // Uses HR_SERVER_URL, unlike the directory, file, label, preview and share classes, which
        // use ENTERPRISE_SERVER_URL.
        Retrofit retrofit = HttpClient.retrofit(EnterpriseFileConfig.HR_SERVER_URL,getHead(),null);
        return retrofit.create(IPremissionService.class);
    }

    public void hasPremission(Subscriber<List<PermissionModel>> subscriber, RequestBody requestBody) {
        // A reply code of -100 both fails this call and sets BaseHttp.isNotHasPremisses.
        Observable o = getService().hasPremission(requestBody).map(new HttpResultFunc<List<PermissionModel>>());
        toSubscribe(o, subscriber);
    }

}
