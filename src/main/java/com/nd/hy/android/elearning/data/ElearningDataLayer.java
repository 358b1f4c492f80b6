/*
 * Gathers eight service interfaces of the e-learning data layer and hands them out. The
 * constructor stores the implementations it is given, with no null checks, and each getter returns
 * its field as passed; the object holds no other state. Most calls return an rx Observable that
 * delivers the result. queryChannelList and uploadStudyProgress instead return their results
 * directly, so the caller waits for them on its own thread.
 */
package com.nd.hy.android.elearning.data;

import com.nd.hy.android.elearning.data.model.*;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;

import java.util.List;
import java.util.Map;

import retrofit.mime.TypedInput;
import rx.Observable;

/** The e-learning services the screens call. */
public class ElearningDataLayer {
    /**
     * Project-wide data: the home index, channels, organizations, recommendations, the user's
     * study list, study rankings, global search and its keyword history.
     */
    public interface ProjectService {
        Observable<ProjectIndex> getProjectIndex(String projectId);

        Observable<ProjectStudyTypes> getProjectStudyTypes(String projectId);

        /** The channels of the study home cached for the user. */
        List<StudyTypeItem> queryChannelList(String userId);

        Observable<UcOrganizations> getUcOrganizations(String orgId);

        Observable<EleFloatIconInfo> getFloatIconInfo(String projectId);

        Observable<AreaInfoVersionResult> getAreaInfoVersion();

        Observable<AreaInfoResult> getAreaInfo();

        Observable<String> userCheck(String projectId, int type);

        Observable<EleRecommends> getRecommends(String projectId);

        Observable<EleRecommendsBanner> getRecommendsBanner(String projectId);

        Observable<EleRecommendTag> getRecommendsTag(String projectId);

        Observable<EleStudyMineAll> getStudyMine(String projectId, int pageSize);

        /**
         * The four last ids are boxed, so any of them can be null. ClientApi.getStudyMineSearch
         * takes the same group, page size and four last ids as query parameters, and Retrofit
         * leaves out any that are null.
         */
        Observable<EleStudyMine> getStudyMineSearch(String projectId, int group, int pageSize, Integer lastSingleCourseId,
                Integer lastJobId, Integer lastTrainId, Integer lastCloudCourseId);

        /**
         * ClientApi's cancleTrainEnroll takes the same project and train ids as a DELETE on the
         * train's enroll path.
         */
        Observable<String> CancleEnroll(String projectId, String trainId);

        /**
         * offset and limit are plain ints, so every request names its page. rankType is passed on
         * as text.
         */
        Observable<EleStudyLearnRank> getStudyLearnRank(String projectId, String rankType, int offset, int limit);

        /**
         * ClientApi.globalSearch takes the same paging and order values, with the search text as
         * its title query.
         */
        Observable<EleGlobalSearchVo> globalSearch(String projectId, int offset, int limit, String orderby, String keyword);

        /**
         * The search-history calls take a user id, and a keyword where one is needed. The calls
         * that save or clean answer with a Boolean.
         */
        Observable<List<SearchKeywordHistory>> getSearchKeywordHistory(String userId);

        Observable<Boolean> saveSearchKeyword(String userId, String keyword);

        Observable<Boolean> cleanSearchKeywordHistory(String userId);

        Observable<Boolean> cleanItemSearchKeywordHistory(String userId, String keyword);

        /**
         * Same shape as CommonService.getImageResource: an image url in, an EleImImageResource
         * out.
         */
        Observable<EleImImageResource> getImImgeResourse(String imageUrl);

        Observable<EleProjectDomain> getProjectInfo(String projectId);
    }

    /**
     * Courses: details of project, public and cloud courses, catalogs, progress upload, search,
     * and ratings.
     */
    public interface CourseService {
        Observable<ProjectCourseInfo> getProjectCourse(String projectId, String courseId);

        Observable<ElePublicCourseInfo> getPublicCourseInfo(String projectId, String courseId);

        Observable<EleCloudCourseInfo> getCloudCourseInfo(String projectId, String courseId);

        Observable<ElePublicCourseEnrollResult> publicCourseEnroll(String projectId, String courseId);

        /**
         * Every catalog option is a primitive int, so a caller cannot leave one unset.
         */
        Observable<List<Catalog>> getCatalogAll(String projectId, String targetId, String courseId, int videoType,
                int videoQuality, int documentType, int depth);

