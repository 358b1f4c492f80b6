/*
 * Implements the course service by wrapping each remote call in an RxJava Observable that
 * subscribes on the injected scheduler and delivers on Android's main thread. Many calls add a
 * doOnNext step that stamps the current user id, or target and course ids, onto the response and
 * writes it through ModelDao under criteria from ProviderCriteriaFactory, so a local store mirrors
 * the latest server data. Several of these steps turn a null payload into an EmptyDataException,
 * which reaches subscribers as onError. Search and rating lists are stored only for selected first
 * pages, and uploadStudyProgress is the one synchronous call, blocking until a value arrives.
 */
package com.nd.hy.android.elearning.data.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.utils.EncodeUtil;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedInput;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EleCourseManager extends BaseEleDataManager implements ElearningDataLayer.CourseService {

    /**
     * Log tag passed to Logger.e when encoding a filter value fails.
     */
    private static final String TAG = EleCourseManager.class.getSimpleName();

    @Override
    public Observable<ProjectCourseInfo> getProjectCourse(String projectId, String courseId) {
        // doOnNext sits before observeOn, so the save runs on the thread that emits the response,
        // not the main thread, and finishes before the item is handed to subscribers.
        return this.getClientApi().getProjectCourse(projectId, courseId)
                .doOnNext(new Action1<ProjectCourseInfo>() {
                    @Override
                    public void call(ProjectCourseInfo data) {
                        if (data == null) {
                            // An exception thrown inside doOnNext is turned by RxJava into
                            // onError, so a null response reaches subscribers as an error and
                            // nothing is saved.
                            throw new EmptyDataException();
                        }
                        saveProjectCourse(getUserId(), data);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the user id onto the course and writes it under public-course criteria keyed by user
     * and item id; the numeric item id becomes text through String.valueOf, so item 42 is matched
     * as "42".
     */
    private void saveProjectCourse(String userId, ProjectCourseInfo data) {
        if (data != null) {
            data.setUserId(userId);
            new ModelDao<>(ProjectCourseInfo.class,
                    ProviderCriteriaFactory.createPublicCourseCriteria(userId, String.valueOf(data.getItemId())))
                    .update(data);
        }
    }

    @Override
    public Observable<ElePublicCourseInfo> getPublicCourseInfo(String projectId, String courseId) {
        // Same fetch, null check and save pattern as getProjectCourse, applied to the public
        // course info type.
        return this.getClientApi().getPublicCourseInfo(projectId, courseId)
                .doOnNext(new Action1<ElePublicCourseInfo>() {
                    @Override
                    public void call(ElePublicCourseInfo data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        savePublicCourseInfo(getUserId(), data);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleCloudCourseInfo> getCloudCourseInfo(String projectId, String courseId) {
        // Same pattern again for cloud course info, stored through saveCloudCourseInfo.
        return this.getClientApi().getCloudCourseInfo(projectId, courseId)
                .doOnNext(new Action1<EleCloudCourseInfo>() {
                    @Override
                    public void call(EleCloudCourseInfo data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        saveCloudCourseInfo(getUserId(), data);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike saveProjectCourse, the item id is passed to the public-course criteria as it is, with
     * no String.valueOf conversion.
     */
    private void saveCloudCourseInfo(String userId, EleCloudCourseInfo data) {
        if (data != null) {
            data.setUserId(userId);
            new ModelDao<>(EleCloudCourseInfo.class,
                    ProviderCriteriaFactory.createPublicCourseCriteria(userId, data.getItemId()))
                    .update(data);
        }
    }

    /**
     * Uses user-course criteria rather than public-course criteria; getItemId() must be non-null
     * because intValue() unboxes it.
     */
    private void savePublicCourseInfo(String userId, ElePublicCourseInfo data) {
        if (data != null) {
            data.setUserId(userId);
            new ModelDao<>(ElePublicCourseInfo.class,
                    ProviderCriteriaFactory.createUserCourseCriteria(userId, data.getItemId().intValue()))
                    .update(data);
        }
    }

    @Override
    public Observable<ElePublicCourseEnrollResult> publicCourseEnroll(String projectId, String courseId) {
        // The enroll result is only moved between threads; nothing is checked or stored.
        return this.getClientApi().publicCourseEnroll(projectId, courseId)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Catalog>> getCatalogAll(final String projectId, final String targetId, final String courseId,
            int videoType, int videoQuality, int documentType, int depth) {
        // Served by the old client; projectId goes only to the request, while targetId and
        // courseId are final because the callback captures them to key the stored catalogs.
        return this.getOldClientApi().getCatalogAll(projectId, targetId, courseId, videoType, videoQuality,
                documentType, depth)
                .doOnNext(new Action1<List<Catalog>>() {
                    @Override
                    public void call(List<Catalog> data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        saveCatalogs(targetId, courseId, data);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ProgressResult> postDocProgress(String pid, String targetId, String courseId, String documentId,
            String tarskId, Integer seconds) {
        // The progress result is only checked for null, turning a null into an error; nothing is
        // stored.
        return this.getOldClientApi()
                .postDocProgress(pid, targetId, courseId, documentId, tarskId, seconds)
                .doOnNext(new Action1<ProgressResult>() {
                    @Override
                    public void call(ProgressResult data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ProgressResult>> postMultiVideoProgress(String pid, TypedInput urls) {
        // Subscribes on RxJava's io scheduler instead of the injected one, and the empty callback
        // does no null check, so a null list reaches subscribers as a normal item.
        return this.getOldClientApi()
                .postMultiVideoProgress(pid, urls)
                .doOnNext(new Action1<List<ProgressResult>>() {
                    @Override
                    public void call(List<ProgressResult> data) {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CourseSearchCondition> getCourseSearchCondition(String projectId) {
        // Stores the condition items for the current user, replacing the list through updateList
        // with 0 as its second argument. A null response or an empty item list leaves the store
        // untouched and is not an error. The id comes from getUserProvider().getUserId(), so a
        // provider must already be set here, whereas getUserId() would fall back to an empty
        // string.
        return this.getClientApi().getCourseSearchCondition(projectId)
                .doOnNext(new Action1<CourseSearchCondition>() {
                    @Override
                    public void call(CourseSearchCondition data) {
                        if (data != null) {
                            List<CourseSearchConditionItem> list = data.getItems();
                            if (list != null && !list.isEmpty()) {
                                String userId = getUserProvider().getUserId();
                                for (CourseSearchConditionItem item : list) {
                                    item.setUserId(userId);
                                }
                                new ModelDao<>(CourseSearchConditionItem.class,
                                        ProviderCriteriaFactory.createUserCriteria(userId))
                                        .updateList(list, 0);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CourseSearchList> getCourseSearchList(final String projectId, final Integer offset,
            final Integer limit, final String orderby, final String title) {
        // offset is unboxed by the comparison inside the callback, so it must be non-null.
        return this.getClientApi().getCourseSearchListByTitle(projectId, offset, limit, orderby, title)
                .doOnNext(new Action1<CourseSearchList>() {
                    @Override
                    public void call(CourseSearchList data) {
                        // Only the first page with default ordering and no title is cached; later
                        // pages, custom orderings and title searches pass through without touching
                        // the database.
                        if (offset == 0 && TextUtils.isEmpty(orderby) && TextUtils.isEmpty(title)) {
                            String userId = getUserId();
                            saveCourseSearchList(userId, data);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CourseSearchList> getCourseSearchList(final String projectId, final Integer offset,
            final Integer limit, final String orderby, final Map<String, String> filterCondition) {
        // Only map values are sent; keys are ignored. Values are joined with "&cids=" after
        // EncodeUtil.encodeString, so encoded values x, y and z become "x&cids=y&cids=z", in the
        // map's iteration order. filterCondition must be non-null, since entrySet() is called on
        // it directly.
        StringBuilder condBuilder = new StringBuilder("");
        List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(filterCondition.entrySet());
        for (int i = 0; i < entryList.size(); i++) {
            if (i == 0) {
                condBuilder.append(EncodeUtil.encodeString(entryList.get(i).getValue()));
            } else {
                condBuilder.append("&cids=");
                condBuilder.append(EncodeUtil.encodeString(entryList.get(i).getValue()));
            }
        }
        String condStr = condBuilder.toString();

        // A non-empty map selects the endpoint that takes the cids string, and an empty map
        // selects the endpoint without it.
        return (entryList.size() > 0) ? this.getClientApi()
                .getCourseSearchListByCids(projectId, offset, limit, orderby, condStr)
                .doOnNext(new Action1<CourseSearchList>() {
                    @Override
                    public void call(CourseSearchList data) {
                        if (offset == 0 && TextUtils.isEmpty(orderby)
                                && (filterCondition == null || filterCondition.size() == 0)) {
                            String userId = getUserId();
                            saveCourseSearchList(userId, data);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())

                : this.getClientApi().getCourseSearchListWithoutCids(projectId, offset, limit, orderby)
                        .doOnNext(new Action1<CourseSearchList>() {
                            @Override
                            public void call(CourseSearchList data) {
                                // In this branch the map is empty, so the first page with no
                                // ordering is stored in the same per-user CourseSearchList entry
                                // that the title search writes to.
                                if (offset == 0 && TextUtils.isEmpty(orderby)
                                        && (filterCondition == null || filterCondition.size() == 0)) {
                                    String userId = getUserId();
                                    saveCourseSearchList(userId, data);
                                }
                            }
                        })
                        .subscribeOn(getScheduler())
                        .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(String projectId) {
        // Mirrors getCourseSearchCondition for cloud condition items, with the same empty-list
        // skip and the same need for a set user provider.
        return this.getClientApi().getCloudCourseSearchCondition(projectId)
                .doOnNext(new Action1<CloudCourseSearchCondition>() {
                    @Override
                    public void call(CloudCourseSearchCondition data) {
                        if (data != null) {
                            List<CloudCourseSearchConditionItem> list = data.getItems();
                            if (list != null && !list.isEmpty()) {
                                String userId = getUserProvider().getUserId();
                                for (CloudCourseSearchConditionItem item : list) {
                                    item.setUserId(userId);
                                }
                                new ModelDao<>(CloudCourseSearchConditionItem.class,
                                        ProviderCriteriaFactory.createUserCriteria(userId))
                                        .updateList(list, 0);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }
    
    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchList(final String projectId, final Integer offset,
            final Integer limit, final String orderby, final String title) {
        // Same caching rule as the non-cloud title search, saving through
        // saveCloudCourseSearchList; offset must again be non-null.
        return this.getClientApi().getCloudCourseSearchListByTitle(projectId, offset, limit, orderby, title)
                .doOnNext(new Action1<CloudCourseSearchList>() {
                    @Override
                    public void call(CloudCourseSearchList data) {
                        if (offset == 0 && TextUtils.isEmpty(orderby) && TextUtils.isEmpty(title)) {
                            String userId = getUserId();
                            saveCloudCourseSearchList(userId, data);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }
    
    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchList(final String projectId, final Integer offset,
            final Integer limit, final String orderby, final Map<String, String> filterCondition) {
        // Builds the same cids string as the non-cloud filter overload, but encodes values with
        // URLEncoder and UTF-8 directly instead of EncodeUtil.
        StringBuilder condBuilder = new StringBuilder("");
        List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(filterCondition.entrySet());
        // Each value is URL-encoded as UTF-8 while the separators stay literal. For example,
        // values "a" and "b" are sent as "a&cids=b".
        String condStr = null;
        try {
            for (int i = 0; i < entryList.size(); i++) {
                if (i == 0) {
                    condBuilder.append(URLEncoder.encode(entryList.get(i).getValue(), "utf-8"));
                } else {
                    condBuilder.append("&cids=");
                    condBuilder.append(URLEncoder.encode(entryList.get(i).getValue(), "utf-8"));
                }
            }
            condStr = condBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            // The encoding failure is only logged; execution goes on to the request below with
            // condStr not yet set.
            Logger.e(e, TAG, "getCourseSearchList()");
        }

        // Endpoint choice follows the same rule as the non-cloud overload: a non-empty map sends
        // cids, and an empty map does not.
        return (entryList.size() > 0) ? this.getClientApi()
                .getCloudCourseSearchListByCids(projectId, offset, limit, orderby, condStr)
                .doOnNext(new Action1<CloudCourseSearchList>() {
                    @Override
                    public void call(CloudCourseSearchList data) {
                        if (offset == 0 && TextUtils.isEmpty(orderby)
                                && (filterCondition == null || filterCondition.size() == 0)) {
                            String userId = getUserId();
                            saveCloudCourseSearchList(userId, data);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())

                : this.getClientApi().getCloudCourseSearchListWithoutCids(projectId, offset, limit, orderby)
                        .doOnNext(new Action1<CloudCourseSearchList>() {
                            @Override
                            public void call(CloudCourseSearchList data) {
                                // With an empty map, only the first page with no ordering is saved
                                // for the current user.
                                if (offset == 0 && TextUtils.isEmpty(orderby)
                                        && (filterCondition == null || filterCondition.size() == 0)) {
                                    String userId = getUserId();
                                    saveCloudCourseSearchList(userId, data);
                                }
                            }
                        })
                        .subscribeOn(getScheduler())
                        .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CourseSearchList> getCourseSearchListByCids(String projectId, Integer offset, Integer limit,
            String orderby, String cids) {
        // The caller supplies the cids string already built, and the empty callback stores
        // nothing, so results are never cached here.
        return this.getClientApi().getCourseSearchListByCids(projectId, offset, limit, orderby, cids)
                .doOnNext(new Action1<CourseSearchList>() {
                    @Override
                    public void call(CourseSearchList data) {

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The criteria are keyed only by user, so every caching search overload writes to the same
     * per-user entry. update is still called when the list is null, and only the user id stamp is
     * skipped.
     */
    private void saveCourseSearchList(String userId, CourseSearchList courseSearchList) {
        if (courseSearchList != null) {
            courseSearchList.setUserId(userId);
        }
        new ModelDao<>(CourseSearchList.class, ProviderCriteriaFactory.createUserCriteria(userId))
                .update(courseSearchList);
    }
    
    /**
     * Cloud twin of saveCourseSearchList, with the same per-user key and the same null handling.
     */
    private void saveCloudCourseSearchList(String userId, CloudCourseSearchList courseSearchList) {
        if (courseSearchList != null) {
            courseSearchList.setUserId(userId);
        }
        new ModelDao<>(CloudCourseSearchList.class, ProviderCriteriaFactory.createUserCriteria(userId))
                .update(courseSearchList);
    }

    /**
     * Stamps each catalog with its target and course so stored rows can be found again by the same
     * target-course criteria used for the write. updateList runs even when data is null;
     * getCatalogAll never reaches this with null because it throws first.
     */
    private void saveCatalogs(String targetId, String courseId, List<Catalog> data) {
        if (data != null) {
            for (Catalog catalog : data) {
                catalog.setTargetId(targetId);
                catalog.setCourseId(courseId);
            }
        }
        new ModelDao<>(Catalog.class, ProviderCriteriaFactory.createTargetCourseCriteria(targetId, courseId))
                .updateList(data, 0);
    }

    @Override
    public Observable<String> addCourseRating(String projectId, String courseId,
            EleTrainingRatingAddRatingRecord record) {
        // The server's string reply is passed through without being stored.
        return this.getClientApi().addCourseRating(projectId, courseId, record)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(String projectId, final String courseId,
            final Integer offset, Integer limit, @Nullable String userId, final int scene) {
        // The userId argument goes only to the request; the stored copy is keyed by getUserId(),
        // the signed-in user, inside the callback. Scene 1 stores every page, and other scenes
        // store only offset 0. For example, scene 1 at offset 20 is saved, while scene 2 at offset
        // 20 is not. Offset must be non-null when the scene is not 1, because it is unboxed.
        return this.getClientApi().fetchCourseRatingList(projectId, courseId, offset, limit, userId)
                .doOnNext(new Action1<EleTrainingRatingListFromCloud>() {
                    @Override
                    public void call(EleTrainingRatingListFromCloud data) {
                        if (data != null) {
                            if (scene == 1) {
                                String userId = getUserId();
                                saveCourseRatingList(userId, courseId, data, "channel_course", scene);
                            } else if (offset == 0) {
                                String userId = getUserId();
                                saveCourseRatingList(userId, courseId, data, "channel_course", scene);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public ProgressResultV2 uploadStudyProgress(String projectId, String targetId, String courseId, String videoId, String vs, String taskId, String targetType) {
        // Blocks the calling thread, with no scheduler applied, until the first value arrives. An
        // empty stream makes first() throw NoSuchElementException, errors are rethrown, and the
        // value is cast, so it must be a ProgressResultV2.
        return (ProgressResultV2) this.getOldClientApi()
                .uploadStudyProgress(projectId, targetId, courseId, videoId, vs, taskId, targetType)
                .toBlocking()
                .first();
    }

    /**
     * The criteria combine user, channel, rated target and scene, so each scene keeps its own
     * cached list for the same course. resultList must be non-null; the only caller checks this
     * before calling.
     */
    private void saveCourseRatingList(String userId, String ratingTargetId, EleTrainingRatingListFromCloud resultList,
            String channel, int scene) {
        resultList.setUserId(userId);
        resultList.setChannel(channel);
        resultList.setRateTargetId(ratingTargetId);
        resultList.setScence(scene);
        new ModelDao<>(EleTrainingRatingListFromCloud.class,
                ProviderCriteriaFactory.createRatingListCriteria(userId, channel, ratingTargetId, scene))
                .update(resultList);
    }

}
