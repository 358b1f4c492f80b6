/*
 * Serves the project's data through onService: each API call subscribes on the manager's scheduler
 * and answers on the main thread. Many calls tag the response with the current user and store it
 * through a ModelDao scoped by user criteria before the answer moves to the main thread, so local
 * loaders can read it back. Paged calls cache only their first page. Search keyword history lives
 * only in a local ActiveAndroid table, and each read and write is wrapped in fromCallable so it
 * runs on the scheduler rather than the caller's thread.
 */
package com.nd.hy.android.elearning.data.manager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/** The project: its channels, home, recommendations, the user's study, ranking and search. */
public class EleProjectManager extends EleServiceManager implements ElearningDataLayer.ProjectService {

    @Override
    public Observable<ProjectIndex> getProjectIndex(String projectId) {
        return onService(getClientApi().getProjectIndex(projectId));
    }

    @Override
    public Observable<ProjectStudyTypes> getProjectStudyTypes(String projectId) {
        return onService(getClientApi().getProjectStudyTypes(projectId).doOnNext(new Action1<ProjectStudyTypes>() {
            @Override
            public void call(ProjectStudyTypes data) {
                // When items is null nothing is written, so earlier channels remain for
                // queryChannelList.
                if (data != null && data.getItems() != null) {
                    String userId = getUserId();
                    for (StudyTypeItem item : data.getItems()) {
                        // Each study-type item gets the user id before the list is written, so
                        // queryChannelList, which reads by the same user criteria, finds them.
                        item.setUserId(userId);
                    }
                    new ModelDao<>(StudyTypeItem.class, ProviderCriteriaFactory.createUserCriteria(userId))
                            .updateList(data.getItems(), 0);
                }
            }
        }));
    }

    @Override
    public List<StudyTypeItem> queryChannelList(String userId) {
        // Reads synchronously on the caller's thread, unlike the other calls here, and returns
        // whatever the last getProjectStudyTypes stored for that user.
        return new ModelDao<>(StudyTypeItem.class, ProviderCriteriaFactory.createUserCriteria(userId)).query();
    }

    @Override
    public Observable<UcOrganizations> getUcOrganizations(String orgId) {
        return onService(getClientApi().getUcOrganizations(orgId));
    }

    @Override
    public Observable<EleFloatIconInfo> getFloatIconInfo(String projectId) {
        return onService(getOldClientApi().getFloatIconInfo(projectId));
    }

    @Override
    public Observable<AreaInfoVersionResult> getAreaInfoVersion() {
        return onService(getOldClientApi().getAreaInfoVersion());
    }

    @Override
    public Observable<AreaInfoResult> getAreaInfo() {
        // The areas replace those kept for the enrolment form's pickers.
        return onService(getOldClientApi().getAreaInfo().doOnNext(new Action1<AreaInfoResult>() {
            @Override
            public void call(AreaInfoResult result) {
                // Only a non-null list is written; a null result or null items leaves the stored
                // areas untouched.
                if (result != null && result.getItems() != null) {
                    // The criteria 1 = 1 with no arguments matches every row, so the areas are not
                    // scoped by user.
                    new ModelDao<AreaInfo>(AreaInfo.class, "1 = 1", new String[0]).updateList(result.getItems(), 0);
                }
            }
        }));
    }

    @Override
    public Observable<String> userCheck(String projectId, int type) {
        return onService(getOldClientApi().userCheck(projectId, type));
    }

    @Override
    public Observable<EleRecommends> getRecommends(String projectId) {
        return onService(getClientApi().getRecommends(projectId).doOnNext(new Action1<EleRecommends>() {
            @Override
            public void call(EleRecommends data) {
                // The recommendations, banner, tags and study overview each keep one object per
                // user, written under the user criteria on every non-null answer.
                if (data != null) {
                    data.setUserId(getUserId());
                    new ModelDao<>(EleRecommends.class, ProviderCriteriaFactory.createUserCriteria(getUserId())).update(data);
                }
            }
        }));
    }

    @Override
    public Observable<EleRecommendsBanner> getRecommendsBanner(String projectId) {
        return onService(getClientApi().getRecommendsBanner(projectId).doOnNext(new Action1<EleRecommendsBanner>() {
            @Override
            public void call(EleRecommendsBanner data) {
                if (data != null) {
                    data.setUserId(getUserId());
                    new ModelDao<>(EleRecommendsBanner.class, ProviderCriteriaFactory.createUserCriteria(getUserId()))
                            .update(data);
                }
            }
        }));
    }

    @Override
    public Observable<EleRecommendTag> getRecommendsTag(String projectId) {
        return onService(getClientApi().getRecommendsTag(projectId).doOnNext(new Action1<EleRecommendTag>() {
            @Override
            public void call(EleRecommendTag data) {
                if (data != null) {
                    data.setUserId(getUserId());
                    new ModelDao<>(EleRecommendTag.class, ProviderCriteriaFactory.createUserCriteria(getUserId())).update(data);
                }
            }
        }));
    }

