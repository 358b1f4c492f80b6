/*
 * A Retrofit 1 interface to the e-learning server. A RestAdapter builds its implementation, and
 * each method becomes one HTTP call relative to the adapter's endpoint, answered through an rx
 * Observable. @Path values fill the braces, and @Query values are appended and left out when null.
 * @QueryMap adds every map entry, @EncodedQuery values go out unencoded, and @Body objects are
 * serialized by the adapter's converter. Paging uses $offset and $limit, except on the rating
 * lists.
 */
package com.nd.hy.android.elearning.data.client;

import com.nd.hy.android.elearning.data.model.*;
import com.nd.hy.android.elearning.data.model.exam.EleExamApiLog;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.EncodedQuery;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import rx.Observable;

/** The e-learning server's API (projects, courses, trainings, career plans, ratings, study). */
public interface ClientApi {
    /**
     * Every path starts with /v1, and most sit under a project id.
     */
    @GET("/v1/projects/{project_id}/index")
    Observable<ProjectIndex> getProjectIndex(@Path("project_id") String project_id);

    @GET("/v1/projects/{project_id}/study_types")
    Observable<ProjectStudyTypes> getProjectStudyTypes(@Path("project_id") String project_id);

    @GET("/v1/projects/{project_id}/jobs")
    Observable<ProjectJobs> getProjectJobs(@Path("project_id") String project_id);

    @GET("/v1/projects/{project_id}/jobs/{job_id}")
    Observable<ProjectJobInfo> getProjectJob(@Path("project_id") String project_id, @Path("job_id") String job_id);

    /**
     * A PUT with no body; the answer is read as a ProjectJobMine.
     */
    @PUT("/v1/projects/{project_id}/jobs/{job_id}/mine")
    Observable<ProjectJobMine> putProjectJobMine(@Path("project_id") String project_id, @Path("job_id") String job_id);

    @GET("/v1/projects/{project_id}/courses/{course_id}")
    Observable<ProjectCourseInfo> getProjectCourse(@Path("project_id") String project_id, @Path("course_id") String course_id);

    /**
     * Public courses live under single_courses and cloud courses under cloud_courses, though both
     * calls name the path value single_courses_id.
     */
    @GET("/v1/projects/{project_id}/single_courses/{single_courses_id}")
    Observable<ElePublicCourseInfo> getPublicCourseInfo(@Path("project_id") String project_id, @Path("single_courses_id") String single_courses_id);

    /**
     * A POST with no body.
     */
    @POST("/v1/projects/{project_id}/single_courses/{single_courses_id}/enroll")
    Observable<ElePublicCourseEnrollResult> publicCourseEnroll(@Path("project_id") String project_id, @Path("single_courses_id") String single_courses_id);

    @GET("/v1/projects/{project_id}/cloud_courses/{single_courses_id}")
    Observable<EleCloudCourseInfo> getCloudCourseInfo(@Path("project_id") String project_id, @Path("single_courses_id") String single_courses_id);

    /**
     * A DELETE on the train's enroll resource; the answer is read as a String.
     */
    @DELETE("/v1/projects/{project_id}/trains/{train_id}/enroll")
    Observable<String> cancleTrainEnroll(@Path("project_id") String project_id, @Path("train_id") String train_id);

    @GET("/v1/projects/{project_id}/single_courses/conditions")
    Observable<CourseSearchCondition> getCourseSearchCondition(@Path("project_id") String project_id);

    /**
     * Four calls hit this same single_courses list and differ only in the extra query: a filter
     * map, a title, an encoded cids text, or none. The boxed paging values are left out when null.
     * For example, offset 20, limit 10, a null orderby and title "java" send $offset, $limit and
     * title but no $orderby.
     */
    @GET("/v1/projects/{project_id}/single_courses")
    Observable<CourseSearchList> getCourseSearchList(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @QueryMap Map<String, String> filter);

    @GET("/v1/projects/{project_id}/single_courses")
    Observable<CourseSearchList> getCourseSearchListByTitle(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @Query("title") String title);

    @GET("/v1/projects/{project_id}/single_courses")
    Observable<CourseSearchList> getCourseSearchListByCids(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @EncodedQuery("cids") String cids);

    @GET("/v1/projects/{project_id}/single_courses")
    Observable<CourseSearchList> getCourseSearchListWithoutCids(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby);

    /**
     * The cloud_courses calls repeat the single_courses family: conditions, then a list by filter
     * map, by title, by cids or with none.
     */
    @GET("/v1/projects/{project_id}/cloud_courses/conditions")
    Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(@Path("project_id") String project_id);

