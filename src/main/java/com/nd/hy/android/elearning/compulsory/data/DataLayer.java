/*
 * Wraps one ApiService implementation supplied by the caller and returns it unchanged through
 * getApiService, so this class decides nothing about how data is fetched. ApiService declares the
 * study-task, ranking, statistics and study-log queries as RxJava Observables, and several of them
 * emit only an Integer rather than a model object.
 */
package com.nd.hy.android.elearning.compulsory.data;

import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;

import java.util.List;

import rx.Observable;

public class DataLayer {
    ApiService apiService;
    /**
     * Threading and caching are left to the implementation; nothing in this class subscribes to
     * the returned Observables.
     */
    public interface ApiService {

        Observable<List<RankReportInfo>> getStudyRankReport(int type);

        Observable<Integer> getSingleTaskRankList(String taskId, int p, int s);

        Observable<TaskRank> getUserTaskRankData(String taskId);

        Observable<Integer> getTodayUnFinishCount();

        Observable<Integer> getAllTaskRankList(int type, int filterCond, int p, int s);

        Observable<Integer> getRecommendsBanner();

        Observable<Integer> getStudyTaskList(int p, int s, int status, boolean t);
        Observable<StudyTaskInfo> getStudyTaskSingle(String id);

        Observable<TaskDetailInfo> getTaskInfo(String id);
        Observable<UserStudyTaskToalert> getUserStudyTaskToalert(String id);
        Observable<StudyStat> geStudyStat(String cfw_id,String task_id);

        Observable<Integer> getTaskResourceList(String taskId, int t, int s);

        Observable<Integer> getStudyLogList(String taskId, int moudle, int type, final  String beginDate, final String endDate);

        Observable<Integer> getInfoForTask();

        Observable<Integer> getRankChange(int type);
    }

    /**
     * No null check is made, so a null service passed here is what getApiService later returns.
     */
    public DataLayer(ApiService mAPIServer) {
        this.apiService = mAPIServer;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
