package com.nd.hy.android.sdp.qa.service.api;

import com.nd.hy.android.sdp.qa.uploadimg.CsSessionVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/** The Q&A web server: the upload session for pictures, and adopting an answer. */
public interface QaWebApi {
    @GET("/qa/v1/cs_session")
    Observable<CsSessionVo> getCsSession();

    @PUT("/qa/v1/answers/{answer_id}/adopt")
    Observable<QuestionReplyList.ReplyItem> adoptAnswer(@Path("answer_id") String answerId,
                                                        @Query("adopted") boolean adopted);
}
