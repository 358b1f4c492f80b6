/*
 * Serves training data through onService, so each call subscribes on the manager's scheduler and
 * answers on the main thread. Most fetches tag the answer with the current user plus the request's
 * keys (training, exam, scene) and store it through a ModelDao under criteria built from those
 * keys, keeping one cached copy per key set. Paged calls store only their first page, and searches
 * with a title or filter store nothing. Enrolment, course choice, rating and server-time calls
 * pass straight through. Only getTrainInfo turns a null answer into an EmptyDataException.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.utils.EncodeUtil;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Action1;

/** Trainings: search, details, enrolment, elective courses, ratings, learners, ranking and exams. */
public class EleTrainManager extends EleServiceManager implements ElearningDataLayer.TrainService {

    @Override
    public Observable<TrainInfo> getTrainInfo(String projectId, final String trainId) {
        return onService(getClientApi().getTrainInfoAndCourses(projectId, trainId).doOnNext(new Action1<TrainInfo>() {
            @Override
            public void call(TrainInfo data) {
                // Throwing inside doOnNext ends the stream with an error, so the caller gets
                // EmptyDataException instead of a null training, and nothing is stored.
                if (data == null) {
                    throw new EmptyDataException();
                }
                data.setUserId(getUserId());
                // The criteria key on user and training id, so each training keeps its own cached
                // details.
                new ModelDao<>(TrainInfo.class, ProviderCriteriaFactory.createPublicCourseCriteria(getUserId(), trainId))
                        .update(data);
            }
        }));
    }

    @Override
    public Observable<TrainSearchCondition> getTrainSearchCondition(String projectId) {
        return onService(getClientApi().getTrainSearchCondition(projectId).doOnNext(new Action1<TrainSearchCondition>() {
            @Override
            public void call(TrainSearchCondition data) {
                // An empty or missing item list leaves the stored search conditions untouched
                // rather than clearing them.
                if (data != null && data.getItems() != null && !data.getItems().isEmpty()) {
                    for (TrainSearchConditionItem item : data.getItems()) {
                        item.setUserId(getUserId());
                    }
                    new ModelDao<>(TrainSearchConditionItem.class, ProviderCriteriaFactory.createUserCriteria(getUserId()))
                            .updateList(data.getItems(), 0);
                }
            }
        }));
    }

    /** A page of trainings whose title holds the text; an unsorted first page without a title is cached. */
    @Override
    public Observable<TrainSearchList> getTrainSearchList(String projectId, Integer offset, Integer limit, String orderby,
            String title) {
        // A titled search skips the cache, so typed searches do not overwrite the cached default
        // list.
        if (title != null && !title.isEmpty()) {
            return onService(getClientApi().getTrainSearchListByTitle(projectId, offset, limit, orderby, title));
        }
        // With a null or empty title the same endpoint is called, and the page is cached if it is
        // also the first, unsorted one.
        return onService(getClientApi().getTrainSearchListByTitle(projectId, offset, limit, orderby, title)
                .doOnNext(cacheFirstPage(offset, orderby)));
    }

    /** A page of trainings of the filter's options; an unsorted, unfiltered first page is cached. */
    @Override
    public Observable<TrainSearchList> getTrainSearchList(String projectId, Integer offset, Integer limit, String orderby,
            Map<String, String> filterCondition) {
        // No filter means the plain list; its first unsorted page is cached through the same
        // cacheFirstPage as the title-less search, so both write one row per user.
        if (filterCondition == null || filterCondition.isEmpty()) {
            return onService(getClientApi().getTrainSearchListWithoutCids(projectId, offset, limit, orderby)
                    .doOnNext(cacheFirstPage(offset, orderby)));
        }
        // The filter's values, not its keys, are joined in the map's iteration order, each passed
        // through EncodeUtil.encodeString; for values a and b this gives the text a&cids=b.
        StringBuilder cids = new StringBuilder();
        for (String value : filterCondition.values()) {
            // The separator is added only before the second and later values, so a single value
            // gives just its encoded text.
            if (cids.length() > 0) {
                cids.append("&cids=");
            }
            cids.append(EncodeUtil.encodeString(value));
        }
        // Filtered pages are never cached.
        return onService(getClientApi().getTrainSearchListByCids(projectId, offset, limit, orderby, cids.toString()));
    }

