/*
 * Retrofit builds this interface in DataClientModule.provideClientApi, and each Observable sends
 * its request only when subscribed. ExamServiceManager forwards to it one call for one call. In
 * the paged calls, page and size become query parameters.
 */
package com.nd.hy.android.ele.exam.extra.data.service.api;

import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.UserExamRanking;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/** The e-exam server's lists: exams, exercises, rankings, a user's attempts, and enrolment. */
public interface ExamClientApi {
    @GET("/e-exam/v1/exams")
    Observable<ExamList> getExamList();

    /**
     * For example, page 2 and size 20 request /e-exam/v1/exams/{exam_id}/rankings?page=2&size=20.
     */
    @GET("/e-exam/v1/exams/{exam_id}/rankings")
    Observable<ExamRankingPageResult> getExamRankingList(@Path("exam_id") String examId, @Query("page") int page,
                                                         @Query("size") int size);

    /**
     * The user id goes into the path as text, such as the value of UcManager.getUserId().
     */
    @GET("/e-exam/v1/exams/{exam_id}/rankings/users/{user_id}")
    Observable<UserExamRanking> getExamUserRanking(@Path("exam_id") String examId, @Path("user_id") String userId);

    /**
     * Here the user id is a query parameter rather than a path segment.
     */
    @GET("/e-exam/v1/exams/{exam_id}/user_exams")
    Observable<HistoryPageResult> getExamsHistory(@Path("exam_id") String examId, @Query("user_id") String userId,
                                                  @Query("page") int page, @Query("size") int size);

    @GET("/e-exam/v1/exercises")
    Observable<ExercisePageResult> getExerciseList(@Query("page") int page, @Query("size") int size);

    /**
     * The body is serialized as a single user_id field; the exam comes from the path and the reply
     * is the created candidate.
     */
    @POST("/e-exam/v1/exams/{exam_id}/candidates")
    Observable<ExamCandidate> enrollExam(@Path("exam_id") String examId, @Body ExamCandidateCreate candidate);
}
