/*
 * Lists the current task's study log entries and adds two extra rows. A "title" header goes first
 * whenever at least one entry exists. A "finish" footer is appended once every entry is loaded and
 * the last entry belongs to a weekly task. onUpdate rebuilds the adapter list from loader results
 * and may call addHasMoreWhenNeeded, which adds the footer. When the list is empty, goEmptyJump
 * opens the task's first stored resource through AppFactory page routing. As in the resource list,
 * afterCreate must have found a current task with detail info before requests or loaders run.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog_Table;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Table;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSlientLoadAndRefreshListFragment;
import com.nd.hy.android.elearning.compulsory.view.base.NoMoreItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.LogBase;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogFinishItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogTitleItem;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.AppFactory;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.List;

import rx.Observable;

/**
 * 任务详情-日志列表
 */

public class TaskDetailStudyLogListFrag extends BaseSlientLoadAndRefreshListFragment<LogBase,StudyLog> {
    public static String TAG = "TaskDetailStudyLogListFrag";
    public final static int TASK_DETAIL_LOG_LIST_LOADER_ID = genLoaderId();

    private StudyTaskInfo studyTaskInfo;
    private TaskDetailInfo taskDetailInfo;
    /**
     * Header and footer are single instances, so onUpdate can remove them from the list, and
     * addHasMoreWhenNeeded can compare the last row against finishItem by reference.
     */
    private LogBase titleItem = new LogBase("title",null);
    private LogBase finishItem = new LogBase("finish",null);
    /**
     * Filled by goEmptyJump and joined as route followed by params for the page jump.
     */
    String jumpParams = "";
    String jumpRoute = "";
    /**
     * 获取 Fragment 的实例
     */
    public static TaskDetailStudyLogListFrag newInstance() {
       TaskDetailStudyLogListFrag fragment = new TaskDetailStudyLogListFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts at page 0 and, once a task is set up, requests it again from the
        // server.
        mPageIndex = 0;
        if (studyTaskInfo != null) {
            remoteData();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        if (CurrentTaskProvider.INSTANCE.getCurrentTask() != null &&
            CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo() != null) {
            studyTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
            taskDetailInfo = CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo();
            setPageSize();
            initView();
            showLoading();
            initLocalData();
        }
    }

    @Override
    protected Observable<Integer> getRequestObservable(int mPageIndex, int mPageSize) {
        return getDataLayer().getApiService().getStudyLogList(studyTaskInfo.getTaskId(),
                                                                 mPageIndex, mPageSize,"","");
    }

    @Override
    protected LogBase genNoMoreBaseData() {
        return new LogBase("no_more", null);
    }

    @Override
    protected LogBase genBaseData(StudyLog data) {
        return new LogBase("log", data);
    }

    @Override
    protected void sortDataList(List<StudyLog> datas) {
    }

    @Override
    protected CommonRcvAdapter getAdapter(List mDataBaseList) {
        return new CommonRcvAdapter<LogBase>(mDataBaseList) {
            @Override
            public Object getItemViewType(LogBase t) {
                return t.getDataType();
            }

            @NonNull
            @Override
            public NoDataItem getItemView(Object type) {
                NoDataItem item = null;
                switch ((String) type) {
                    case "no_more":
                        item = new NoMoreItem();
                        break;
                    case "finish":
                        item = new TaskLogFinishItem();
                        break;
                    case "title":
                        item = new TaskLogTitleItem();
                        break;
                    case "log":
                        item = new TaskLogItem();
                        break;
                }
                return item;
            }
        };
    }

    @Override
    protected LoaderManager.LoaderCallbacks genLoader() {
        ProviderCriteria providerCriteria = new ProviderCriteria();
        // Only logs of this task and the signed-in user are loaded from the database.
        providerCriteria.addEq(StudyLog_Table.taskId.getNameAlias().getAliasName(),studyTaskInfo.getTaskId())
            .addEq(StudyLog_Table.userId.getNameAlias().getAliasName(),UCManagerUtil.INSTANCE.getUserId());
        DbBasicListLoader<StudyLog> loader = new DbBasicListLoader<>(StudyLog.class,this);
        loader.setSelection(providerCriteria.getWhereClause(),providerCriteria.getWhereParams());
        return loader;
    }

    @Override
    protected int getStaticLoaderId() {
        return TASK_DETAIL_LOG_LIST_LOADER_ID;
    }

    @Override
    public void onUpdate(List<StudyLog> datas) {
        if(datas != null) {
            loadFinished = true;
            sortDataList(datas);
            mDataList = datas;
            // Previous content rows, the no-more marker, the header and the footer are all removed
            // before rebuilding, so repeated updates never duplicate them.
            mDataBaseList.removeAll(mDataBaseContentList);
            mDataBaseList.remove(dataHasNoMoreBase);
            mDataBaseList.remove(titleItem);
            mDataBaseList.remove(finishItem);
            mDataBaseContentList.clear();
            for (StudyLog data : mDataList) {
                LogBase dataBase = genBaseData(data);
                mDataBaseContentList.add(dataBase);
            }
            // Content is appended first, then the header is inserted at index 0. For example, 4
            // logs give [title, log, log, log, log], while 0 logs add no header and fall through
            // to the empty tip below.
            mDataBaseList.addAll(mDataBaseContentList);
            if(mDataBaseContentList.size() > 0) mDataBaseList.add(0,titleItem);
            mAdapter.updateData(mDataBaseList);

            // An empty result shows the empty tip and returns before any footer check.
            if (mDataList == null || mDataList.size() ==0) {
                showEmptyTip(false);
                return;
            }
            hideLoadingShowData();
            // The footer is considered only when the base fragment has load-more enabled.
            if(isEnableLoadMore()){
                addHasMoreWhenNeeded();
            }
        }
    }

    @Override
    protected void addHasMoreWhenNeeded() {
        // This requires more than 3 child views, and either a last child that is missing or
        // extends past the list's bottom edge, or a list scrolled off its first item. A short list
        // that fits fully on screen therefore never gets the footer from this path.
        if (mRecyclerView != null && mDataBaseList != null && mDataBaseList.size() != 0
            && mRecyclerView.getChildCount() > 3
            && (mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1) == null ||
            mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1).getBottom() > mRecyclerView.getHeight()
            || ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0)) {
           // All of the following must hold: the loaded entries reach totalCount, the last entry
           // is a weekly task, and the footer is not already the last row. For example, with
           // totalCount 10, the footer appears once 10 entries are loaded.
           if(mDataBaseContentList.size() >= totalCount && mDataList.get(mDataList.size() -1).isWeekTask()
                    && mDataBaseList.get(mDataBaseList.size() -1) != finishItem) {
                // The footer carries whether the last weekly task is finished, taken from the last
                // log entry.
                finishItem.setData(mDataList.get(mDataList.size() -1).isWeekTaskFinish());
                mDataBaseList.add(finishItem);
                mAdapter.updateData(mDataBaseList);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onRefresh() {
       // This posts the same refresh event as the resource list, so both tabs notify the same
       // listeners.
       EventBus.postEvent("ele_f_refresh_taskdetail_item");
       super.onRefresh();
    }

    @Override
    protected boolean enableEmptyJump() {
        // Turns on the jump action of the empty tip, whose text comes from getEmptyStringId and
        // whose target comes from goEmptyJump.
        return true;
    }

    @Override
    protected int getEmptyStringId() {
        return R.string.ele_f_no_study_log;
    }

    @Override
    protected void goEmptyJump() {
        // Queries the task's stored resources for the signed-in user directly through DBFlow,
        // using the same filters as the resource list's loader.
        List<TaskResource> taskResources = SQLite.select().from(TaskResource.class)
            .where(TaskResource_Table.taskId.is(studyTaskInfo.getTaskId()))
            .and(TaskResource_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId())).queryList();
        if(taskResources != null && taskResources.size() > 0) {
            // Only the first resource returned by the query is used as the jump target.
            TaskResource currentResource = taskResources.get(0);
            if(currentResource != null) {
                // Records the channel and id joined by "_"; for example, channel "train" with id
                // "42" gives "train_42".
                CurrentTaskProvider.INSTANCE.setChannelAndId(currentResource.getChannel() + "_" + currentResource.getResourceId());
                // A "train" resource opens the trainInfo route, with its id and its URI-encoded
                // title as query parameters.
                if (currentResource.getChannel().contentEquals("train")) {
                    jumpParams = String.format("?targetId=%1$s&targetName=%2$s", currentResource.getResourceId(), Uri.encode(currentResource.getTitle()));
                    jumpRoute = "cmp://com.nd.hy.elearning/trainInfo";
                } else if (currentResource.getChannel().contentEquals("job")) {
                    // job resources have no jump target
                    jumpParams = "";
                    jumpRoute = "";
                }else if (currentResource.getChannel().contentEquals("other")) {
                    jumpRoute = "cmp://com.nd.hy.elearning/courseInfo";
                    jumpParams = String.format("?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s",
                        currentResource.getResourceId(), Uri.encode(currentResource.getTitle()), Uri.encode(currentResource.getLogoUrl()), 1);
                } else {
                    // For any channel other than train, job or other, both parts are cleared.
                    jumpParams = "";
                    jumpRoute = "";
                }
                // Route and params are concatenated, so for job and unrecognised channels an empty
                // string is passed to goPage.
                AppFactory.instance().goPage(this.getActivity(), jumpRoute + jumpParams);
                Ln.d("jump " + jumpRoute + jumpParams );
            }
        }else {
            // With no stored resource, nothing opens and only a debug line is logged.
            Ln.d("task resource is empty");
        }
    }
}
