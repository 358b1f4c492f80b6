/*
 * Declares the older server endpoints as a Retrofit interface. Once a RestAdapter turns it into a
 * proxy, each method returns an RxJava Observable that makes the HTTP call when subscribed. @Path
 * values fill the URL placeholders, @Query values become query parameters, and @Body objects go
 * out as JSON through the adapter's converter, which also reads each reply into the declared type.
 * Every call except the two area calls and the server-time call is scoped by the project id in its
 * first path segment.
 */
package com.nd.hy.android.elearning.data.client;

import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamScoreInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.exercise.EleEduUserAnswer;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;
import rx.Observable;

/** The e-learning server's older API (catalogues, progress, enrolment, exams, exercises, Q&A). */
public interface OldClientApi {

    /**
     * Fetches a course's catalogue. The four int queries are always sent, 0 included, because a
     * primitive can't be left out the way a null object query is.
     */
    @GET("/v1/projects/{project_id}/targets/{target_id}/courses/{course_id}/catalogs")
    Observable<List<Catalog>> getCatalogAll(@Path("project_id") String projectId, @Path("target_id") String targetId,
            @Path("course_id") String courseId, @Query("video_type") int videoType, @Query("video_quality") int videoQuality,
            @Query("document_type") int documentType, @Query("depth") int depth);

    /**
     * Target, course, document and task ids travel in the query string. Retrofit leaves out a
     * query whose value is null, so a null seconds (it is an Integer) or a null id drops that
     * parameter instead of sending an empty one.
     */
    @POST("/v1/projects/{project_id}/docstats")
    Observable<ProgressResult> postDocProgress(@Path("project_id") String projectId, @Query("target_id") String targetId,
            @Query("course_id") String courseId, @Query("document_id") String documentId, @Query("task_id") String taskId,
            @Query("seconds") Integer seconds);

    /**
     * The TypedInput body is sent with its own bytes and mime type, bypassing the Jackson
     * converter, while the reply is still read as a JSON list of ProgressResult.
     */
    @POST("/v1/projects/{project_id}/videostats")
    Observable<List<ProgressResult>> postMultiVideoProgress(@Path("project_id") String projectId, @Body TypedInput urls);

    /**
     * Single-video call, posting to videostat rather than videostats and answering with
     * ProgressResultV2. vs is sent exactly as given.
     */
    @POST("/v1/projects/{project_id}/videostat")
    Observable<ProgressResultV2> uploadStudyProgress(@Path("project_id") String projectId, @Query("target_id") String targetId,
            @Query("course_id") String courseId, @Query("video_id") String videoId, @Query("vs") String vs,
            @Query("task_id") String taskId, @Query("target_type") String targetType);

    /**
     * channel fills a path segment, so Retrofit URL-encodes it before building the request.
     */
    @GET("/v1/projects/{project_id}/channels/{channel}/target")
    Observable<TargetIdItem> getChannelTargetId(@Path("project_id") String projectId, @Path("channel") String channel);

    /**
     * Takes only the project id, and the reply is a single EleFloatIconInfo object.
     */
    @GET("/v1/projects/{project_id}/float_icon")
    Observable<EleFloatIconInfo> getFloatIconInfo(@Path("project_id") String projectId);

    /**
     * Like getAreaInfo below, this call has no project scope and no parameters. It returns only
     * the version of the area data.
     */
    @GET("/v1/areas/version")
    Observable<AreaInfoVersionResult> getAreaInfoVersion();

    @GET("/v1/areas")
    Observable<AreaInfoResult> getAreaInfo();

    /**
     * A POST with no body. The int type is always sent, and the Jackson converter reads the reply
     * into a plain String.
     */
    @POST("/v1/projects/{project_id}/user_check")
    Observable<String> userCheck(@Path("project_id") String projectId, @Query("type") int type);