    @GET("/v1/projects/{project_id}/cloud_courses")
    Observable<CloudCourseSearchList> getCloudCourseSearchList(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @QueryMap Map<String, String> filter);

    @GET("/v1/projects/{project_id}/cloud_courses")
    Observable<CloudCourseSearchList> getCloudCourseSearchListByTitle(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @Query("title") String title);

    @GET("/v1/projects/{project_id}/cloud_courses")
    Observable<CloudCourseSearchList> getCloudCourseSearchListByCids(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @EncodedQuery("cids") String cids);

    @GET("/v1/projects/{project_id}/cloud_courses")
    Observable<CloudCourseSearchList> getCloudCourseSearchListWithoutCids(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby);

    /**
     * The trains calls repeat the same family again.
     */
    @GET("/v1/projects/{project_id}/trains/conditions")
    Observable<TrainSearchCondition> getTrainSearchCondition(@Path("project_id") String project_id);

    @GET("/v1/projects/{project_id}/trains")
    Observable<TrainSearchList> getTrainSearchList(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @QueryMap Map<String, String> filter);

    @GET("/v1/projects/{project_id}/trains")
    Observable<TrainSearchList> getTrainSearchListByTitle(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @Query("title") String title);

    @GET("/v1/projects/{project_id}/trains")
    Observable<TrainSearchList> getTrainSearchListByCids(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @EncodedQuery("cids") String cids);

    @GET("/v1/projects/{project_id}/trains")
    Observable<TrainSearchList> getTrainSearchListWithoutCids(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby);

    /**
     * Here the train id is a query value, not a path segment.
     */
    @GET("/v1/projects/{project_id}/train_info")
    Observable<TrainInfo> getTrainInfoAndCourses(@Path("project_id") String project_id, @Query("train_id") String train_id);

    /**
     * recommend, in the singular, and the recommends calls below are separate paths with separate
     * answer types.
     */
    @GET("/v1/projects/{project_id}/recommend")
    Observable<Recommend> getRecommend(@Path("project_id") String project_id);

    /**
     * A PUT with the chosen courses as the body; the answer is read as a String.
     */
    @PUT("/v1/projects/{project_id}/trains/{train_id}/chosen_courses")
    Observable<String> saveChoseCourse(@Path("project_id") String project_id, @Path("train_id") String train_id, @Body EleCoursePickSaveModel saveModel);

    /**
     * The rating calls cover trains, jobs, single_courses and courses alike. Each either POSTs a
     * record as the body, or GETs a list paged by plain offset and limit with an optional user_id,
     * each left out when null.
     */
    @POST("/v1/projects/{project_id}/trains/{train_id}/ratings")
    Observable<String> addTrainingRating(@Path("project_id") String project_id, @Path("train_id") String train_id, @Body EleTrainingRatingAddRatingRecord pojo);

    @GET("/v1/projects/{project_id}/trains/{train_id}/ratings")
    Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(@Path("project_id") String project_id, @Path("train_id") String train_id, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("user_id") String user_id);

    @POST("/v1/projects/{project_id}/jobs/{job_id}/ratings")
    Observable<String> addJobRating(@Path("project_id") String project_id, @Path("job_id") String job_id, @Body EleTrainingRatingAddRatingRecord pojo);

    @GET("/v1/projects/{project_id}/jobs/{job_id}/ratings")
    Observable<EleTrainingRatingListFromCloud> fetchJobRatingList(@Path("project_id") String project_id, @Path("job_id") String job_id, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("user_id") String user_id);

    @POST("/v1/projects/{project_id}/single_courses/{single_course_id}/ratings")
    Observable<String> addPublicCourseRating(@Path("project_id") String project_id, @Path("single_course_id") String single_course_id, @Body EleTrainingRatingAddRatingRecord pojo);

    @GET("/v1/projects/{project_id}/single_courses/{single_course_id}/ratings")
    Observable<EleTrainingRatingListFromCloud> fetchPublicCourseRatingList(@Path("project_id") String project_id, @Path("single_course_id") String single_course_id, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("user_id") String user_id);

    @POST("/v1/projects/{project_id}/courses/{course_id}/ratings")
    Observable<String> addCourseRating(@Path("project_id") String project_id, @Path("course_id") String course_id, @Body EleTrainingRatingAddRatingRecord pojo);

    @GET("/v1/projects/{project_id}/courses/{course_id}/ratings")
    Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(@Path("project_id") String project_id, @Path("course_id") String course_id, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("user_id") String user_id);