        /**
         * seconds is boxed and may be null, unlike the text ids around it.
         */
        Observable<ProgressResult> postDocProgress(String pid, String targetId, String courseId, String documentId,
                String tarskId, Integer seconds);

        /**
         * The progress of several videos travels in one TypedInput, which is a ready-made request
         * body rather than an object to serialize.
         */
        Observable<List<ProgressResult>> postMultiVideoProgress(String pid, TypedInput urls);

        Observable<CourseSearchCondition> getCourseSearchCondition(String projectId);

        /**
         * The two overloads differ only in the last argument: a title text or a map of filter
         * names to values. ClientApi has a single_courses call for each, plus one by cids and one
         * without cids.
         */
        Observable<CourseSearchList> getCourseSearchList(String projectId, Integer offset, Integer limit, String orderby,
                String title);

        Observable<CourseSearchList> getCourseSearchList(String projectId, Integer offset, Integer limit, String orderby,
                Map<String, String> filterCondition);

        Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(String projectId);

        Observable<CloudCourseSearchList> getCloudCourseSearchList(String projectId, Integer offset, Integer limit,
                String orderby, String title);

        Observable<CloudCourseSearchList> getCloudCourseSearchList(String projectId, Integer offset, Integer limit,
                String orderby, Map<String, String> filterCondition);

        Observable<CourseSearchList> getCourseSearchListByCids(String projectId, Integer offset, Integer limit,
                String orderby, String cids);

        /**
         * The rating record is passed as an object; ClientApi.addCourseRating sends such a record
         * as the POST body.
         */
        Observable<String> addCourseRating(String projectId, String courseId, EleTrainingRatingAddRatingRecord record);

        Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(String projectId, String courseId, Integer offset,
                Integer limit, String userId, int scene);

        /**
         * Returns a ProgressResultV2 directly rather than an Observable, so the calling thread
         * waits until the result is produced.
         */
        ProgressResultV2 uploadStudyProgress(String projectId, String targetId, String courseId, String videoId, String vs,
                String taskId, String targetType);
    }

    /**
     * Trainings: details, search, enrolment forms, course choice, ratings, learners, the rank
     * board, exams and server time.
     */
    public interface TrainService {
        Observable<TrainInfo> getTrainInfo(String projectId, String trainId);

        Observable<TrainSearchCondition> getTrainSearchCondition(String projectId);

        Observable<TrainSearchList> getTrainSearchList(String projectId, Integer offset, Integer limit, String orderby,
                String title);

        Observable<TrainSearchList> getTrainSearchList(String projectId, Integer offset, Integer limit, String orderby,
                Map<String, String> filterCondition);

        /**
         * These enrolment calls take the train id as an int, while most TrainService calls take it
         * as text.
         */
        Observable<RegFieldsResult> getRegFields(String projectId, int trainId);

        Observable<LastEnrollInfoResult> getUserFieldsInfo(String projectId, int trainId);

        Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String projectId, int trainId, EnrollSavemodel model);

        /** Enrols the user in a training that needs no form; the answer carries nothing to show. */
        Observable<String> autoEntroll(String projectId, Integer trainId);

        Observable<List<DeptType>> getDepartmentTypeTree(String projectId);

        /**
         * The chosen courses go as an EleCoursePickSaveModel; ClientApi.saveChoseCourse sends one
         * as a PUT body.
         */
        Observable<String> saveChoseCourse(String projectId, String trainId, EleCoursePickSaveModel saveModel);

        Observable<String> addTrainingRating(String projectId, String trainId, EleTrainingRatingAddRatingRecord record);

        Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(String projectId, String trainId, Integer offset,
                Integer limit, String userId, int scene);

        /**
         * offset and limit are ints, matching ClientApi.getTrainLearners, which always sends both.
         */
        Observable<EleTrainLearners> getTrainLearners(String projectId, String trainId, int offset, int limit);

        Observable<EleTrainRankCollection> getTrainRankBoardLastWeek(String projectId, String trainId);

        Observable<List<EleExamInfo>> getExamInfoList(String projectId, String trainId);

        /**
         * The online and offline exam calls take the same unit, exam and target exam ints.
         */
        Observable<EleOnlineExamInfo> getOnlineExamInfo(String projectId, String trainId, int unitId, int examId,
                int targetExamId);

        Observable<EleOfflineExamInfo> getOfflineExamInfo(String projectId, String trainId, int unitId, int examId,
                int targetExamId);

