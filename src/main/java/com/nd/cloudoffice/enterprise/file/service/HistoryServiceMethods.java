/*
 * Fetches a document's version history one page at a time and restores a chosen version. Both
 * calls are unwrapped through HttpResultFunc and delivered on the main thread by toSubscribe.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;
import com.nd.cloudoffice.enterprise.file.entity.HistoryFileModel;
import com.nd.cloudoffice.enterprise.file.entity.HistoryFileResponse;

import retrofit.http.HttpClient;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;

public class HistoryServiceMethods extends BaseHttp{
    private HistoryServiceMethods() {
        super();
    }

    public static HistoryServiceMethods getInstance() {
        return HistoryServiceMethods.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HistoryServiceMethods INSTANCE = new HistoryServiceMethods();
    }

    /**
     * A fresh client per request carries the current getHead headers.
     */
    private IHistoryService getService() {
        Retrofit retrofit = HttpClient.retrofit(EnterpriseFileConfig.ENTERPRISE_SERVER_URL,getHead(),null);
        return retrofit.create(IHistoryService.class);
    }

    public void getLibDocVers(Subscriber<HistoryFileModel> subscriber, long docId,int pageSize,int pageIndex) {
        // The arguments map to the docId, pageSize and pageIndex query parameters of
        // libdocVer/libDocVers; the size comes before the index.
        Observable o = getService().getLibdocVer(docId,pageSize,pageIndex).map(new HttpResultFunc<HistoryFileModel>());
        toSubscribe(o, subscriber);
    }

    public void resumeLibDoc(Subscriber<HistoryFileResponse> subscriber, long docId,long verId) {
        // Both ids fill the path libdoc/{docId}/{verId}/resumeLibDoc.
        Observable o = getService().resumeLibDoc(docId,verId).map(new HttpResultFunc<HistoryFileResponse>());
        toSubscribe(o, subscriber);
    }
}