    @GET("/v1/projects/{project_id}/recommends")
    Observable<EleRecommends> getRecommends(@Path("project_id") String project_id);

    @GET("/v1/projects/{project_id}/recommends/banners")
    Observable<EleRecommendsBanner> getRecommendsBanner(@Path("project_id") String project_id);

    @GET("/v1/projects/{project_id}/recommends/tags")
    Observable<EleRecommendTag> getRecommendsTag(@Path("project_id") String project_id);

    @GET("/v1/uc_organizations/{uc_org_id}")
    Observable<UcOrganizations> getUcOrganizations(@Path("uc_org_id") String uc_org_id);

    @GET("/v1/projects/{project_id}/search")
    Observable<EleGlobalSearchVo> globalSearch(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @Query("title") String title);

    /**
     * Two getJobSearchList overloads hit jobs/search: this one takes a filter map, the later one a
     * title.
     */
    @GET("/v1/projects/{project_id}/jobs/search")
    Observable<JobSearchList> getJobSearchList(@Path("project_id") String projectId, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @QueryMap Map<String, String> filter);

    /**
     * The paging values are ints, so $offset and $limit are always sent, 0 included.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/learners")
    Observable<EleTrainLearners> getTrainLearners(@Path("project_id") String project_id, @Path("train_id") String train_id, @Query("$offset") int $offset, @Query("$limit") int $limit);

    /**
     * rank_type is sent as text as given; a null one is left out.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/ranks")
    Observable<EleTrainRankCollection> getTrainRankCollection(@Path("project_id") String project_id, @Path("train_id") String train_id, @Query("rank_type") String rankType, @Query("$offset") int $offset, @Query("$limit") int $limit);

    /**
     * Not under a project: the image url travels as a query.
     */
    @GET("/v1/im_images")
    Observable<EleImImageResource> getImImageResource(@Query("image_url") String image_url);

    @GET("/v1/projects/{project_id}")
    Observable<EleProjectDomain> getProjectInfo(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/jobs/search")
    Observable<JobSearchList> getJobSearchList(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @Query("title") String title);

    /**
     * page_size is boxed; a null one sends no page size.
     */
    @GET("/v1/projects/{project_id}/mine")
    Observable<EleStudyMineAll> getStudyMine(@Path("project_id") String project_id, @Query("page_size") Integer page_size);

    /**
     * The Java parameter last_course_id fills the last_cloud_course_id query. Each null last id is
     * left out, so any subset of the four can be sent.
     */
    @GET("/v1/projects/{project_id}/mine/search")
    Observable<EleStudyMine> getStudyMineSearch(@Path("project_id") String project_id, @Query("group") Integer group, @Query("page_size") Integer page_size, @Query("last_single_course_id") Integer last_single_course_id, @Query("last_job_id") Integer last_job_id, @Query("last_train_id") Integer last_train_id, @Query("last_cloud_course_id") Integer last_course_id);

    /**
     * The project-wide study ranking, paged with int $offset and $limit.
     */
    @GET("/v1/projects/{project_id}/ranks")
    Observable<EleStudyLearnRank> getStudyLearnRank(@Path("project_id") String project_id, @Query("rank_type") String rankType, @Query("$offset") int $offset, @Query("$limit") int $limit);

    /**
     * exam_id is a path segment here and in the check call below.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/exams/{exam_id}/ranks")
    Observable<EleExamRank> getTrainExamRank(@Path("project_id") String project_id, @Path("train_id") String train_id, @Path("exam_id") String exam_id, @Query("rank_type") String rankType, @Query("$offset") int $offset, @Query("$limit") int $limit);

    @GET("/v1/projects/{project_id}/trains/{train_id}/exams/{exam_id}/check")
    Observable<EleExamCheckInfo> getExamCheckResult(@Path("project_id") String project_id, @Path("train_id") String train_id, @Path("exam_id") String exam_id, @Query("$offset") int $offset, @Query("$limit") int $limit);

    /**
     * The train_id value fills the segment after activities, not one under trains.
     */
    @GET("/v1/projects/{project_id}/activities/{train_id}/exam")
    Observable<EleExamTodayInfo> getExamTodayInfo(@Path("project_id") String project_id, @Path("train_id") String train_id);

    /**
     * A POST of the log object as the body; the answer is read as a Boolean.
     */
    @POST("/v1/projects/{project_id}/exam_logs")
    Observable<Boolean> uploadExamOperationLog(@Path("project_id") String project_id, @Body EleExamApiLog eleExamApiLog);
}
