/*
 * Shows the compulsory resources of the current study task as a paged list. afterCreate reads the
 * task from CurrentTaskProvider. getRequestObservable asks the API service for one page of
 * resources, and genLoader builds a database loader for that task and the signed-in user.
 * genBaseData wraps each loaded row as a "resource" item, and genNoMoreBaseData supplies the
 * "no_more" marker for the adapter built in getAdapter. If the provider has no task, or the task
 * has no detail info, nothing is set up and onResume sends no request.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Table;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSlientLoadAndRefreshListFragment;
import com.nd.hy.android.elearning.compulsory.view.base.NoMoreItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource.ResourceBase;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource.TaskResourceItem;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.List;

import rx.Observable;

/**
 * 任务详情的必修课程列表
 */

public class TaskDetailResourceListFrag extends BaseSlientLoadAndRefreshListFragment<ResourceBase,TaskResource> {
    /**
     * Assigned once, when the class is initialised, from genLoaderId, so every instance reports
     * the same id through getStaticLoaderId.
     */
    public final static int TASK_DETAIL_RESOURCE_LIST_LOADER_ID = genLoaderId();
    public static String TAG = "TaskDetailResourceListFrag";

    /**
     * Non-null only after afterCreate has found a current task with detail info;
     * getRequestObservable and genLoader dereference it, and onResume checks it before requesting.
     */
    private StudyTaskInfo studyTaskInfo;
    private TaskDetailInfo taskDetailInfo;

    /**
     * 获取 Fragment 的实例
     */
    public static TaskDetailResourceListFrag newInstance() {
        // The argument bundle stays empty, because the task is read from CurrentTaskProvider
        // rather than from arguments.
        TaskDetailResourceListFrag fragment = new TaskDetailResourceListFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets to the first page and, once a task is set up, requests it again
        // from the server, so returning to the screen refetches from page 0.
        mPageIndex = 0;
        if (studyTaskInfo != null) {
            remoteData();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Both the task and its detail info must exist before any setup runs; otherwise
        // studyTaskInfo stays null and the list is never initialised.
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
       return getDataLayer().getApiService().getTaskResourceList(studyTaskInfo.getTaskId(),
                                                                 mPageIndex, mPageSize);
    }

    @Override
    protected ResourceBase genNoMoreBaseData() {
        // The "no_more" key must match a case in getItemView's switch, or the row gets no item
        // view.
        return new ResourceBase("no_more", null);
    }

    @Override
    protected ResourceBase genBaseData(TaskResource data) {
        // Every database row becomes a "resource" row, which getItemView renders with
        // TaskResourceItem.
        return new ResourceBase("resource", data);
    }

    @Override
    protected void sortDataList(List<TaskResource> datas) {
    }

    @Override
    protected CommonRcvAdapter getAdapter(List mDataBaseList) {
        return new CommonRcvAdapter<ResourceBase>(mDataBaseList) {
            @Override
            public Object getItemViewType(ResourceBase t) {
                // The data-type string itself serves as the view type, so each distinct string
                // maps to one kind of item view.
                return t.getDataType();
            }

            @NonNull
            @Override
            public NoDataItem getItemView(Object type) {
                NoDataItem item = null;
                // Only the two keys produced by genNoMoreBaseData and genBaseData are mapped here.
                switch ((String) type) {
                    case "no_more":
                        item = new NoMoreItem();
                        break;
                    case "resource":
                        item = new TaskResourceItem(this);
                        break;
                }
                return item;
            }
        };
    }

    @Override
    protected LoaderManager.LoaderCallbacks genLoader() {
        ProviderCriteria providerCriteria = new ProviderCriteria();
        // Filters on both task id and user id, so cached resources of other tasks, or of another
        // user on the same device, are not listed.
        providerCriteria.addEq(TaskResource_Table.taskId.getNameAlias().getAliasName(),studyTaskInfo.getTaskId())
            .addEq(TaskResource_Table.userId.getNameAlias().getAliasName(), UCManagerUtil.INSTANCE.getUserId());
        DbBasicListLoader<TaskResource> loader = new DbBasicListLoader(TaskResource.class,this);
        loader.setSelection(providerCriteria.getWhereClause(),providerCriteria.getWhereParams());
        return loader;
    }

    @Override
    protected int getStaticLoaderId() {
        return TASK_DETAIL_RESOURCE_LIST_LOADER_ID;
    }

    @Override
    public void onRefresh() {
       // The refresh event is posted before the base refresh runs, so listeners of that event name
       // are notified of every pull-to-refresh on this list.
       EventBus.postEvent("ele_f_refresh_taskdetail_item");
       super.onRefresh();
    }
}
