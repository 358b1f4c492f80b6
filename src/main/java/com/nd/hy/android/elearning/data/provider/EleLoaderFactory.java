/*
 * Builds LoaderCallbacks that read the ActiveAndroid cache through its ContentProvider. Each
 * create method pairs a model class with a ProviderCriteria, and every criteria starts from a
 * user_id match. ModelLoader turns the criteria into a CursorLoader's where clause, then in
 * onLoadFinished rebuilds each row as a model object and passes the list to deliver. ListLoader
 * and ItemLoader differ only in how they shape that list for the listener. A caller hands the
 * returned callbacks to a LoaderManager, which calls onCreateLoader and then onLoadFinished on
 * each load.
 */
package com.nd.hy.android.elearning.data.provider;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Loaders of the e-learning cache: each watches the rows a criteria picks and hands them (a list,
 * or the first row, or null when there is none) to its listener each time they change.
 */
public final class EleLoaderFactory {
    /**
     * This class has no instances; every member is static.
     */
    private EleLoaderFactory() {
    }

    /**
     * This is the base filter of every loader here: rows whose user_id equals userId. Most methods
     * chain addEq for further column matches.
     */
    private static ProviderCriteria user(String userId) {
        return ProviderCriteriaFactory.createUserCriteria(userId);
    }

    /**
     * The listener gets all of this user's StudyTypeItem rows as a list. The list is empty, never
     * null, when there are none.
     */
    public static LoaderManager.LoaderCallbacks<Cursor> createStudyTypeLoader(String userId,
            IUpdateListener<List<StudyTypeItem>> listener) {
        return new ListLoader<>(StudyTypeItem.class, user(userId), listener);
    }

