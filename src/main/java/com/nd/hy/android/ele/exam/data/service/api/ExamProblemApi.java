/*
 * Retrofit turns each method into a call on the e-exam server. An exam's id fills the exam paths.
 * An attempt's id fills the session paths; that id comes from the UserExam that startExam or
 * getUserExam returns. The Observable methods send their request only when subscribed, while
 * getServerTime runs at once on the calling thread.
 */
package com.nd.hy.android.ele.exam.data.service.api;

import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.UserExam;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/** The e-exam server's answering: an exam's detail and paper, its questions, attempts and answers, the clock. */
public interface ExamProblemApi {
    @GET("/e-exam/v1/exams/{exam_id}/detail")
    Observable<ExamDetail> getExamDetail(@Path("exam_id") String examId);

    @GET("/e-exam/v1/exams/{exam_id}/paper")
    Observable<Paper> getPaper(@Path("exam_id") String examId);

    /**
     * Each id in the list is sent as its own id query parameter, so three ids give three id=
     * entries.
     */
    @GET("/e-exam/v1/questions")
    Observable<List<Question>> getQuestions(@Query("id") List<String> ids);

    @POST("/e-exam/v1/exams/{exam_id}/user_exams")
    Observable<UserExam> startExam(@Path("exam_id") String examId, @Body Map<String, Object> body);

    @GET("/e-exam/v1/user_exams/{session_id}")
    Observable<UserExam> getUserExam(@Path("session_id") String sessionId);

    @GET("/e-exam/v1/user_exams/{session_id}/answers")
    Observable<List<AnswerInfo>> getAnswers(@Path("session_id") String sessionId);

    /**
     * saveAnswers and submit both send the answer list as the request body.
     */
    @PUT("/e-exam/v1/user_exams/{session_id}/answers")
    Observable<List<AnswerInfo>> saveAnswers(@Path("session_id") String sessionId, @Body List<AnswerInfo> answers);

    @POST("/e-exam/v1/user_exams/{session_id}/submit")
    Observable<UserExam> submit(@Path("session_id") String sessionId, @Body List<AnswerInfo> answers);

    /**
     * This call is not wrapped in an Observable, so the request blocks the calling thread and a
     * failure is thrown from the call itself.
     */
    @GET("/e-exam/v1/server/time")
    Map<String, Long> getServerTime();
}
