/*
 * Implements the data layer's exam service by passing each call straight to the API from the
 * inherited getExamApi(). Nothing is cached, retried or moved between threads here. Callers such
 * as BaseFragment subscribe through transformSchedulers.
 */
package com.nd.hy.android.ele.exam.extra.data.service.manager;

import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;

import rx.Observable;

/** The e-exam lists over the injected API. */
public class ExamServiceManager extends BaseExamManager implements ExamDataLayer.ExamService {

    /**
     * Returns a new request Observable on every call; subscribing to it twice sends two requests.
     */
    @Override
    public Observable<ExamList> getExamList() {
        return getExamApi().getExamList();
    }

    @Override
    public Observable<ExamRankingPageResult> getExamRankingList(String eid, int page, int size) {
        return getExamApi().getExamRankingList(eid, page, size);
    }

    @Override
    public Observable<UserExamRanking> getExamUserRanking(String eid, String uid) {
        return getExamApi().getExamUserRanking(eid, uid);
    }

    /**
     * cid fills the exam_id path segment and userId fills the user_id query.
     */
    @Override
    public Observable<HistoryPageResult> getExamsHistory(String cid, String userId, int page, int size) {
        return getExamApi().getExamsHistory(cid, userId, page, size);
    }

    @Override
    public Observable<ExercisePageResult> getExerciseList(int page, int size) {
        return getExamApi().getExerciseList(page, size);
    }

    /**
     * The body carries only the user id; the exam comes from eid.
     */
    @Override
    public Observable<ExamCandidate> enrollExam(String eid, ExamCandidateCreate examInfo) {
        return getExamApi().enrollExam(eid, examInfo);
    }
}
