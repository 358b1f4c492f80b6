/*
 * Wraps the exam endpoints of the two client APIs in onService, so each call subscribes on the
 * manager's scheduler and answers on the main thread. Only the ranking call writes to the local
 * store. It tags a first page (offset 0) with the user, target exam and rank type, then stores it
 * under criteria of those three keys, so one cached page exists per exam and rank type. Later
 * pages pass through uncached.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import rx.Observable;
import rx.functions.Action1;

/** Exams: the server's time, the exam of an activity, and an exam's ranking. */
public class EleExamManager extends EleServiceManager implements ElearningDataLayer.ExamService {

    @Override
    public Observable<EleServerTime> getServerTime() {
        return onService(getOldClientApi().getServerTime());
    }

    @Override
    public Observable<EleExamTodayInfo> getExamTodayInfo(String projectId, String activityId) {
        return onService(getClientApi().getExamTodayInfo(projectId, activityId));
    }

    /** A page of an exam's ranking; the first page is cached. */
    @Override
    public Observable<EleExamRank> getTrainExamRank(String projectId, String trainId, final String targetExamId,
            final String rankType, final int offset, int limit) {
        return onService(getClientApi().getTrainExamRank(projectId, trainId, targetExamId, rankType, offset, limit)
                .doOnNext(new Action1<EleExamRank>() {
                    @Override
                    public void call(EleExamRank data) {
                        // Pages past the first are not stored, so for offset 20 the page reaches
                        // the caller while the cached first page stays as it was.
                        if (data != null && offset == 0) {
                            data.setUserId(getUserId());
                            data.setTargetExamId(targetExamId);
                            data.setRankType(rankType);
                            new ModelDao<>(EleExamRank.class, ProviderCriteriaFactory.createUserCriteria(getUserId())
                                    .addEq("target_exam_id", targetExamId).addEq("rank_type", rankType)).update(data);
                        }
                    }
                }));
    }
}
