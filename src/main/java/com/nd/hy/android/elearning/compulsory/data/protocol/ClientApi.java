/*
 * Declares the Retrofit endpoints of the study-task service, each returning an RxJava Observable
 * of the parsed answer. Every path starts with the PROJECT prefix. Paths under /users/me concern
 * the signed-in user; the others concern a task or a ranking as a whole. Paged lists take page and
 * size queries and answer a PageResult, whose first page the service layer treats as page 0.
 */
package com.nd.hy.android.elearning.compulsory.data.protocol;

import com.nd.hy.android.elearning.compulsory.data.model.PageResult;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskEntryInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The study-task service. "-868686" stands for the project; the client puts the user's project in
 * its place.
 */
public interface ClientApi {
    /**
     * A compile-time constant, so it can be joined into the annotation values below; every path
     * therefore carries the placeholder project segment.
     */
    String PROJECT = "/v1/projects/-868686";

    /** The user's tasks of one list (1 today, 2 this week, 3 in progress, 4 ended), a page at a time. */
    @GET(PROJECT + "/users/me/study_tasks")
    Observable<PageResult<StudyTaskInfo>> getStudyTaskList(@Query("type") int type, @Query("page") int page, @Query("size") int size);

    /**
     * Returns the task as seen by the signed-in user, with their progress; the path without
     * /users/me below returns the task's own detail.
     */
    @GET(PROJECT + "/users/me/study_tasks/{task_id}")
    Observable<StudyTaskInfo> getStudyTask(@Path("task_id") String taskId);

    @GET(PROJECT + "/study_tasks/{task_id}")
    Observable<TaskDetailInfo> getTaskInfo(@Path("task_id") String taskId);

    @GET(PROJECT + "/users/me/study_tasks/{task_id}/alert")
    Observable<UserStudyTaskToalert> getUserStudyTaskToalert(@Path("task_id") String taskId);

    @GET(PROJECT + "/users/me/study_stat")
    Observable<StudyStat> getStudyStat(@Query("cfw_id") String cfwId, @Query("task_id") String taskId);

    @GET(PROJECT + "/users/me/study_tasks/{task_id}/resources")
    Observable<PageResult<TaskResource>> getTaskResourceList(@Path("task_id") String taskId, @Query("page") int page, @Query("size") int size);

    /**
     * The begin and end dates are sent as query text in whatever form the caller passes; page and
     * size page through the matching logs.
     */
    @GET(PROJECT + "/users/me/study_tasks/{task_id}/logs")
    Observable<PageResult<StudyLog>> getStudyLogList(@Path("task_id") String taskId, @Query("page") int page, @Query("size") int size,
                                                     @Query("begin_date") String beginDate, @Query("end_date") String endDate);

    /**
     * This one entry answer feeds both the today-unfinished count and the status that the service
     * layer reads.
     */
    @GET(PROJECT + "/users/me/task_entry")
    Observable<TaskEntryInfo> getTaskEntry();

    /** The three lines of the study report (1 week, 2 month). */
    @GET(PROJECT + "/users/me/rank_reports")
    Observable<List<RankReportInfo>> getStudyRankReport(@Query("type") int type);

    /** The user's places in the company, department and job-level rankings (1 week, 2 month). */
    @GET(PROJECT + "/users/me/rank_changes")
    Observable<List<RankChangeinfo>> getRankChange(@Query("type") int type);

    /**
     * Returns all users' ranking within one task, a page at a time; /me below returns only the
     * signed-in user's row of it.
     */
    @GET(PROJECT + "/study_tasks/{task_id}/ranks")
    Observable<PageResult<TaskRank>> getSingleTaskRankList(@Path("task_id") String taskId, @Query("page") int page, @Query("size") int size);

    @GET(PROJECT + "/study_tasks/{task_id}/ranks/me")
    Observable<TaskRank> getUserTaskRank(@Path("task_id") String taskId);

    /** A ranking over all tasks (dateType 1 week, 2 month; rankType 1 company, 2 department, 3 job level). */
    @GET(PROJECT + "/ranks")
    Observable<PageResult<TaskRank>> getAllTaskRankList(@Query("date_type") int dateType, @Query("rank_type") int rankType,
                                                        @Query("page") int page, @Query("size") int size);
}