    /**
     * This matches user_id and item_id = courseId. The same criteria builder also serves the
     * public-course, cloud-course, training and job loaders below, each against its own table.
     */
    public static LoaderManager.LoaderCallbacks<Cursor> createCourseInfoLoader(String userId, String courseId,
            IUpdateListener<ProjectCourseInfo> listener) {
        return new ItemLoader<>(ProjectCourseInfo.class, ProviderCriteriaFactory.createPublicCourseCriteria(userId, courseId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createPublicCourseInfoLoader(String userId, String courseId,
            IUpdateListener<ElePublicCourseInfo> listener) {
        return new ItemLoader<>(ElePublicCourseInfo.class, ProviderCriteriaFactory.createPublicCourseCriteria(userId, courseId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createCloudCourseInfoLoader(String userId, String courseId,
            IUpdateListener<EleCloudCourseInfo> listener) {
        return new ItemLoader<>(EleCloudCourseInfo.class, ProviderCriteriaFactory.createPublicCourseCriteria(userId, courseId), listener);
    }

    /**
     * This factory takes targetId before channel, while createRatingListCriteria takes channel
     * first, so the call swaps their order to line up with it.
     */
    public static LoaderManager.LoaderCallbacks<Cursor> createRatingListLoader(String userId, String targetId, String channel,
            int scene, IUpdateListener<EleTrainingRatingListFromCloud> listener) {
        return new ItemLoader<>(EleTrainingRatingListFromCloud.class,
                ProviderCriteriaFactory.createRatingListCriteria(userId, channel, targetId, scene), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createCourseSearchConditionLoader(String userId,
            IUpdateListener<List<CourseSearchConditionItem>> listener) {
        return new ListLoader<>(CourseSearchConditionItem.class, user(userId), listener);
    }

    /**
     * Only user_id is filtered. If the user has several rows, the listener gets the first in
     * cursor order, and no sort order is passed, so the provider decides which row that is.
     */
    public static LoaderManager.LoaderCallbacks<Cursor> createPublicCourseSearchListLoader(String userId,
            IUpdateListener<CourseSearchList> listener) {
        return new ItemLoader<>(CourseSearchList.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createCloudCourseSearchConditionLoader(String userId,
            IUpdateListener<List<CloudCourseSearchConditionItem>> listener) {
        return new ListLoader<>(CloudCourseSearchConditionItem.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createCloudCourseSearchListLoader(String userId,
            IUpdateListener<CloudCourseSearchList> listener) {
        return new ItemLoader<>(CloudCourseSearchList.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createTrainSearchConditionLoader(String userId,
            IUpdateListener<List<TrainSearchConditionItem>> listener) {
        return new ListLoader<>(TrainSearchConditionItem.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createTrainSearchListLoader(String userId,
            IUpdateListener<TrainSearchList> listener) {
        return new ItemLoader<>(TrainSearchList.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createTrainInfoLoader(String userId, String trainId,
            IUpdateListener<TrainInfo> listener) {
        // The training id is compared with the item_id column, the same as the course ids above.
        return new ItemLoader<>(TrainInfo.class, ProviderCriteriaFactory.createPublicCourseCriteria(userId, trainId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createTrainLearnersLoader(String userId, String trainId,
            IUpdateListener<EleTrainLearners> listener) {
        // The column is named by a string, so it must match the model's column name exactly or no
        // row matches.
        return new ItemLoader<>(EleTrainLearners.class, user(userId).addEq("train_id", trainId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createTrainRankBoardLastWeekLoader(String userId, String trainId,
            IUpdateListener<EleTrainRankCollection> listener) {
        // train_id and user_id are the two caller-set columns of EleTrainRankCollection, so the
        // saved row is found only if both were filled before saving.
        return new ItemLoader<>(EleTrainRankCollection.class, user(userId).addEq("train_id", trainId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createExamInfoListLoader(String userId, String trainId,
            IUpdateListener<List<EleExamInfo>> listener) {
        // Exam rows are matched by the targetId column holding the training id; all matches are
        // delivered as a list.
        return new ListLoader<>(EleExamInfo.class, user(userId).addEq("targetId", trainId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createOnlineExamInfoLoader(String userId, String trainId, int unitId,
            int examId, int targetExamId, IUpdateListener<EleOnlineExamInfo> listener) {
        // The criteria hold user_id, targetId = trainId and examId, with examId passed to addEq as
        // an int.
        return new ItemLoader<>(EleOnlineExamInfo.class, user(userId).addEq("targetId", trainId).addEq("examId", examId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createOfflineExamInfoLoader(String userId, String trainId, int unitId,
            int examId, int targetExamId, IUpdateListener<EleOfflineExamInfo> listener) {
        return new ItemLoader<>(EleOfflineExamInfo.class, user(userId).addEq("targetId", trainId).addEq("examId", examId), listener);
    }

    /**
     * The criteria hold user_id, target_exam_id and rank_type.
     */
    public static LoaderManager.LoaderCallbacks<Cursor> createEleTrainExamRankLoader(String userId, String trainId,
            String targetExamId, String rankType, IUpdateListener<EleExamRank> listener) {
        return new ItemLoader<>(EleExamRank.class,
                user(userId).addEq("target_exam_id", targetExamId).addEq("rank_type", rankType), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createJobsItemLoader(String userId,
            IUpdateListener<List<JobsItem>> listener) {
        return new ListLoader<>(JobsItem.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createJobListCurJobLoader(String userId,
            IUpdateListener<CurrentJob> listener) {
        // The user's current job is the first matching CurrentJob row, or null when none is
        // cached.
        return new ItemLoader<>(CurrentJob.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createJobLoader(String userId, String jobId,
            IUpdateListener<ProjectJobInfo> listener) {
        return new ItemLoader<>(ProjectJobInfo.class, ProviderCriteriaFactory.createPublicCourseCriteria(userId, jobId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createRecommendsLoader(String userId,
            IUpdateListener<EleRecommends> listener) {
        return new ItemLoader<>(EleRecommends.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createRecommendsBannerLoader(String userId,
            IUpdateListener<EleRecommendsBanner> listener) {
        return new ItemLoader<>(EleRecommendsBanner.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createRecommendTagLoader(String userId,
            IUpdateListener<EleRecommendTag> listener) {
        return new ItemLoader<>(EleRecommendTag.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createStudyLoader(String userId, IUpdateListener<Recommend> listener) {
        return new ItemLoader<>(Recommend.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createEleStudyMineLoader(String userId,
            IUpdateListener<EleStudyMineAll> listener) {
        return new ItemLoader<>(EleStudyMineAll.class, user(userId), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createEleStudyMineSearchLoader(int group, String userId,
            IUpdateListener<EleStudyMine> listener) {
        // study_group is compared with the int group, so each group's cached row is read
        // separately.
        return new ItemLoader<>(EleStudyMine.class, user(userId).addEq("study_group", group), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createEleStudyLearnRankLoader(String userId, String rankType,
            IUpdateListener<EleStudyLearnRank> listener) {
        // This reads the row that EleStudyLearnRank stores under the caller-set user_id and
        // rank_type columns.
        return new ItemLoader<>(EleStudyLearnRank.class, user(userId).addEq("rank_type", rankType), listener);
    }

    public static LoaderManager.LoaderCallbacks<Cursor> createQAListLoader(String userId, int scene, String targetId,
            String targetType, String courseId, boolean mine, IUpdateListener<EleQAListFromCloud> listener) {
        // This shares its filter with qaCriteria, so other code that calls qaCriteria with the
        // same arguments addresses exactly these rows.
        return new ItemLoader<>(EleQAListFromCloud.class, qaCriteria(userId, scene, targetId, targetType, courseId), listener);
    }

    /** The cache rows of one Q&A list: the user's, of a list kind (scene), a target and a course. */
    public static ProviderCriteria qaCriteria(String userId, int scene, String targetId, String targetType, String courseId) {
        // For example, qaCriteria("u1", 2, "t9", "course", "c3") matches rows with user_id u1,
        // scene 2, targetId t9, mChannel course and courseId c3; targetType is the value compared
        // with the mChannel column.
        return user(userId).addEq("scene", scene).addEq("targetId", targetId).addEq("mChannel", targetType)
                .addEq("courseId", courseId);
    }

    /** Watches the rows of a model table that a criteria picks. */
    private abstract static class ModelLoader<T extends Model> implements LoaderManager.LoaderCallbacks<Cursor> {
        /**
         * The model class is used both for the provider URI and for creating one object per row.
         */
        private final Class<T> type;
        /**
         * The criteria are built once when the factory method runs and are reused on every
         * onCreateLoader call.
         */
        private final ProviderCriteria criteria;

        ModelLoader(Class<T> type, ProviderCriteria criteria) {
            this.type = type;
            this.criteria = criteria;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // createUri(type, null) gives the table URI without a row id, so the where clause
            // alone picks the rows. A null projection returns every column, which loadFromCursor
            // reads, and a null sort order leaves row order to the provider. CursorLoader reloads
            // when a change is notified on that URI, so onLoadFinished can run many times.
            return new CursorLoader(AppContextUtil.getContext(), ContentProvider.createUri(type, null), null,
                    criteria.getWhereClause(), criteria.getWhereParams(), null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A fresh list is built for each load, so a list passed to a listener earlier is not
            // changed by later loads.
            List<T> rows = new ArrayList<>();
            // moveToFirst is false on an empty cursor, so a null or empty cursor gives an empty
            // list, and deliver still runs.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        // newInstance needs an accessible no-argument constructor; the model
                        // classes shown have only the implicit one. A failure is rethrown
                        // unchecked, because onLoadFinished cannot declare checked exceptions.
                        T row = type.newInstance();
                        // This copies the columns of the current cursor row into the new object,
                        // so nothing references the cursor once the loop ends.
                        row.loadFromCursor(cursor);
                        rows.add(row);
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                } while (cursor.moveToNext());
            }
            // This runs on every load, including reloads after a change, and the listener is
            // called each time.
            deliver(rows);
        }

        /**
         * The rows were copied into model objects and no cursor reference was kept, so there is
         * nothing to release when the loader resets.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        /**
         * Subclasses decide what shape of result the listener receives.
         */
        abstract void deliver(List<T> rows);
    }

    private static final class ListLoader<T extends Model> extends ModelLoader<T> {
        /**
         * This must not be null, because deliver calls it with no check.
         */
        private final IUpdateListener<List<T>> listener;

        ListLoader(Class<T> type, ProviderCriteria criteria, IUpdateListener<List<T>> listener) {
            super(type, criteria);
            this.listener = listener;
        }

        @Override
        void deliver(List<T> rows) {
            // The listener receives the whole list, which may be empty but is never null.
            listener.onUpdate(rows);
        }
    }

    private static final class ItemLoader<T extends Model> extends ModelLoader<T> {
        private final IUpdateListener<T> listener;

        ItemLoader(Class<T> type, ProviderCriteria criteria, IUpdateListener<T> listener) {
            super(type, criteria);
            this.listener = listener;
        }

        @Override
        void deliver(List<T> rows) {
            // An empty result is passed as null, so item listeners must handle null. With several
            // matches, only the first row in cursor order is delivered and the rest are dropped.
            listener.onUpdate(rows.isEmpty() ? null : rows.get(0));
        }
    }
}
