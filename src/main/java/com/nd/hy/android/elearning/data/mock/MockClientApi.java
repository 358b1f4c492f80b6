/*
 * Serves the ClientApi interface from canned data instead of the network. The constructor reads
 * the bundled asset mock/data.json once and maps it into the single MockData instance held in
 * mockData. Each method that has data reads one getter of that instance and passes the value
 * through toObservable, which hands it to buildResult inherited from BaseMockData. Path, query and
 * body arguments are ignored throughout, so results never vary by project, job, page or filter.
 * The remaining methods return null without touching mockData, and mockData is assigned only in
 * the constructor, so construction must finish before any call.
 */
package com.nd.hy.android.elearning.data.mock;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.JobSearchList;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.exam.EleExamApiLog;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.EncodedQuery;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * @desc Mock版本的ClientApi
 */
public class MockClientApi extends BaseMockData implements ClientApi {

    // Mock的数据
    private MockData mockData;

    /**
     * Loading runs synchronously on the calling thread and reads the whole asset into one String
     * before mapping, so construction cost grows with the size of data.json. The Context is used
     * only for getAssets and no reference to it is kept afterwards.
     */
    public MockClientApi(Context context) {
        // Declared outside the try so the finally block can reach it; it stays null when opening
        // the asset throws.
        InputStream is = null;
        try {
            is = context.getAssets().open("mock/data.json");
            // The stream is read fully into memory first, and mapping happens as a separate step
            // on the resulting String.
            String content = IOUtils.readToString(is);
            // The parsed MockData becomes the only state this class holds; every data-returning
            // method below reads from it and none writes to it.
            mockData = ObjectMapperUtils.getMapperInstance().readValue(content,
                    MockData.class);
            // Serializes the parsed object back to JSON only to log it under the tag
            // MockClientApiData, so the log shows what the mapping actually produced rather than
            // the raw asset text.
            Log.d("MockClientApiData", ObjectMapperUtils.getMapperInstance()
                    .writeValueAsString(mockData));
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so construction fails if opening, reading or
            // mapping the asset failed instead of leaving mockData null.
            throw new IllegalStateException("Unable to load mock/data.json", e);
        } finally {
            // Runs on success and on failure alike; when opening the asset threw, is is still null
            // here, and that null is what reaches the close helper.
            IOUtils.silentlyClose(is);
        }
    }

    /**
     * project_id is not consulted, so any project receives the same ProjectIndex taken from the
     * asset.
     */
    @Override
    public Observable<ProjectIndex> getProjectIndex(@Path(value = "project_id") String project_id) {
        return toObservable(mockData.getProjectIndex(), ProjectIndex.class);
    }

    @Override
    public Observable<ProjectStudyTypes> getProjectStudyTypes(@Path(value = "project_id") String project_id) {
        // Same pattern as above: the asset's study-type entry is returned whatever project_id is
        // passed.
        return toObservable(mockData.getProjectStudyType(), ProjectStudyTypes.class);
    }

    @Override
    public Observable<ProjectJobs> getProjectJobs(@Path(value = "project_id") String project_id) {
        // The job list comes straight from the asset and is not narrowed by project_id.
        return toObservable(mockData.getProjectJobs(), ProjectJobs.class);
    }

    @Override
    public Observable<ProjectJobInfo> getProjectJob(@Path(value = "project_id") String project_id, @Path(value = "job_id") String job_id) {
        // Both ids are ignored, so asking for one job or another yields the same ProjectJobInfo.
        return toObservable(mockData.getProjectJobInfo(), ProjectJobInfo.class);
    }

    @Override
    public Observable<ProjectJobMine> putProjectJobMine(@Path(value = "project_id") String project_id, @Path(value = "job_id") String job_id) {
        // Nothing is written despite the put-style name: mockData is only read, so no later call
        // observes any effect of this one.
        return toObservable(mockData.getProjectJobMine(), ProjectJobMine.class);
    }

    /**
     * Course details, public course info, enrolment and cancellation below all return null and
     * read nothing from mockData.
     */
    @Override
    public Observable<ProjectCourseInfo> getProjectCourse(@Path(value = "project_id") String project_id, @Path(value = "course_id") String course_id) {
        return null;
    }

    @Override
    public Observable<ElePublicCourseInfo> getPublicCourseInfo(@Path("project_id")String project_id, @Path("single_courses_id")String single_courses_id) {
        return null;
    }

    @Override
    public Observable<ElePublicCourseEnrollResult> publicCourseEnroll(@Path("project_id")String project_id, @Path("single_courses_id")String single_courses_id) {
        return null;
    }