    @Override
    public Observable<EleStudyMineAll> getStudyMine(String projectId, int pageSize) {
        return onService(getClientApi().getStudyMine(projectId, pageSize).doOnNext(new Action1<EleStudyMineAll>() {
            @Override
            public void call(EleStudyMineAll data) {
                if (data != null) {
                    data.setUserId(getUserId());
                    new ModelDao<>(EleStudyMineAll.class, ProviderCriteriaFactory.createUserCriteria(getUserId())).update(data);
                }
            }
        }));
    }

    /** A page of the user's study of a group; the first page (no cursor) is cached. */
    @Override
    public Observable<EleStudyMine> getStudyMineSearch(String projectId, final int group, int pageSize,
            final Integer lastSingleCourseId, final Integer lastJobId, final Integer lastTrainId,
            final Integer lastCloudCourseId) {
        return onService(getClientApi().getStudyMineSearch(projectId, group, pageSize, lastSingleCourseId, lastJobId,
                lastTrainId, lastCloudCourseId).doOnNext(new Action1<EleStudyMine>() {
            @Override
            public void call(EleStudyMine data) {
                // A page counts as the first only when all four cursors are null; giving any one
                // of them, for example lastJobId 12, skips the cache.
                if (data != null && lastSingleCourseId == null && lastJobId == null && lastTrainId == null
                        && lastCloudCourseId == null) {
                    data.setUserId(getUserId());
                    data.setGroup(group);
                    // The group is added to the criteria so each study group keeps its own cached
                    // first page.
                    new ModelDao<>(EleStudyMine.class,
                            ProviderCriteriaFactory.createUserCriteria(getUserId()).addEq("study_group", group)).update(data);
                }
            }
        }));
    }

    @Override
    public Observable<String> CancleEnroll(String projectId, String trainId) {
        return onService(getClientApi().cancleTrainEnroll(projectId, trainId));
    }

    /** A page of the study ranking; the first page is cached. */
    @Override
    public Observable<EleStudyLearnRank> getStudyLearnRank(String projectId, final String rankType, final int offset,
            int limit) {
        return onService(getClientApi().getStudyLearnRank(projectId, rankType, offset, limit)
                .doOnNext(new Action1<EleStudyLearnRank>() {
                    @Override
                    public void call(EleStudyLearnRank data) {
                        // Only offset 0 is cached, under the user and rank type, so each rank type
                        // keeps one first page.
                        if (data != null && offset == 0) {
                            data.setUserId(getUserId());
                            data.setRankType(rankType);
                            new ModelDao<>(EleStudyLearnRank.class,
                                    ProviderCriteriaFactory.createUserCriteria(getUserId()).addEq("rank_type", rankType))
                                    .update(data);
                        }
                    }
                }));
    }

    /**
     * Search results are not stored; each call goes straight to the server.
     */
    @Override
    public Observable<EleGlobalSearchVo> globalSearch(String projectId, int offset, int limit, String orderby, String keyword) {
        return onService(getClientApi().globalSearch(projectId, offset, limit, orderby, keyword));
    }

    /** The user's searched keywords, the latest first. */
    @Override
    public Observable<List<SearchKeywordHistory>> getSearchKeywordHistory(final String userId) {
        // The query runs only when subscribed, on the manager's scheduler, and the list comes back
        // on the main thread.
        return onService(Observable.fromCallable(new Callable<List<SearchKeywordHistory>>() {
            @Override
            public List<SearchKeywordHistory> call() {
                // Newest first because saveSearchKeyword stamps each row with the current time in
                // milliseconds.
                return new Select().from(SearchKeywordHistory.class).where("user_id = ?", userId)
                        .orderBy("time DESC").execute();
            }
        }));
    }

    /** Keeps a searched keyword as the user's latest. */
    @Override
    public Observable<Boolean> saveSearchKeyword(final String userId, final String keyword) {
        // The callable runs on subscribe, so nothing is written until the caller subscribes.
        return onService(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Removing the same keyword first keeps each keyword once per user; a repeated
                // search moves it to the top with a fresh time instead of adding a duplicate.
                new Delete().from(SearchKeywordHistory.class).where("user_id = ? AND keyword = ?", userId, keyword).execute();
                SearchKeywordHistory history = new SearchKeywordHistory();
                history.setUserId(userId);
                history.setKeyword(keyword);
                history.setTime(System.currentTimeMillis());
                // Returns true on success; an exception from the delete or save reaches the caller
                // as an error through fromCallable.
                history.save();
                return true;
            }
        }));
    }

    @Override
    public Observable<Boolean> cleanSearchKeywordHistory(final String userId) {
        return onService(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Deletes every keyword row of this user; other users' histories stay.
                new Delete().from(SearchKeywordHistory.class).where("user_id = ?", userId).execute();
                return true;
            }
        }));
    }

    @Override
    public Observable<Boolean> cleanItemSearchKeywordHistory(final String userId, final String keyword) {
        return onService(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Removes one keyword for this user; if it is absent, the delete matches nothing
                // and true is still returned.
                new Delete().from(SearchKeywordHistory.class).where("user_id = ? AND keyword = ?", userId, keyword).execute();
                return true;
            }
        }));
    }

    @Override
    public Observable<EleImImageResource> getImImgeResourse(String imageUrl) {
        return onService(getClientApi().getImImageResource(imageUrl));
    }

    @Override
    public Observable<EleProjectDomain> getProjectInfo(String projectId) {
        return onService(getClientApi().getProjectInfo(projectId));
    }
}
