/*
 * Retrofit declaration of the directory endpoints, resolved against the base URL that
 * DirectoryHttpMethods passes to HttpClient. Every method returns an Observable of HttpResult, and
 * HttpResultFunc later reads its code, message, total and data. Bodies are sent as the caller's
 * RequestBody, and most ids go in the path or query. Only updateDirName is form-encoded.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.entity.DirectoryModel;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit.http.entity.HttpResult;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Http请求
 */
public interface IDirectoryService {
    //创建目录
    @POST("libDir/creatOneDir")
    Observable<HttpResult<String>> creatOneDir(@Body RequestBody requestBody);


    //获取顶层目录
    @GET("libDir/getLibDirs")
    Observable<HttpResult<List<DirectoryModel>>> getTopDircetory();

    //获取下级目录
    @GET("libDir/getNextLibDirs/{dirNo}")
    Observable<HttpResult<List<DirectoryModel>>> getSonDircetory(@Path("dirNo") long dirno);

    //获取目录和文档列表
    @POST("docLoad/getDirAndDocList")
    Observable<HttpResult<List<EnterPriseListModel>>> getDirAndDocList(@Body RequestBody requestBody);

    // 文件加载到列表
    @POST("docLoad/saveLoadList")
    Observable<HttpResult<Object>> saveLoadList(@Body RequestBody requestBody);
    //关注目录
    @POST("docLoad/batchSaveAttention")
    Observable<HttpResult<String>> batchSaveAttention(@Body RequestBody requestBody);

    //取消关注目录
    @POST("docLoad/batchDelAttention")
    Observable<HttpResult<String>> batchDelAttention(@Body RequestBody requestBody);

    //修改目录名称
    @FormUrlEncoded
    @POST("libDir/updateDirName")
    Observable<HttpResult<String>> updateDirName(@Field("dirName") String dirName,@Field("dirNo") long dirno);

    //删除目录
    @GET("libDir/delDirByNo/{dirNo}")
    Observable<HttpResult<String>> delDirByNo(@Path("dirNo") long dirNo);

    /**
     * A GET with one long id in the dirIds query, so an id of 5 becomes
     * libDir/batchSaveComDirs?dirIds=5.
     */
    @GET("libDir/batchSaveComDirs")
    Observable<HttpResult<Object>> batchSaveComDirs(@Query("dirIds") long ids);

    /**
     * Likewise, a dirId of 5 becomes libDir/delCommonDir?dirId=5.
     */
    @GET("libDir/delCommonDir")
    Observable<HttpResult<Object>> delCommonDir(@Query("dirId") long dirId);
}
