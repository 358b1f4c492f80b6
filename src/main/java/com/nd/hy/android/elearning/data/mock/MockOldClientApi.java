/*
 * Implements OldClientApi for mock mode, where every method returns null instead of an Observable.
 * Unlike the answers built with BaseMockData.buildResult, no EmptyDataException error is emitted,
 * so a caller has to check for null before chaining operators on or subscribing to a result. No
 * state is kept: the constructor drops its Context and every call ignores its arguments, so calls
 * may come in any order and any number of times.
 */
package com.nd.hy.android.elearning.data.mock;

import android.content.Context;

import com.nd.hy.android.elearning.data.client.OldClientApi;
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
import com.nd.hy.android.elearning.data.model.exam.EleExamScoreInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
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
import retrofit.mime.TypedInput;
import rx.Observable;

/** The mock of the older API: the mock data holds nothing for it, so no call answers. */
public class MockOldClientApi extends BaseMockData implements OldClientApi {

    /**
     * The Context is neither stored nor read, so the mock keeps no reference to it and holds no
     * state.
     */
    public MockOldClientApi(Context context) {
    }

    /**
     * None of the seven query arguments, ids, video type and quality, document type or depth,
     * changes the result; any catalog request gives null.
     */
    @Override
    public Observable<List<Catalog>> getCatalogAll(String projectId, String targetId, String courseId, int videoType, int videoQuality, int documentType, int depth) {
        return null;
    }

    /**
     * The reported seconds are dropped; no document progress is recorded, so a later read through
     * this mock cannot reflect it.
     */
    @Override
    public Observable<ProgressResult> postDocProgress(String projectId, String targetId, String courseId, String documentId, String taskId, Integer seconds) {
        return null;
    }

    /**
     * The TypedInput body is never opened or read.
     */
    @Override
    public Observable<List<ProgressResult>> postMultiVideoProgress(String projectId, TypedInput urls) {
        return null;
    }

    /**
     * Study progress uploads are discarded in the same way; the target type and vs strings are not
     * checked.
     */
    @Override
    public Observable<ProgressResultV2> uploadStudyProgress(String projectId, String targetId, String courseId, String videoId, String vs, String taskId, String targetType) {
        return null;
    }

    @Override
    public Observable<TargetIdItem> getChannelTargetId(String projectId, String channel) {
        return null;
    }

    /**
     * No float icon data exists in mock mode, whatever projectId is passed.
     */
    @Override
    public Observable<EleFloatIconInfo> getFloatIconInfo(String projectId) {
        return null;
    }

    /**
     * Neither area call yields a version number or an item list, so there is nothing to compare
     * versions against.
     */
    @Override
    public Observable<AreaInfoVersionResult> getAreaInfoVersion() {
        return null;
    }

    @Override
    public Observable<AreaInfoResult> getAreaInfo() {
        return null;
    }

    /**
     * The check type is not examined; every value, valid or not, gives null.
     */
    @Override
    public Observable<String> userCheck(String projectId, int type) {
        return null;
    }

    /**
     * The enrollment calls from here through getDepartmentTypeTree neither read nor keep trainId
     * or the EnrollSavemodel, so a save made through the mock leaves no trace for
     * getUserFieldsInfo to return.
     */
    @Override
    public Observable<RegFieldsResult> getRegFields(String projectId, int trainId) {
        return null;
    }

    @Override
    public Observable<LastEnrollInfoResult> getUserFieldsInfo(String projectId, int trainId) {
        return null;
    }

    @Override
    public Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String projectId, int trainId, EnrollSavemodel model) {
        return null;
    }

    /**
     * trainId is a boxed Integer here, but since it is never read, a null value causes no unboxing
     * error.
     */
    @Override
    public Observable<SaveuserenrollinfoResult> autoEnroll(String projectId, Integer trainId) {
        return null;
    }

    @Override
    public Observable<List<DeptType>> getDepartmentTypeTree(String projectId) {
        return null;
    }

    /**
     * The exam calls through submitExamPaper produce no list, paper or score; submitted answers
     * are ignored and not counted.
     */
    @Override
    public Observable<List<EleExamInfo>> getExamInfoList(String projectId, String trainId) {
        return null;
    }

    @Override
    public Observable<EleOnlineExamInfo> getOnlineExamInfo(String projectId, String trainId, int unitId, int examId, int targetExamId) {
        return null;
    }

    @Override
    public Observable<EleOfflineExamInfo> getOfflineExamInfo(String projectId, String trainId, int unitId, int examId, int targetExamId) {
        return null;
    }

    @Override
    public Observable<EleExamPrePaperInfo> startExam(String projectId, String trainId, int examId, int targetExamId) {
        return null;
    }

    @Override
    public Observable<EleExamScoreInfo> submitExamPaper(String projectId, String paperId, List<EleExamAnswer> answers) {
        return null;
    }

    /**
     * No server time is given, so nothing here can be used to sync a clock.
     */
    @Override
    public Observable<EleServerTime> getServerTime() {
        return null;
    }

    /**
     * The exercise calls through getUserBestExerciseResult share one rule: the unit and type
     * arguments select nothing, and answers handed to submitExercise are not kept, so neither the
     * last nor the best result reflects them.
     */
    @Override
    public Observable<EleExercisePaper> getExercisePaper(String projectId, String trainId, String courseId, String unitId, int type) {
        return null;
    }

    @Override
    public Observable<EleExerciseResult> submitExercise(String projectId, String trainId, String courseId, String unitId, int type, List<EleEduUserAnswer> answers) {
        return null;
    }

    @Override
    public Observable<EleExerciseResult> getUserLastExerciseResult(String projectId, String trainId, String courseId, String unitId, int type) {
        return null;
    }

    @Override
    public Observable<EleExerciseBestResult> getUserBestExerciseResult(String projectId, String trainId, String courseId, String unitId, int type) {
        return null;
    }

    /**
     * Paging arguments are not checked; any pageIndex or pageSize, even zero or negative, gives
     * the same null.
     */
    @Override
    public Observable<EleQAListFromCloud> fetchCourseQAList(String projectId, String targetId, int courseId, int pageIndex, int pageSize, String targetType) {
        return null;
    }

    @Override
    public Observable<EleQAListFromCloud> fetchMyQAList(String projectId, String targetId, int courseId, int pageIndex, int pageSize, String targetType) {
        return null;
    }

    @Override
    public Observable<EleQAReplyCollection> fetchReplyCollection(String projectId, int questionId, int pageIndex, int pageSize) {
        return null;
    }

    /**
     * Posting a question or reply writes nothing, so a following list fetch shows no new entry.
     */
    @Override
    public Observable<EleQAPostQuestionFeedback> postQuestion(String projectId, String targetId, String courseId, int chapterId, String content, String targetType) {
        return null;
    }

    @Override
    public Observable<EleQAPostReplyFeedback> postReply(String projectId, int questionId, String content) {
        return null;
    }

    /**
     * Revisions and deletions act on no stored data, so the id passed need not exist.
     */
    @Override
    public Observable<EleQACommitFeedback> reviseQuestion(String projectId, int questionId, String content) {
        return null;
    }

    @Override
    public Observable<EleQACommitFeedback> reviseReply(String projectId, int replyId, String content) {
        return null;
    }

    @Override
    public Observable<EleQACommitFeedback> deleteQuestion(String projectId, int questionId) {
        return null;
    }

    @Override
    public Observable<EleQACommitFeedback> deleteReply(String projectId, int replyId) {
        return null;
    }
}