    /**
     * The registration fields, the enroll GET and the enroll POST share one train path with an int
     * train id.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/reg_fields")
    Observable<RegFieldsResult> getRegFields(@Path("project_id") String projectId, @Path("train_id") int trainId);

    @GET("/v1/projects/{project_id}/trains/{train_id}/enroll")
    Observable<LastEnrollInfoResult> getUserFieldsInfo(@Path("project_id") String projectId, @Path("train_id") int trainId);

    /**
     * The EnrollSavemodel is written as the JSON body to the same path that getUserFieldsInfo
     * reads.
     */
    @POST("/v1/projects/{project_id}/trains/{train_id}/enroll")
    Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(@Path("project_id") String projectId,
            @Path("train_id") int trainId, @Body EnrollSavemodel model);

    /**
     * Here trainId is a boxed Integer but still fills a path segment. Retrofit refuses to build
     * the request when a path value is null, so it must be set.
     */
    @POST("/v1/projects/{project_id}/trains/{train_id}/auto_enroll")
    Observable<SaveuserenrollinfoResult> autoEnroll(@Path("project_id") String projectId, @Path("train_id") Integer trainId);

    @GET("/v1/projects/{project_id}/department_types")
    Observable<List<DeptType>> getDepartmentTypeTree(@Path("project_id") String projectId);

    /**
     * train_id is a String here, while the enrollment calls take an int. Both become the same path
     * text.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/exams")
    Observable<List<EleExamInfo>> getExamInfoList(@Path("project_id") String projectId, @Path("train_id") String trainId);

    /**
     * The online and offline calls share one signature. exam_id is a path segment, while unit_id
     * and target_exam_id are int queries, so all three are always sent.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/exams/{exam_id}/online")
    Observable<EleOnlineExamInfo> getOnlineExamInfo(@Path("project_id") String projectId, @Path("train_id") String trainId,
            @Query("unit_id") int unitId, @Path("exam_id") int examId, @Query("target_exam_id") int targetExamId);

    @GET("/v1/projects/{project_id}/trains/{train_id}/exams/{exam_id}/offline")
    Observable<EleOfflineExamInfo> getOfflineExamInfo(@Path("project_id") String projectId, @Path("train_id") String trainId,
            @Query("unit_id") int unitId, @Path("exam_id") int examId, @Query("target_exam_id") int targetExamId);

    /**
     * A POST with no body to the exam's papers collection. exam_id goes in the path and
     * target_exam_id in the query.
     */
    @POST("/v1/projects/{project_id}/trains/{train_id}/exams/{exam_id}/papers")
    Observable<EleExamPrePaperInfo> startExam(@Path("project_id") String projectId, @Path("train_id") String trainId,
            @Path("exam_id") int examId, @Query("target_exam_id") int targetExamId);

    /**
     * The paper is addressed only by its String id, not by train or exam, and the whole answer
     * list goes out as one JSON array.
     */
    @POST("/v1/projects/{project_id}/exam_papers/{paper_id}/answers")
    Observable<EleExamScoreInfo> submitExamPaper(@Path("project_id") String projectId, @Path("paper_id") String paperId,
            @Body List<EleExamAnswer> answers);

    /**
     * Has no parameters and no project scope. The server's clock comes back as EleServerTime.
     */
    @GET("/v1/server_time")
    Observable<EleServerTime> getServerTime();

    /**
     * The parameter named trainId is sent as target_id. Together with course_id, unit_id and the
     * int type, it selects the exercise paper.
     */
    @GET("/v1/projects/{project_id}/exercises/paper")
    Observable<EleExercisePaper> getExercisePaper(@Path("project_id") String projectId, @Query("target_id") String trainId,
            @Query("course_id") String courseId, @Query("unit_id") String unitId, @Query("type") int type);

    /**
     * Takes the same four queries as getExercisePaper, plus the answers as a JSON array body.
     */
    @POST("/v1/projects/{project_id}/exercises/result")
    Observable<EleExerciseResult> submitExercise(@Path("project_id") String projectId, @Query("target_id") String trainId,
            @Query("course_id") String courseId, @Query("unit_id") String unitId, @Query("type") int type,
            @Body List<EleEduUserAnswer> answers);