        /**
         * ExamService declares a getServerTime of the same shape.
         */
        Observable<EleServerTime> getServerTime();
    }

    /**
     * Career plans, called jobs here: the project's list, a single plan, joining it and searching.
     */
    public interface JobService {
        Observable<ProjectJobs> getProjectJobs(String projectId);

        /**
         * The cache flag is handed to the implementation; ClientApi.getProjectJob itself takes
         * only the two ids.
         */
        Observable<ProjectJobInfo> getProjectJob(String projectId, String jobId, boolean cache);

        /**
         * ClientApi.putProjectJobMine makes this a PUT with no body.
         */
        Observable<ProjectJobMine> putProjectJobMine(String projectId, String jobId);

        Observable<JobSearchList> getJobSearchList(String projectId, Integer offset, Integer limit, String orderby,
                String title);
    }

    /**
     * Questions and replies on courses. The lists are paged by pageIndex and pageSize rather than
     * offset and limit; the other calls post, edit and delete.
     */
    public interface QAService {
        Observable<EleQAListFromCloud> fetchCourseQAList(String projectId, String targetId, int courseId, int scene,
                int pageIndex, int pageSize, String targetType);

        Observable<EleQAListFromCloud> fetchMyQAList(String projectId, String targetId, int courseId, int pageIndex,
                int pageSize, String targetType);

        Observable<EleQAReplyCollection> fetchReplyCollection(String projectId, int questionId, int pageIndex, int pageSize);

        Observable<EleQAPostQuestionFeedback> postQuestion(String projectId, String targetId, String courseId, int chapterId,
                String content, String targetType);

        Observable<EleQAPostReplyFeedback> postReply(String projectId, int questionId, String content);

        /**
         * The isReply flag goes with each edit or delete, whether of a question or of a reply.
         */
        Observable<EleQACommitFeedback> reviseQuestion(String projectId, int questionId, String content, boolean isReply);

        Observable<EleQACommitFeedback> reviseReply(String projectId, int replyId, String content, boolean isReply);

        Observable<EleQACommitFeedback> deleteQuestion(String projectId, int questionId, boolean isReply);

        Observable<EleQACommitFeedback> deleteReply(String projectId, int replyId, boolean isReply);
    }

    /**
     * Exams of activities and trainings: server time, today's exam and the exam ranking.
     */
    public interface ExamService {
        Observable<EleServerTime> getServerTime();

        Observable<EleExamTodayInfo> getExamTodayInfo(String projectId, String activityId);

        /**
         * ClientApi.getTrainExamRank takes the same arguments, with the exam id as a path segment.
         */
        Observable<EleExamRank> getTrainExamRank(String projectId, String trainId, String targetExamId, String rankType,
                int offset, int limit);
    }

    /**
     * Only the last-result call has the fromServer choice; the best-result call does not.
     */
    public interface ExerciseService {
        Observable<EleExerciseResult> getUserLastExerciseResult(String projectId, String trainId, String courseId,
                String unitId, int type, boolean fromServer);

        Observable<EleExerciseBestResult> getUserBestExerciseResult(String projectId, String trainId, String courseId,
                String unitId, int type);
    }

    /**
     * Shared helpers: the image resource for an image url.
     */
    public interface CommonService {
        Observable<EleImImageResource> getImageResource(String imageUrl);
    }

    private final ProjectService projectService;
    private final CourseService courseService;
    private final TrainService trainService;
    private final JobService jobService;
    private final QAService qaService;
    private final ExamService examService;
    private final ExerciseService exerciseService;
    private final CommonService commonService;

    /**
     * The services are stored as given; a null one is returned as null by its getter.
     */
    public ElearningDataLayer(ProjectService projectService, CourseService courseService, TrainService trainService,
            JobService jobService, QAService qaService, ExamService examService, ExerciseService exerciseService,
            CommonService commonService) {
        this.projectService = projectService;
        this.courseService = courseService;
        this.trainService = trainService;
        this.jobService = jobService;
        this.qaService = qaService;
        this.examService = examService;
        this.exerciseService = exerciseService;
        this.commonService = commonService;
    }

    public ProjectService getProjectService() {
        return projectService;
    }

    public CourseService getCourseService() {
        return courseService;
    }

    public TrainService getTrainService() {
        return trainService;
    }

    public JobService getJobService() {
        return jobService;
    }

    public QAService getQAService() {
        return qaService;
    }

    public ExamService getExamService() {
        return examService;
    }

    public ExerciseService getExerciseService() {
        return exerciseService;
    }

    public CommonService getCommonService() {
        return commonService;
    }
}
