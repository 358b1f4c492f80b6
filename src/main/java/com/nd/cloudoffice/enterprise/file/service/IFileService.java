package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.entity.FileCopyModel;
import com.nd.cloudoffice.enterprise.file.entity.FileTrendModel;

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
 * Http请求: documents (rename, delete, copy, move) and their activity (trends, comments).
 */
public interface IFileService {
    //修改文件名
    @FormUrlEncoded
    @POST("libdoc/updateDocName")
    Observable<HttpResult<String>> updateFileName(@Field("docName") String docName, @Field("dirNo") long dirNo,
                                                  @Field("docId") long docId);

    //删除文件: docIds joined with commas
    @GET("libdoc/delDocs")
    Observable<HttpResult<String>> deleteFile(@Query("docIds") String docIds);

    //评论
    @POST("libdocTrend/discuss")
    Observable<HttpResult<Object>> discuss(@Body RequestBody requestBody);

    //复制到目录
    @POST("libdoc/copyTo/{dirNo}")
    Observable<HttpResult<String>> copyFile(@Path("dirNo") long dirNo, @Body RequestBody requestBody);

    //移动到目录
    @POST("libdoc/moveTo/{dirNo}")
    Observable<HttpResult<String>> moveFile(@Path("dirNo") long dirNo, @Body RequestBody requestBody);

    //删除动态
    @GET("libdocTrend/delTrend/{trendId}")
    Observable<HttpResult<Object>> deleteTrendById(@Path("trendId") long trendId);

    //动态列表
    @POST("libdocTrend/getTrends")
    Observable<HttpResult<List<FileTrendModel>>> getTrends(@Body RequestBody requestBody);

    //复制移动前的同名检查: requestNumber 2 copies, 1 moves
    @GET("libdoc/getMoveFileName")
    Observable<HttpResult<List<FileCopyModel>>> getMoveFileName(@Query("comDocFlags") long dirNo,
                                                               @Query("docIds") String docIds,
                                                               @Query("dirNos") String dirNos,
                                                               @Query("requestNumber") int requestNumber);
}
