/*
 * Describes the Q&A server's REST calls under /qa/v1 as a Retrofit interface returning RxJava
 * Observables: questions are listed, searched, fetched, created, edited, deleted and followed;
 * answers are listed, created, edited, deleted and liked; comments on answers are listed, added
 * and deleted. A Retrofit adapter supplies the implementation and decodes each response into the
 * declared type.
 */
package com.nd.hy.android.sdp.qa.service.api;

import com.nd.hy.android.sdp.qa.view.model.AnswerReplyList;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.MyAnswerList;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.EncodedQuery;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/** The Q&A server: questions, answers (replies) and comments on answers. */
public interface QaApi {
    /**
     * Questions for one target, filtered by an integer scope and paged with page and size;
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("/qa/v1/questions")
    Observable<QuestionList> getQuestionList(@Query("scope") int type, @Query("page") int page,
                                             @Query("size") int size, @Query("target_id") String targetId);

    /**
     * content is an encoded query, so Retrofit adds it as given and the caller must URL-encode it.
     * A null accepted leaves that filter out, and biz_view carries the sort.
     */
    @GET("/qa/v1/questions/search")
    Observable<QuestionList> searchQuestionList(@Query("custom_id") String courseId, @Query("scope") int scope,
                                                @EncodedQuery("content") String content,
                                                @Query("accepted") Boolean accepted, @Query("page") int page,
                                                @Query("size") int size, @Query("biz_view") String sort);

    /**
     * Takes no user id, only an optional accepted filter and paging.
     */
    @GET("/qa/v1/questions/followed")
    Observable<QuestionList> getFollowQuestionList(@Query("accepted") Boolean accepted, @Query("page") int page,
                                                   @Query("size") int size);

    /**
     * Returns a single question item rather than a list.
     */
    @GET("/qa/v1/questions/{question_id}")
    Observable<QuestionList.QuestionItem> getQuestion(@Path("question_id") String questionId);

    @POST("/qa/v1/questions")
    Observable<CreateQuestionVo> createQuestion(@Body CreateQuestionVo vo);

    /**
     * alterQuestion and editQuestion send a PUT to the same path and differ only in body and
     * result type.
     */
    @PUT("/qa/v1/questions/{question_id}")
    Observable<CreateQuestionVo> alterQuestion(@Path("question_id") String questionId, @Body CreateQuestionVo vo);

    @PUT("/qa/v1/questions/{question_id}")
    Observable<EditQuestionVo> editQuestion(@Path("question_id") String questionId, @Body EditQuestionVo vo);

    @DELETE("/qa/v1/questions/{question_id}")
    Observable<String> deleteQuestion(@Path("question_id") String questionId);

    /**
     * Following and unfollowing use PUT and DELETE on the same sub-path.
     */
    @PUT("/qa/v1/questions/{question_id}/follow")
    Observable<String> followQuestion(@Path("question_id") String questionId);

    @DELETE("/qa/v1/questions/{question_id}/follow")
    Observable<String> cancleFollowQuestion(@Path("question_id") String questionId);

    @GET("/qa/v1/questions/{question_id}/answers")
    Observable<QuestionReplyList> getReplyList(@Path("question_id") String questionId, @Query("page") int page,
                                               @Query("size") int size);

    /**
     * One user's answers, with an optional accepted filter and paging.
     */
    @GET("/qa/v1/users/{user_id}/answers")
    Observable<MyAnswerList> getMyAnswers(@Path("user_id") String userId, @Query("accepted") Boolean accepted,
                                          @Query("page") int page, @Query("size") int size);

    @POST("/qa/v1/answers")
    Observable<CreateReplyVo> createReply(@Body CreateReplyVo vo);

    @PUT("/qa/v1/answers/{answer_id}")
    Observable<EditReplyVo> editReply(@Path("answer_id") String replyId, @Body EditReplyVo vo);

    @DELETE("/qa/v1/answers/{answer_id}")
    Observable<String> deleteReply(@Path("answer_id") String replyId);

    /**
     * Liking and unliking use PUT and DELETE on the same path, and both return the reply item.
     */
    @PUT("/qa/v1/answers/{answer_id}/like")
    Observable<QuestionReplyList.ReplyItem> answerLike(@Path("answer_id") String replyId);

    @DELETE("/qa/v1/answers/{answer_id}/like")
    Observable<QuestionReplyList.ReplyItem> answerDisLike(@Path("answer_id") String replyId);

    /**
     * Comments on one answer, paged like the other lists.
     */
    @GET("/qa/v1/answers/{answer_id}/comments")
    Observable<AnswerReplyList> getAnswerReplyList(@Path("answer_id") String replyId, @Query("page") int page,
                                                   @Query("size") int size);

    /**
     * The answer the comment belongs to travels in the body, not in the path.
     */
    @POST("/qa/v1/comments")
    Observable<ReplyReturnVo> addAnswerReply(@Body CreateAnswerReplyVo vo);

    @DELETE("/qa/v1/comments/{comment_id}")
    Observable<String> delectAnswerReply(@Path("comment_id") String commentId);
}
