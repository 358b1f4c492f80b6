/*
 * Shows a paged ranking list in one of two modes, read from the host activity's intent: the
 * ranking for the single current task, or an overall ranking described by a RankChangeinfo extra.
 * The mode decides which network request fetches pages of 100 rows, the database criteria of the
 * loader that feeds the list, and which loader id is used. Loaded TaskRank rows are wrapped in
 * RankBase items, and each item's type string selects its adapter view. Each load posts its first
 * row as an event for the header's update-time label, then sorts the rows by rank number.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank_Table;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSlientLoadAndRefreshListFragmentV2;
import com.nd.hy.android.elearning.compulsory.view.base.LoadingMoreItem;
import com.nd.hy.android.elearning.compulsory.view.base.NoMoreItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.item.RankBase;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.item.RankItem;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

public class TaskRankListFrag extends BaseSlientLoadAndRefreshListFragmentV2<RankBase, TaskRank> {

    /**
     * Each mode has its own loader id, and getStaticLoaderId picks between them, so the two modes
     * do not share a loader.
     */
    public static final int TASK_RANK_ALL_LIST_LOADER_ID = genLoaderId();
    public static final int TASK_RANK_SINGLE_LIST_LOADER_ID = genLoaderId();
    /**
     * TaskRankListMainFrag adds this fragment under this tag and later looks it up by the same tag
     * in its child fragment manager.
     */
    public static final String TAG = "TaskRankListFrag";
    private boolean isSingleTaskRank;//是否是一个培训或课程的排行榜

    /**
     * Set only in single-task mode, where getRequestObservable and genLoader read its task id.
     */
    private StudyTaskInfo studyTaskInfo;
    /**
     * Set only in overall mode, where it supplies the rank change type and rank type for both the
     * request and the database filter.
     */
    private RankChangeinfo rankChangeInfo;

    public static TaskRankListFrag newInstance() {
        TaskRankListFrag fragment = new TaskRankListFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The host intent must carry extras. A missing flag reads as false and selects overall
        // mode, which then needs the all_task_rank_change_info extra.
        isSingleTaskRank = getActivity().getIntent().getExtras().getBoolean("is_single_task_rank");
        if (!isSingleTaskRank) {
            studyTaskInfo = null;
            rankChangeInfo =
                (RankChangeinfo) getActivity().getIntent().getExtras().getSerializable("all_task_rank_change_info");
        } else {
            studyTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
            rankChangeInfo = null;
        }
        // Both mode fields are assigned before the base setup runs, so any override the base calls
        // from there already sees the chosen mode.
        super.afterCreate(savedInstanceState);

    }

    @Override
    protected void setPageSize() {
        // Each request asks for 100 rows per page.
        mPageSize = 100;
    }

    @Override
    protected Observable<Integer> getRequestObservable(int mCurrentPage, int mPageSize) {
        // Single mode pages by the current task's id, and overall mode pages by the change type
        // and rank type from the intent extra.
        if (isSingleTaskRank) {
            return getDataLayer().getApiService().getSingleTaskRankList(studyTaskInfo.getTaskId(), mCurrentPage, mPageSize);
        } else {
            return getDataLayer().getApiService().getAllTaskRankList(rankChangeInfo.getRankChangeType(), rankChangeInfo.getRankType(), mCurrentPage, mPageSize);
        }
    }

    @Override
    protected RankBase genNoMoreBaseData() {
        // The type strings used here and in genBaseData and genLoadingMoreData must match the
        // cases in getItemView so each item gets a view.
        return new RankBase<TaskRank>("no_more", null);
    }

    @Override
    protected RankBase genBaseData(TaskRank data) {
        return new RankBase<TaskRank>("rank", data);
    }

    @Override
    protected RankBase genLoadingMoreData() {
        return new RankBase<TaskRank>("loading_more", null);
    }

    @Override
    protected CommonRcvAdapter<RankBase> getAdapter(List<RankBase> mDataBaseList) {
        return new CommonRcvAdapter<RankBase>(mDataBaseList) {
            @Override
            public Object getItemViewType(RankBase resourceBase) {
                // The item's data type string doubles as the view type key passed to getItemView.
                return resolveViewType(resourceBase);
            }

            private Object resolveViewType(RankBase resourceBase) {
                return resourceBase.getDataType();
            }

            @NonNull
            @Override
            public NoDataItem getItemView(Object type) {
                NoDataItem item = null;
                switch ((String) type) {
                    case "rank":
                        item = new RankItem(this, isSingleTaskRank);
                        break;
                    case "no_more":
                        item = new NoMoreItem();
                        break;
                    case "loading_more":
                        item = new LoadingMoreItem();
                        break;
                }
                return item;
            }
        };
    }

    @Override
    protected LoaderManager.LoaderCallbacks genLoader() {
        ProviderCriteria providerCriteria = new ProviderCriteria();
        // Single mode matches rows of the current task whose date type and rank type are both -1
        // and whose isSelf is false. This keeps out the user's own row, which TaskRankListMainFrag
        // loads with isSelf true.
        if (isSingleTaskRank) {
            providerCriteria.addEq(TaskRank_Table.projectId.getNameAlias().getAliasName(), Config.getProjectId())
                .addEq(TaskRank_Table.loginUserId.getNameAlias().getAliasName(), UCManagerUtil.INSTANCE.getUserId())
                .addLike(TaskRank_Table.taskId.getNameAlias().getAliasName(), studyTaskInfo.getTaskId())
                .addEq(TaskRank_Table.dateType.getNameAlias().getAliasName(), -1)
                .addEq(TaskRank_Table.rankType.getNameAlias().getAliasName(), -1)
                .addEq(TaskRank_Table.isSelf.getNameAlias().getAliasName(), false);
        } else {
            // Overall mode matches rows whose task id is "-1" and whose date type and rank type
            // equal the extra's values, with no isSelf condition.
            providerCriteria.addEq(TaskRank_Table.projectId.getNameAlias().getAliasName(), Config.getProjectId())
                .addEq(TaskRank_Table.loginUserId.getNameAlias().getAliasName(), UCManagerUtil.INSTANCE.getUserId())
                .addLike(TaskRank_Table.taskId.getNameAlias().getAliasName(), "-1")
                .addEq(TaskRank_Table.dateType.getNameAlias().getAliasName(), rankChangeInfo.getRankChangeType())
                .addEq(TaskRank_Table.rankType.getNameAlias().getAliasName(), rankChangeInfo.getRankType());
        }
        // The loader reads TaskRank rows with the selection below and reports them back to this
        // fragment.
        DbBasicListLoader<TaskRank> loader = new DbBasicListLoader(TaskRank.class, this);
        loader.setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());
        return loader;
    }

    @Override
    protected int getStaticLoaderId() {
        return isSingleTaskRank ? TASK_RANK_SINGLE_LIST_LOADER_ID : TASK_RANK_ALL_LIST_LOADER_ID;
    }

    @Override
    public void onUpdate(List<TaskRank> datas) {
        super.onUpdate(datas);
    }


    @Override
    protected void sortDataList(List<TaskRank> datas) {
        // The event carries the first row in the order received, before sorting, and
        // TaskRankListMainFrag only reads its update time. An empty list posts nothing, so the
        // label keeps its previous state.
        if (datas.size() > 0) {
            EventBus.postEvent("ele_f_rank_list_updated", datas.get(0));
        }
        //直接按rankNum排序，不用管ranktype,默认从小到大
        Collections.sort(datas, new Comparator<TaskRank>() {
            @Override
            public int compare(TaskRank lhs, TaskRank rhs) {
                // Sorts ascending by rank number, so rows ranked 3, 1, 2 become 1, 2, 3. Equal
                // ranks compare as 0, and since Collections.sort is stable they keep their loaded
                // order.
                return lhs.getRankNum() < rhs.getRankNum() ? -1 : (lhs.getRankNum() > rhs.getRankNum() ? 1 : 0);
            }
        });
    }

    @Override
    protected int getEmptyStringId() {
        return R.string.ele_f_no_rank_data;
    }
}
