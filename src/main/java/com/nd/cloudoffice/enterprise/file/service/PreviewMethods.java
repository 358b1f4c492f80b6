/*
 * Requests preview data for one version of a document. It delivers the unwrapped FilePreviewModel
 * on the main thread through BaseHttp's shared path.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;
import com.nd.cloudoffice.enterprise.file.entity.FilePreviewModel;

import retrofit.http.HttpClient;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;

public class PreviewMethods extends BaseHttp{
    private PreviewMethods() {
        super();
    }

    public static PreviewMethods getInstance() {
        return PreviewMethods.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PreviewMethods INSTANCE = new PreviewMethods();
    }

    private IPreviewService getService() {
        // Fresh client per call, carrying the current identity headers.
        Retrofit retrofit = HttpClient.retrofit(EnterpriseFileConfig.ENTERPRISE_SERVER_URL,getHead(),null);
        return retrofit.create(IPreviewService.class);
    }

    public void preview(Subscriber<FilePreviewModel> subscriber, long docId,int verId) {
        // The version id is an int here, while HistoryServiceMethods takes verId as a long.
        Observable o = getService().preview(docId,verId).map(new HttpResultFunc<FilePreviewModel>());
        toSubscribe(o, subscriber);
    }
}
