/*
 * Wraps each study-task request in a map step that stamps the answer's rows with the signed-in
 * user, the project and the list or ranking they belong to. It then stores them through
 * replaceRows and passes a result on. Paged calls delete the kept rows of that list only for page
 * 0 and upsert the rest, so later pages append while a first page starts over; they return the
 * server's total count. The map runs on whatever thread the Observable delivers on, so the
 * database writes happen there too. All rankings share one table, told apart by task id, date
 * type, rank type and a self flag.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.data.model.PageResult;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskEntryInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.utils.TaskListTotalCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The study-task calls: each asks the service, keeps the answer in the task tables of the signed-in
 * user (which the screens watch), and gives the caller the answer or, for a list, the number of
 * its items.
 */
public class ApiServiceManager extends BaseManager implements DataLayer.ApiService {
    /** The task id of the rows of a ranking over all tasks. */
    static final String ALL_TASKS = "-1";

    /**
     * Read afresh on every call, so rows are stamped with whoever is signed in when the answer
     * arrives.
     */
    private static String userId() {
        return UCManagerUtil.INSTANCE.getUserId();
    }

    /**
     * Turns selection values into SQLite argument strings: a Boolean becomes "1" or "0", and
     * anything else its String.valueOf text. For example, args(7, -1, true) gives {"7", "-1",
     * "1"}.
     */
    private static String[] args(Object... values) {
        String[] a = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            a[i] = values[i] instanceof Boolean ? (((Boolean) values[i]) ? "1" : "0") : String.valueOf(values[i]);
        }
        return a;
    }

    /**
     * Lets list answers be copied and counted without a null check; a null answer acts like an
     * empty one.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    @Override
    public Observable<List<RankReportInfo>> getStudyRankReport(final int type) {
        return getClientApi().getStudyRankReport(type).map(new Func1<List<RankReportInfo>, List<RankReportInfo>>() {
            @Override
            public List<RankReportInfo> call(List<RankReportInfo> reports) {
                // Copied so a null answer becomes an empty list; an empty answer then still
                // deletes the kept report for this user and type.
                List<RankReportInfo> rows = new ArrayList<RankReportInfo>(orEmpty(reports));
                for (RankReportInfo row : rows) {
                    row.setUserId(userId());
                    row.setReportType(type);
                }
                replaceRows(RankReportInfo.class, "userId = ? AND ReportType = ?", args(userId(), type), rows);
                return rows;
            }
        });
    }

    /** Keeps a page of a ranking; the first page replaces the ranking kept before. */
    private Func1<PageResult<TaskRank>, Integer> keepRanks(final String taskId, final int dateType, final int rankType, final int page) {
        // Returns the server's total count, not the length of the page.
        return new Func1<PageResult<TaskRank>, Integer>() {
            @Override
            public Integer call(PageResult<TaskRank> result) {
                List<TaskRank> rows = result.getItems();
                for (TaskRank row : rows) {
                    fill(row, taskId, dateType, rankType, false);
                }
                // Page 0 first clears every kept non-self row of this ranking, for example task
                // "t1" with date and rank type -1; later pages pass no selection and only upsert.
                // The args are built either way, and replaceRows uses them only when there is a
                // selection.
                replaceRows(TaskRank.class, page == 0 ? RANKS : null,
                        args(Config.getProjectId(), userId(), taskId, dateType, rankType, false), rows);
                return result.getCount();
            }
        };
    }

    /**
     * The six columns that single out one kept ranking; isSelf keeps the user's own row apart, so
     * a list refresh never deletes it.
     */
    private static final String RANKS = "projectId = ? AND loginUserId = ? AND taskId = ? AND dateType = ? AND rankType = ? AND isSelf = ?";

    /**
     * Stamps a ranking row with every value RANKS matches on, so the same selection finds it
     * later. A row the server left without a user id is assigned to the signed-in user.
     */
    private static void fill(TaskRank row, String taskId, int dateType, int rankType, boolean self) {
        row.setProjectId(Config.getProjectId());
        row.setLoginUserId(userId());
        row.setTaskId(taskId);
        row.setDateType(dateType);
        row.setRankType(rankType);
        row.setSelf(self);
        if (row.getUserId() == null) {
            row.setUserId(userId());
        }
    }

    @Override
    public Observable<Integer> getSingleTaskRankList(String taskId, int p, int s) {
        // Date and rank type -1 mark a per-task ranking, since those two filters apply only to the
        // all-task rankings.
        return getClientApi().getSingleTaskRankList(taskId, p, s).map(keepRanks(taskId, -1, -1, p));
    }

    @Override
    public Observable<TaskRank> getUserTaskRankData(final String taskId) {
        return getClientApi().getUserTaskRank(taskId).map(new Func1<TaskRank, TaskRank>() {
            @Override
            public TaskRank call(TaskRank rank) {
                List<TaskRank> rows = new ArrayList<TaskRank>();
                if (rank != null) {
                    // Stored with isSelf true, under the same -1 types as the task's list.
                    fill(rank, taskId, -1, -1, true);
                    rows.add(rank);
                }
                // Runs even when the answer is null, so a missing rank clears the self row kept
                // before.
                replaceRows(TaskRank.class, RANKS, args(Config.getProjectId(), userId(), taskId, -1, -1, true), rows);
                return rank;
            }
        });
    }

    @Override
    public Observable<Integer> getTodayUnFinishCount() {
        return getClientApi().getTaskEntry().map(new Func1<TaskEntryInfo, Integer>() {
            @Override
            public Integer call(TaskEntryInfo info) {
                // Read straight from the entry answer and not stored; 0 when there is no answer.
                return info == null ? 0 : info.getTodayUnfinished();
            }
        });
    }

    @Override
    public Observable<Integer> getAllTaskRankList(int type, int filterCond, int p, int s) {
        // type is the date type and filterCond the rank type; the rows are stored under ALL_TASKS
        // as their task id.
        return getClientApi().getAllTaskRankList(type, filterCond, p, s).map(keepRanks(ALL_TASKS, type, filterCond, p));
    }

    @Override
    public Observable<Integer> getRecommendsBanner() {
        return getEleClientApi().getRecommendsBanner().map(new Func1<List<RecommendsBannerItem>, Integer>() {
            @Override
            public Integer call(List<RecommendsBannerItem> banners) {
                List<RecommendsBannerItem> rows = new ArrayList<RecommendsBannerItem>(orEmpty(banners));
                for (int i = 0; i < rows.size(); i++) {
                    rows.get(i).setUserId(userId());
                    // The index becomes the sort number, so the kept order matches the server's;
                    // for example, the third banner gets 2.
                    rows.get(i).setSortNumber(i);
                }
                // All of the user's banners are replaced at once; an empty answer leaves none.
                replaceRows(RecommendsBannerItem.class, "userId = ?", args(userId()), rows);
                return rows.size();
            }
        });
    }

    /** p is the list (1 today, 2 this week, 3 in progress, 4 ended), s the page, status its size. */
    @Override
    public Observable<Integer> getStudyTaskList(final int p, final int s, int status, boolean t) {
        return getClientApi().getStudyTaskList(p, s, status).map(new Func1<PageResult<StudyTaskInfo>, Integer>() {
            @Override
            public Integer call(PageResult<StudyTaskInfo> result) {
                List<StudyTaskInfo> rows = result.getItems();
                for (StudyTaskInfo row : rows) {
                    row.setUserId(userId());
                    row.setProjectId(Config.getProjectId());
                    // The list number tags each row, and the page-0 selection below deletes by it,
                    // so reloading one list leaves the others alone.
                    row.setTaskType(p);
                }
                replaceRows(StudyTaskInfo.class, s == 0 ? "userId = ? AND projectId = ? AND TaskType = ?" : null,
                        args(userId(), Config.getProjectId(), p), rows);
                // The total is cached under one key per list, for example "StudytaskList2" for
                // this week's tasks.
                TaskListTotalCache.save("StudytaskList" + p, result.getCount());
                return result.getCount();
            }
        });
    }

    /** The task as it is now; the lists that hold it are brought up to date. */
    @Override
    public Observable<StudyTaskInfo> getStudyTaskSingle(final String id) {
        return getClientApi().getStudyTask(id).map(new Func1<StudyTaskInfo, StudyTaskInfo>() {
            @Override
            public StudyTaskInfo call(StudyTaskInfo task) {
                if (task == null) {
                    // A null answer touches no table.
                    return null;
                }
                task.setUserId(userId());
                task.setProjectId(Config.getProjectId());
                // Finds every kept row of this task for this user and project, whatever list it
                // was stored under.
                List<StudyTaskInfo> kept = SQLite.select().from(StudyTaskInfo.class)
                        .where(StudyTaskInfo_Table.taskId.is(id))
                        .and(StudyTaskInfo_Table.userId.eq(userId()))
                        .and(StudyTaskInfo_Table.projectId.eq(Config.getProjectId())).queryList();
                if (!kept.isEmpty()) {
                    List<StudyTaskInfo> rows = new ArrayList<StudyTaskInfo>();
                    for (StudyTaskInfo old : kept) {
                        // Each kept row gets a fresh copy carrying its old list number, so the
                        // task's new state reaches every list without moving it. For example, a
                        // task kept in lists 1 and 3 is written twice, with types 1 and 3.
                        StudyTaskInfo row = copy(task);
                        row.setTaskType(old.getTaskType());
                        rows.add(row);
                    }
                    // With no selection, each copy only replaces the row that has its own primary
                    // key.
                    replaceRows(StudyTaskInfo.class, null, null, rows);
                    // The returned task takes the list number of the first kept row. A task kept
                    // nowhere is returned with the server's value and is not stored.
                    task.setTaskType(kept.get(0).getTaskType());
                }
                return task;
            }
        });
    }

    private static StudyTaskInfo copy(StudyTaskInfo task) {
        // Only the properties set here are carried over. The copy lets each row hold its own list
        // number without changing the shared task.
        StudyTaskInfo row = new StudyTaskInfo();
        row.setTaskId(task.getTaskId());
        row.setUserId(task.getUserId());
        row.setProjectId(task.getProjectId());
        row.setTaskType(task.getTaskType());
        row.setType(task.getType());
        row.setElearningStudyType(task.getElearningStudyType());
        row.setIsFinish(task.getIsFinish());
        row.setFinishPercent(task.getFinishPercent());
        row.setFinishCourseCount(task.getFinishCourseCount());
        row.setFinsihExamCount(task.getFinsihExamCount());
        row.setRankNum(task.getRankNum());
        row.setStudyDuration(task.getStudyDuration());
        row.setStudyMinutes(task.getStudyMinutes());
        row.setDayOrWeekStudyDuration(task.getDayOrWeekStudyDuration());
        row.setUserCourseHours(task.getUserCourseHours());
        row.setTaskDetailInfo(task.getTaskDetailInfo());
        return row;
    }

    @Override
    public Observable<TaskDetailInfo> getTaskInfo(String id) {
        return getClientApi().getTaskInfo(id).map(new Func1<TaskDetailInfo, TaskDetailInfo>() {
            @Override
            public TaskDetailInfo call(TaskDetailInfo info) {
                if (info != null) {
                    // Upserted by its primary key alone; nothing else is deleted.
                    replaceRows(TaskDetailInfo.class, null, null, Collections.singletonList(info));
                }
                return info;
            }
        });
    }

    @Override
    public Observable<UserStudyTaskToalert> getUserStudyTaskToalert(String id) {
        // Passed through as received; the reminder is never kept in the database.
        return getClientApi().getUserStudyTaskToalert(id);
    }

    @Override
    public Observable<StudyStat> geStudyStat(String cfw_id, String task_id) {
        return getClientApi().getStudyStat(cfw_id, task_id).map(new Func1<StudyStat, StudyStat>() {
            @Override
            public StudyStat call(StudyStat stat) {
                if (stat != null) {
                    // Stamped with the user so the stored row belongs to whoever asked; cfw_id and
                    // task_id are not set on it here.
                    stat.setUserId(userId());
                    replaceRows(StudyStat.class, null, null, Collections.singletonList(stat));
                }
                return stat;
            }
        });
    }

    @Override
    public Observable<Integer> getTaskResourceList(final String taskId, final int t, int s) {
        return getClientApi().getTaskResourceList(taskId, t, s).map(new Func1<PageResult<TaskResource>, Integer>() {
            @Override
            public Integer call(PageResult<TaskResource> result) {
                List<TaskResource> rows = result.getItems();
                for (TaskResource row : rows) {
                    row.setTaskId(taskId);
                    row.setUserId(userId());
                }
                // t is the page and s its size; page 0 first clears this user's kept resources for
                // the task.
                replaceRows(TaskResource.class, t == 0 ? "taskId = ? AND userId = ?" : null, args(taskId, userId()), rows);
                return result.getCount();
            }
        });
    }

    /** moudle is the page, type its size; the dates bound the days (none when empty). */
    @Override
    public Observable<Integer> getStudyLogList(final String taskId, final int moudle, int type, String beginDate, String endDate) {
        return getClientApi().getStudyLogList(taskId, moudle, type, beginDate, endDate).map(new Func1<PageResult<StudyLog>, Integer>() {
            @Override
            public Integer call(PageResult<StudyLog> result) {
                List<StudyLog> rows = result.getItems();
                for (StudyLog row : rows) {
                    row.setTaskId(taskId);
                    row.setUserId(userId());
                }
                // The same rule applies here: page 0 replaces this user's kept logs of the task,
                // and later pages add to them.
                replaceRows(StudyLog.class, moudle == 0 ? "taskId = ? AND userId = ?" : null, args(taskId, userId()), rows);
                return result.getCount();
            }
        });
    }

    @Override
    public Observable<Integer> getInfoForTask() {
        return getClientApi().getTaskEntry().map(new Func1<TaskEntryInfo, Integer>() {
            @Override
            public Integer call(TaskEntryInfo info) {
                // Returns the entry's status, or 0 when the answer is null; nothing is stored.
                return info == null ? 0 : info.getStatus();
            }
        });
    }

    @Override
    public Observable<Integer> getRankChange(final int type) {
        return getClientApi().getRankChange(type).map(new Func1<List<RankChangeinfo>, Integer>() {
            @Override
            public Integer call(List<RankChangeinfo> changes) {
                List<RankChangeinfo> rows = new ArrayList<RankChangeinfo>(orEmpty(changes));
                for (RankChangeinfo row : rows) {
                    row.setUserId(userId());
                    // The type is stamped so the selection below, on rank_change_type, finds these
                    // rows again.
                    row.setRankChangeType(type);
                }
                replaceRows(RankChangeinfo.class, "userId = ? AND rank_change_type = ?", args(userId(), type), rows);
                // The count of the kept rows, 0 for a null or empty answer.
                return rows.size();
            }
        });
    }
}