    private Action1<TrainSearchList> cacheFirstPage(final Integer offset, final String orderby) {
        return new Action1<TrainSearchList>() {
            @Override
            public void call(TrainSearchList data) {
                // A null offset counts as the first page, and any sort order skips the cache:
                // offset 0 with orderby null is stored, but offset 0 with a non-empty orderby is
                // not.
                if (data != null && (offset == null || offset == 0) && (orderby == null || orderby.isEmpty())) {
                    data.setUserId(getUserId());
                    new ModelDao<>(TrainSearchList.class, ProviderCriteriaFactory.createUserCriteria(getUserId())).update(data);
                }
            }
        };
    }

    @Override
    public Observable<RegFieldsResult> getRegFields(String projectId, int trainId) {
        // The enrolment form fields, the user's previous answers and the save call go straight to
        // the old client API without caching.
        return onService(getOldClientApi().getRegFields(projectId, trainId));
    }

    @Override
    public Observable<LastEnrollInfoResult> getUserFieldsInfo(String projectId, int trainId) {
        return onService(getOldClientApi().getUserFieldsInfo(projectId, trainId));
    }

    @Override
    public Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String projectId, int trainId, EnrollSavemodel model) {
        return onService(getOldClientApi().saveUserEnrollinfo(projectId, trainId, model));
    }

    @Override
    public Observable<String> autoEntroll(String projectId, Integer trainId) {
        // The enrolment result is dropped and mapped to an empty string, so callers learn only
        // whether the call succeeded or failed.
        return onService(getOldClientApi().autoEnroll(projectId, trainId).map(new Func1<SaveuserenrollinfoResult, String>() {
            @Override
            public String call(SaveuserenrollinfoResult result) {
                return "";
            }
        }));
    }

    @Override
    public Observable<List<DeptType>> getDepartmentTypeTree(String projectId) {
        // The department tree is returned as fetched and not stored.
        return onService(getOldClientApi().getDepartmentTypeTree(projectId));
    }

    @Override
    public Observable<String> saveChoseCourse(String projectId, String trainId, EleCoursePickSaveModel saveModel) {
        // Saving chosen courses and adding a rating store nothing locally, so cached training
        // details and rating pages stay as they were until fetched again.
        return onService(getClientApi().saveChoseCourse(projectId, trainId, saveModel));
    }

    @Override
    public Observable<String> addTrainingRating(String projectId, String trainId, EleTrainingRatingAddRatingRecord record) {
        return onService(getClientApi().addTrainingRating(projectId, trainId, record));
    }

    /** A page of a training's ratings; the page of the intro (scene 1) and first pages are cached. */
    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(String projectId, final String trainId,
            final Integer offset, Integer limit, String userId, final int scene) {
        return onService(getClientApi().fetchTrainingRatingList(projectId, trainId, offset, limit, userId)
                .doOnNext(new Action1<EleTrainingRatingListFromCloud>() {
                    @Override
                    public void call(EleTrainingRatingListFromCloud data) {
                        // Scene 1 is cached at any offset, and other scenes only at a null or zero
                        // offset; for scene 2 and offset 10 the page is passed through.
                        if (data != null && (scene == 1 || offset == null || offset == 0)) {
                            String user = getUserId();
                            data.setUserId(user);
                            // The channel value set here is the same one given to the criteria
                            // below, so the stored row matches a later read by that criteria.
                            data.setChannel("channel_train");
                            data.setRateTargetId(trainId);
                            data.setScence(scene);
                            new ModelDao<>(EleTrainingRatingListFromCloud.class,
                                    ProviderCriteriaFactory.createRatingListCriteria(user, "channel_train", trainId, scene))
                                    .update(data);
                        }
                    }
                }));
    }

    @Override
    public Observable<EleTrainLearners> getTrainLearners(String projectId, final String trainId, final int offset, int limit) {
        return onService(getClientApi().getTrainLearners(projectId, trainId, offset, limit).doOnNext(new Action1<EleTrainLearners>() {
            @Override
            public void call(EleTrainLearners data) {
                // Only offset 0 is cached, keyed by user and training, so each training keeps its
                // first page of learners.
                if (data != null && offset == 0) {
                    data.setUserId(getUserId());
                    data.setTrainId(trainId);
                    new ModelDao<>(EleTrainLearners.class,
                            ProviderCriteriaFactory.createUserCriteria(getUserId()).addEq("train_id", trainId)).update(data);
                }
            }
        }));
    }

    /** Last week's ranking of a training's learners (the first 100). */
    @Override
    public Observable<EleTrainRankCollection> getTrainRankBoardLastWeek(String projectId, final String trainId) {
        // Offset 0 and limit 100 are fixed, so every call replaces the same cached row for this
        // user and training.
        return onService(getClientApi().getTrainRankCollection(projectId, trainId, "last_week", 0, 100)
                .doOnNext(new Action1<EleTrainRankCollection>() {
                    @Override
                    public void call(EleTrainRankCollection data) {
                        if (data != null) {
                            data.setUserId(getUserId());
                            data.setTrainId(trainId);
                            new ModelDao<>(EleTrainRankCollection.class,
                                    ProviderCriteriaFactory.createUserCriteria(getUserId()).addEq("train_id", trainId))
                                    .update(data);
                        }
                    }
                }));
    }

    @Override
    public Observable<List<EleExamInfo>> getExamInfoList(String projectId, final String trainId) {
        return onService(getOldClientApi().getExamInfoList(projectId, trainId).doOnNext(new Action1<List<EleExamInfo>>() {
            @Override
            public void call(List<EleExamInfo> data) {
                // A null list stores nothing; an empty list is still passed to updateList under
                // the training's criteria.
                if (data != null) {
                    for (EleExamInfo info : data) {
                        info.setUserId(getUserId());
                        // Each exam is tagged with the training id so the list is keyed by
                        // targetId, matching the criteria below.
                        info.setTargetId(trainId);
                    }
                    new ModelDao<>(EleExamInfo.class,
                            ProviderCriteriaFactory.createUserCriteria(getUserId()).addEq("targetId", trainId))
                            .updateList(data, 0);
                }
            }
        }));
    }

    @Override
    public Observable<EleOnlineExamInfo> getOnlineExamInfo(String projectId, final String trainId, int unitId,
            final int examId, int targetExamId) {
        return onService(getOldClientApi().getOnlineExamInfo(projectId, trainId, unitId, examId, targetExamId)
                .doOnNext(new Action1<EleOnlineExamInfo>() {
                    @Override
                    public void call(EleOnlineExamInfo data) {
                        // Online and offline exam info are each cached per user, training and exam
                        // id; unitId and targetExamId go only to the server.
                        if (data != null) {
                            data.setUserId(getUserId());
                            data.setTargetId(trainId);
                            data.setExamId(examId);
                            new ModelDao<>(EleOnlineExamInfo.class, ProviderCriteriaFactory.createUserCriteria(getUserId())
                                    .addEq("targetId", trainId).addEq("examId", examId)).update(data);
                        }
                    }
                }));
    }

    @Override
    public Observable<EleOfflineExamInfo> getOfflineExamInfo(String projectId, final String trainId, int unitId,
            final int examId, int targetExamId) {
        return onService(getOldClientApi().getOfflineExamInfo(projectId, trainId, unitId, examId, targetExamId)
                .doOnNext(new Action1<EleOfflineExamInfo>() {
                    @Override
                    public void call(EleOfflineExamInfo data) {
                        // The exam id passed in, not one read from the answer, is set on the row
                        // so it matches the criteria's examId.
                        if (data != null) {
                            data.setUserId(getUserId());
                            data.setTargetId(trainId);
                            data.setExamId(examId);
                            new ModelDao<>(EleOfflineExamInfo.class, ProviderCriteriaFactory.createUserCriteria(getUserId())
                                    .addEq("targetId", trainId).addEq("examId", examId)).update(data);
                        }
                    }
                }));
    }

    @Override
    public Observable<EleServerTime> getServerTime() {
        // Same endpoint as the exam manager's getServerTime; nothing is cached.
        return onService(getOldClientApi().getServerTime());
    }
}