    @Override
    public Observable<EleCloudCourseInfo> getCloudCourseInfo(@Path("project_id")String project_id, @Path("single_courses_id")String single_courses_id) {
        return null;
    }

    @Override
    public Observable<String> cancleTrainEnroll(@Path("project_id")String project_id, @Path("train_id")String train_id) {
        return null;
    }

    @Override
    public Observable<CourseSearchCondition> getCourseSearchCondition(@Path(value = "project_id") String project_id) {
        // Returns the asset's course search condition; project_id plays no part.
        return toObservable(mockData.getCourseSearchCondition(), CourseSearchCondition.class);
    }

    @Override
    public Observable<CourseSearchList> getCourseSearchList(@Path(value = "project_id") String project_id, @Query(value = "$offset") Integer $offset, @Query(value = "$limit") Integer $limit, @Query(value = "$orderby") String $orderby, @QueryMap Map<String, String> filter) {
        // Paging, ordering and filter are all ignored: a call with $offset 20 and $limit 10 yields
        // the same CourseSearchList as one with $offset 0, so a caller paging forward receives the
        // same entries on each page.
        return toObservable(mockData.getCourseSearchList(), CourseSearchList.class);
    }

    /**
     * title is part of the signature only and is never matched against anything here.
     */
    @Override
    public Observable<CourseSearchList> getCourseSearchListByTitle(@Path("project_id") String project_id, @Query("$offset") Integer $offset, @Query("$limit") Integer $limit, @Query("$orderby") String $orderby, @Query("title") String title) {
        return null;
    }

    @Override
    public Observable<CourseSearchList> getCourseSearchListByCids(@Path(value = "project_id") String project_id, @Query(value = "$offset") Integer $offset, @Query(value = "$limit") Integer $limit, @Query(value = "$orderby") String $orderby, @EncodedQuery(value = "cids") String cids) {
        return null;
    }


    /**
     * Takes no filter at all, only paging and ordering, and like its siblings it ignores them.
     */
    @Override
    public Observable<CourseSearchList> getCourseSearchListWithoutCids(@Path(value = "project_id") String project_id, @Query(value = "$offset") Integer $offset, @Query(value = "$limit") Integer $limit, @Query(value = "$orderby") String $orderby) {
        return null;
    }

