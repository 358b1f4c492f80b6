/*
 * Retrofit declaration of a single GET call that returns, as an Rx Observable, the preview model
 * for a document id and version id.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.entity.FilePreviewModel;

import retrofit.http.entity.HttpResult;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Http请求: the preview of one document version.
 */
public interface IPreviewService {
    @GET("libdoc/preview")
    Observable<HttpResult<FilePreviewModel>> preview(@Query("docId") long docId, @Query("verId") int verId);
}
