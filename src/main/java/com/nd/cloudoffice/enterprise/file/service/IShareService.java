/*
 * Retrofit declaration of one POST call that sends a share request body and emits the server's
 * string result.
 */
package com.nd.cloudoffice.enterprise.file.service;

import okhttp3.RequestBody;
import retrofit.http.entity.HttpResult;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Http请求: sharing folders and documents with colleagues.
 */
public interface IShareService {
    @POST("libShare/shareDir")
    Observable<HttpResult<String>> shareDir(@Body RequestBody requestBody);
}
