/*
 * Retrofit endpoints for document versions: a paged history query, and a restore call whose two
 * ids sit in the path.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.entity.HistoryFileModel;
import com.nd.cloudoffice.enterprise.file.entity.HistoryFileResponse;

import retrofit.http.entity.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Resolved against the enterprise server URL that HistoryServiceMethods gives HttpClient.
 */
public interface IHistoryService {
    //获取历史版本
    @GET("libdocVer/libDocVers")
    Observable<HttpResult<HistoryFileModel>> getLibdocVer(@Query("docId") long docId,@Query("pageSize") int pageSize,@Query("pageIndex") int pageIndex);
    //恢复
    @GET("libdoc/{docId}/{verId}/resumeLibDoc")
    Observable<HttpResult<HistoryFileResponse>> resumeLibDoc(@Path("docId") long docId,@Path("verId") long verId);
}
