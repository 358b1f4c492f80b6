/*
 * Retrofit endpoints for keyword labels. Listing is paged through lowercase pagesize and pageindex
 * queries, a single label is added as a form field, and labels are attached to documents through a
 * request body.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.entity.LableModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit.http.entity.HttpResult;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * LableHttpMethods passes fileAddLable's reply on whole but unwraps the other two through
 * HttpResultFunc.
 */
public interface ILableService {
    //获取所有关键字
    @GET("libchoose/labels")
    Observable<HttpResult<List<LableModel>>> getlables(@Query("pagesize") int pagesize,@Query("pageindex") int pageindex);

    //添加关键字
    @FormUrlEncoded
    @POST("libchoose/label")
    Observable<HttpResult<LableModel>> addLable(@Field("labName") String labName);

    //设置关键字
    @POST("libchoose/docs/labels")
    Observable<HttpResult<String>> fileAddLable(@Body RequestBody body);
}