    /**
     * The cloud course methods from here down mirror the course search methods above in their
     * parameters, but none of them reads mockData.
     */
    @Override
    public Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(@Path(value = "project_id") String project_id) {
        return null;
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchList(@Path(value = "project_id") String project_id, @Query(value = "$offset") Integer $offset, @Query(value = "$limit") Integer $limit, @Query(value = "$orderby") String $orderby, @QueryMap Map<String, String> filter) {
        return null;
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchListByTitle(@Path("project_id") String project_id,
                                                                             @Query("$offset") Integer $offset,
                                                                             @Query("$limit") Integer $limit,
                                                                             @Query("$orderby") String $orderby,
                                                                             @Query("title") String title) {
        return null;
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchListByCids(
            @Path(value = "project_id") String project_id,
            @Query(value = "$offset") Integer $offset,
            @Query(value = "$limit") Integer $limit,
            @Query(value = "$orderby") String $orderby,
            @EncodedQuery(value = "cids") String cids) {
        return null;
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchListWithoutCids(@Path(value = "project_id") String project_id, @Query(value = "$offset") Integer $offset, @Query(value = "$limit") Integer $limit, @Query(value = "$orderby") String $orderby) {
        return null;
    }

    /**
     * The train search methods from here down follow the same split of condition, filtered list,
     * title search, cids search and unfiltered list, with no data behind any of them.
     */
    @Override
    public Observable<TrainSearchCondition> getTrainSearchCondition(@Path(value = "project_id") String project_id) {
        return null;
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchList(@Path(value = "project_id") String project_id, @Query(value = "$offset") Integer $offset, @Query(value = "$limit") Integer $limit, @Query(value = "$orderby") String $orderby, @QueryMap Map<String, String> filter) {
        return null;
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchListByTitle(@Path("project_id") String project_id,
                                                                 @Query("$offset") Integer $offset,
                                                                 @Query("$limit") Integer $limit,
                                                                 @Query("$orderby") String $orderby,
                                                                 @Query("title") String title) {
        return null;
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchListByCids(@Path(value = "project_id") String project_id, @Query(value = "$offset") Integer $offset, @Query(value = "$limit") Integer $limit, @Query(value = "$orderby") String $orderby, @EncodedQuery(value = "cids") String cids) {
        return null;
    }


    @Override
    public Observable<TrainSearchList> getTrainSearchListWithoutCids(@Path(value = "project_id") String project_id, @Query(value = "$offset") Integer $offset, @Query(value = "$limit") Integer $limit, @Query(value = "$orderby") String $orderby) {
        return null;
    }


    /**
     * train_id is bound as a query parameter here, unlike the path segment used by
     * cancleTrainEnroll; it is not read either way.
     */
    @Override
    public Observable<TrainInfo> getTrainInfoAndCourses(@Path(value = "project_id") String project_id, @Query(value = "train_id") String train_id) {

        return null;
    }

    /**
     * Recommendation lookups, like every method below, take their ids only to match the interface
     * and consult nothing.
     */
    @Override
    public Observable<Recommend> getRecommend(@Path(value = "project_id") String project_id) {
        return null;
    }

    /**
     * The saveModel body is dropped; nothing from it reaches mockData or any other field.
     */
    @Override
    public Observable<String> saveChoseCourse(@Path(value = "project_id") String project_id, @Path(value = "train_id") String train_id, @Body EleCoursePickSaveModel saveModel) {
        return null;
    }

    /**
     * The rating methods come in add and fetch pairs for trains, jobs, public courses and courses;
     * since neither side stores anything, a rating added here never shows up in the matching
     * fetch.
     */
    @Override
    public Observable<String> addTrainingRating(@Path(value = "project_id") String project_id, @Path(value = "train_id") String train_id, @Body EleTrainingRatingAddRatingRecord pojo) {
        return null;
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(@Path(value = "project_id") String project_id, @Path(value = "train_id") String train_id, @Query(value = "offset") Integer offset, @Query(value = "limit") Integer limit, @Query(value = "user_id") @Nullable String user_id) {
        return null;
    }

    @Override
    public Observable<String> addJobRating(@Path(value = "project_id") String project_id, @Path(value = "job_id") String job_id, @Body EleTrainingRatingAddRatingRecord pojo) {
        return null;
    }

    /**
     * Job ratings use the same EleTrainingRatingListFromCloud result type as train ratings, with
     * job_id taking the place of train_id.
     */
    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchJobRatingList(@Path(value = "project_id") String project_id, @Path(value = "job_id") String job_id, @Query(value = "offset") Integer offset, @Query(value = "limit") Integer limit, @Query(value = "user_id") @Nullable String user_id) {
        return null;
    }

    @Override
    public Observable<String> addPublicCourseRating(@Path(value = "project_id") String project_id, @Path(value = "single_course_id") String single_course_id, @Body EleTrainingRatingAddRatingRecord pojo) {
        return null;
    }

    /**
     * Public course ratings are keyed by single_course_id, the same id family used by
     * getPublicCourseInfo.
     */
    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchPublicCourseRatingList(@Path(value = "project_id") String project_id, @Path(value = "single_course_id") String single_course_id, @Query(value = "offset") Integer offset, @Query(value = "limit") Integer limit, @Query(value = "user_id") @Nullable String user_id) {
        return null;
    }

    @Override
    public Observable<String> addCourseRating(@Path(value = "project_id") String project_id, @Path(value = "course_id") String course_id, @Body EleTrainingRatingAddRatingRecord pojo) {
        return null;
    }

    /**
     * Course ratings complete the four add and fetch pairs, keyed by course_id.
     */
    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(@Path(value = "project_id") String project_id, @Path(value = "course_id") String course_id, @Query(value = "offset") Integer offset, @Query(value = "limit") Integer limit, @Query(value = "user_id") @Nullable String user_id) {
        return null;
    }

    /**
     * The recommendation content, its banner and its tags are fetched through three separate
     * methods, all keyed by project_id alone.
     */
    @Override
    public Observable<EleRecommends> getRecommends(@Path(value = "project_id") String project_id) {
        return null;
    }

    @Override
    public Observable<EleRecommendsBanner> getRecommendsBanner(@Path(value = "project_id") String project_id) {
        return null;
    }

    @Override
    public Observable<EleRecommendTag> getRecommendsTag(@Path(value = "project_id") String project_id) {
        return null;
    }

    /**
     * uc_org_id is the only key here not scoped by a project_id; it is not read.
     */
    @Override
    public Observable<UcOrganizations> getUcOrganizations(@Path(value = "uc_org_id") String uc_org_id) {
        return null;
    }

    /**
     * Global search takes a free-text title plus paging and ordering, none of which is used.
     */
    @Override
    public Observable<EleGlobalSearchVo> globalSearch(
            @Path(value = "project_id") String project_id,
            @Query(value = "$offset") Integer $offset,
            @Query(value = "$limit") Integer $limit,
            @Query(value = "$orderby") String $orderby,
            @Query(value = "title") String title) {
        return null;
    }
    /**
     * One of two getJobSearchList overloads: this one takes a filter map, the one further down
     * takes a title, and Java picks between them by the static type of the fifth argument, Map
     * versus String.
     */
    @Override
    public Observable<JobSearchList> getJobSearchList(@Path("project_id")String projectId, @Query("$offset")Integer $offset, @Query("$limit")Integer $limit, @Query("$orderby")String $orderby, @QueryMap Map<String, String> filter) {
        return null;
    }

    /**
     * $offset and $limit are primitive int here, unlike the Integer parameters above, so callers
     * cannot pass null for them.
     */
    @Override
    public Observable<EleTrainLearners> getTrainLearners(@Path("project_id")String project_id,@Path("train_id")String train_id,@Query("$offset")int $offset,@Query("$limit")int $limit) {
        return null;
    }
    /**
     * rankType chooses the ranking on the real endpoint; here it is unused, like the paging
     * values.
     */
    @Override
    public Observable<EleTrainRankCollection> getTrainRankCollection(@Path("project_id")String project_id,@Path(value = "train_id")String train_id,@Query("rank_type")String rankType,@Query("$offset")int $offset, @Query("$limit")int $limit) {
        return null;
    }

    /**
     * The only lookup keyed by a URL rather than an id; image_url is not read.
     */
    @Override
    public Observable<EleImImageResource> getImImageResource(@Query("image_url") String image_url) {
        return null;
    }

    /**
     * Returns project domain information in place of project data; projectId is ignored.
     */
    @Override
    public Observable<EleProjectDomain> getProjectInfo(@Path("project_id") String projectId) {
        return null;
    }

    /**
     * The title overload of getJobSearchList; its parameters are final but none is read.
     */
    @Override
    public Observable<JobSearchList> getJobSearchList(@Path(value = "project_id")final String projectId,
                                                      @Query(value = "$offset")final Integer offset,
                                                      @Query(value = "$limit")final Integer limit,
                                                      @Query(value = "$orderby")final String orderby,
                                                      @Query(value = "title")final String title) {
        return null;
    }

    /**
     * page_size is the only paging input for this call, with no offset, and it is not read.
     */
    @Override
    public Observable<EleStudyMineAll> getStudyMine(@Path(value = "project_id") String project_id,
                                                    @Query(value = "page_size")Integer page_size) {
        return null;
    }

    @Override
    public Observable<EleStudyMine> getStudyMineSearch(@Path(value = "project_id") String project_id,
                                                       @NonNull @Query(value = "group")Integer group,
                                                       @Query(value = "page_size")Integer page_size,  @Nullable
                                                       @Query(value = "last_single_course_id") Integer last_single_course_id,  @Nullable
                                                       @Query(value = "last_job_id") Integer last_job_id,  @Nullable
                                                       @Query(value = "last_train_id")Integer last_train_id,
                                                       @Nullable @Query(value = "last_train_id")Integer last_course_id
    ) {
        return null;
    }

    /**
     * Learning rank is scoped by project only, without a train or exam id, and takes int paging
     * values.
     */
    @Override
    public Observable<EleStudyLearnRank> getStudyLearnRank(@Path("project_id")String project_id,@Query("rank_type")String rankType,@Query("$offset")int $offset, @Query("$limit")int $limit) {
        return null;
    }

    /**
     * Three path ids locate the exam within a train within a project; all are ignored along with
     * rank type and paging.
     */
    @Override
    public Observable<EleExamRank> getTrainExamRank(@Path("project_id") String project_id, @Path("train_id") String train_id, @Path("exam_id") String exam_id, @Query("rank_type") String rankType, @Query("$offset") int $offset, @Query("$limit") int $limit) {
        return null;
    }

    /**
     * Same exam location as the rank call above, with paging but no rank type.
     */
    @Override
    public Observable<EleExamCheckInfo> getExamCheckResult(@Path("project_id") String project_id, @Path("train_id") String train_id, @Path("exam_id") String exam_id, @Query("$offset") int $offset, @Query("$limit") int $limit) {
        return null;
    }

    /**
     * Needs only project and train ids; no exam id is part of this lookup.
     */
    @Override
    public Observable<EleExamTodayInfo> getExamTodayInfo(@Path("project_id") String project_id, @Path("train_id") String train_id) {
        return null;
    }

    /**
     * The log body is not stored or forwarded, and the declared Boolean result is never produced.
     */
    @Override
    public Observable<Boolean> uploadExamOperationLog(@Path("project_id") String project_id, @Body EleExamApiLog eleExamApiLog) {
        return null;
    }


    /**
     * Static, so it reads no instance state; the data argument alone decides the result, and the
     * work is delegated to buildResult from BaseMockData.
     */
    private static <T> Observable<T> toObservable(T data, Class<T> clazz) {
        return buildResult(data);
    }

}