    /**
     * The last-result and best-result calls take the same query set as submitExercise. Only the
     * path and the reply type differ.
     */
    @GET("/v1/projects/{project_id}/exercises/last_result")
    Observable<EleExerciseResult> getUserLastExerciseResult(@Path("project_id") String projectId,
            @Query("target_id") String trainId, @Query("course_id") String courseId, @Query("unit_id") String unitId,
            @Query("type") int type);

    @GET("/v1/projects/{project_id}/exercises/best_result")
    Observable<EleExerciseBestResult> getUserBestExerciseResult(@Path("project_id") String projectId,
            @Query("target_id") String trainId, @Query("course_id") String courseId, @Query("unit_id") String unitId,
            @Query("type") int type);

    /**
     * Paged: page and size are ints sent on every call. course_id is an int here, while the post
     * and exercise calls send it as a String.
     */
    @GET("/v1/projects/{project_id}/questions")
    Observable<EleQAListFromCloud> fetchCourseQAList(@Path("project_id") String projectId,
            @Query("target_id") String targetId, @Query("course_id") int courseId, @Query("page") int pageIndex,
            @Query("size") int pageSize, @Query("target_type") String targetType);

    /**
     * Same query set as fetchCourseQAList. Only the questions/mine path differs.
     */
    @GET("/v1/projects/{project_id}/questions/mine")
    Observable<EleQAListFromCloud> fetchMyQAList(@Path("project_id") String projectId, @Query("target_id") String targetId,
            @Query("course_id") int courseId, @Query("page") int pageIndex, @Query("size") int pageSize,
            @Query("target_type") String targetType);

    /**
     * Pages one question's replies. question_id is an int path segment, and page and size are int
     * queries.
     */
    @GET("/v1/projects/{project_id}/questions/{question_id}/replies")
    Observable<EleQAReplyCollection> fetchReplyCollection(@Path("project_id") String projectId,
            @Path("question_id") int questionId, @Query("page") int pageIndex, @Query("size") int pageSize);

    /**
     * The question text travels in the content query parameter, not in a body, so Retrofit
     * URL-encodes it into the request line.
     */
    @POST("/v1/projects/{project_id}/questions")
    Observable<EleQAPostQuestionFeedback> postQuestion(@Path("project_id") String projectId,
            @Query("target_id") String targetId, @Query("course_id") String courseId, @Query("chapter_id") int chapterId,
            @Query("content") String content, @Query("target_type") String targetType);

    /**
     * Like postQuestion, the reply text travels as a query parameter.
     */
    @POST("/v1/projects/{project_id}/questions/{question_id}/replies")
    Observable<EleQAPostReplyFeedback> postReply(@Path("project_id") String projectId, @Path("question_id") int questionId,
            @Query("content") String content);

    /**
     * PUT with the new text in the content query. reviseReply below follows the same pattern,
     * keyed by reply_id.
     */
    @PUT("/v1/projects/{project_id}/questions/{question_id}")
    Observable<EleQACommitFeedback> reviseQuestion(@Path("project_id") String projectId,
            @Path("question_id") int questionId, @Query("content") String content);

    @PUT("/v1/projects/{project_id}/replies/{reply_id}")
    Observable<EleQACommitFeedback> reviseReply(@Path("project_id") String projectId, @Path("reply_id") int replyId,
            @Query("content") String content);

    /**
     * DELETE with only ids in the path and no body. The reply type is the same EleQACommitFeedback
     * that the revise calls return.
     */
    @DELETE("/v1/projects/{project_id}/questions/{question_id}")
    Observable<EleQACommitFeedback> deleteQuestion(@Path("project_id") String projectId,
            @Path("question_id") int questionId);

    @DELETE("/v1/projects/{project_id}/replies/{reply_id}")
    Observable<EleQACommitFeedback> deleteReply(@Path("project_id") String projectId, @Path("reply_id") int replyId);
}
