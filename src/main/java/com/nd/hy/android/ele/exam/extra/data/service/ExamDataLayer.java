/*
 * Wraps one ExamService, the contract for the exam data calls, so that callers can obtain it
 * through getExamService. Each ExamService method hands back its result as an RxJava Observable,
 * and the implementation is chosen by whoever constructs the layer.
 */
package com.nd.hy.android.ele.exam.extra.data.service;

import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.UserExamRanking;

import rx.Observable;

public class ExamDataLayer {

    public ExamService getExamService() {
        return examService;
    }

    /**
     * Package-private, so code in this package may swap the service after construction; the getter
     * reflects any such change.
     */
    ExamService examService;

    public ExamDataLayer(ExamService testService) {
        examService = testService;
    }

    public interface ExamService {
        Observable<ExamList> getExamList();

        /**
         * Paged queries take page and size as separate ints; whether pages count from zero or one
         * is set by the implementation, not here.
         */
        Observable<ExamRankingPageResult> getExamRankingList(String eid,
                                                             int page,
                                                             int size);

        Observable<UserExamRanking> getExamUserRanking(
                String eid,
                String uid);

        Observable<HistoryPageResult> getExamsHistory(String cid,
                                                      String userId,
                                                      int page,
                                                      int size);

        Observable<ExercisePageResult> getExerciseList(int page,
                                                       int size);

        Observable<ExamCandidate> enrollExam(String eid,
                                                  ExamCandidateCreate examInfo);
    }
}
