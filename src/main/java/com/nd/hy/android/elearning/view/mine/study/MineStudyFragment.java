/*
 * Shows the "my study" screen: a swipe-to-refresh layout wrapping a pinned-header expandable list
 * of study items and their courses. The fragment acts as both the data bridge and the view bridge
 * for MineStudyPresenter. It provides the network request for the project index of mProjectId and
 * a local loader of study items for mUserId. The presenter calls back into it to show loading,
 * content, empty and failure states and to toggle refreshing. The views must be found before the
 * presenter is built, because its constructor starts loading and registers listeners straight
 * away.
 */
package com.nd.hy.android.elearning.view.mine.study;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.view.base.BaseDataBridge;
import com.nd.hy.android.elearning.view.base.BaseStateFragment;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import rx.Observer;

/**
 * Description :我的学习Fragment
 * entrance  : 我的->我的学习
 */
public class MineStudyFragment extends BaseStateFragment
        implements BaseDataBridge, MineStudyViewBridge {

    public static final String TAG = "MineStudyFragment";

    /**
     * Filled from the same keys that newInstance puts into the arguments.
     */
    @Restore("user_id")
    private String mUserId;
    @Restore("project_id")
    private String mProjectId;

    private SwipeRefreshLayout refreshLayout;
    private PinnedHeaderExpandableListView listView;
    private MineStudyCourseAdapter adapter;
    private MineStudyPresenter presenter;


    @Override
    public int getSubPageTitle() {
        return R.string.ele_mine;
    }
    /**
     * 进入ele_mine
     *
     * @param userId 用户ID
     */
    public static MineStudyFragment newInstance(String userId, String projectId) {
        // The keys "user_id" and "project_id" must match the @Restore names on the fields, or
        // those fields stay unset.
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        MineStudyFragment fragment = new MineStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_mine_study;
    }

    @Override
    protected int getStateFragmentId() {
        return R.id.ele_fl_common_state;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // This call must come before the presenter is created. The presenter's constructor calls
        // setOnRefreshListener and setOnScrollerListener, which use refreshLayout and listView.
        findViews();
        presenter = new MineStudyPresenter(this, this);
    }

    private void findViews() {
        refreshLayout = findViewCall(R.id.ele_srl);
        listView = findViewCall(R.id.ele_phelv_mine_study);
    }

    @Override
    public void showContent(List<StudyItem> data) {

        // Any loading, empty or failure state is hidden even when data is null, which leaves the
        // list as it was.
        hideStateFragment(getStateFragment());

        if (data != null) {
            // The first non-null data creates the adapter and expands every group. Later calls
            // only swap the data and notify, so groups keep their current expansion and groups
            // added later are not expanded here.
            if (adapter == null) {
                adapter = new MineStudyCourseAdapter(getActivity(), data);
                listView.setAdapter(adapter);
                for (int i = 0; i < data.size(); i++) {
                    listView.expandGroup(i);
                }
            } else {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void dismissRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void requestData(Observer observer) {

        if(observer != null){
            // The project-index request for mProjectId is passed through bindLifecycle before the
            // presenter's observer subscribes.
            bindLifecycle(getDataLayer().getProjectService().getProjectIndex(mProjectId)).subscribe(observer);
         }
    }

    @Override
    public void loadLocalData(final IUpdateListener listener) {
        if(listener != null){
            // initLoader reuses an existing loader with the same id if there is one. The study
            // loader for mUserId hands its results to the listener, which is the presenter's
            // onUpdate.
            getLoaderManager().initLoader(genLoaderId(),null, EleLoaderFactory.createStudyLoader(mUserId, listener));
       }
    }

    @Override
    public View getPinnedHeaderView() {
        // The header comes from its own layout but is bound with GroupViewHolder, so it needs the
        // same view ids as a group row. It also uses adapter, which exists only after showContent,
        // and the presenter registers the header listener only after calling showContent.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_exlv_pinned_header_study_channel, null);
        headerView.setBackgroundColor(getResources().getColor(R.color.white));
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MineStudyCourseAdapter.GroupViewHolder viewHolder = adapter.new GroupViewHolder(headerView);
        headerView.setTag(viewHolder);
        return headerView;
    }

    @Override
    public void updatePinnedHeaderView(View headerView, int firstVisibleGroupPos, StudyItem studyItem) {
         // A missing item or an empty title skips the update, so the header keeps its previous
         // text and arrow.
         if(studyItem != null && !TextUtils.isEmpty(studyItem.getTitle())){
            MineStudyCourseAdapter.GroupViewHolder viewHolder = (MineStudyCourseAdapter.GroupViewHolder) headerView.getTag();
            // The arrow reflects whether the first visible group is expanded, so it matches the
            // group the header stands for.
            viewHolder.populateView(studyItem, listView.isGroupExpanded(firstVisibleGroupPos));
         }
    }

    @Override
    public void setPinnedHeaderOnHeaderUpdateListener(PinnedHeaderExpandableListView.OnHeaderUpdateListener listener) {
        if(listView != null){
            listView.setOnHeaderUpdateListener(listener);
        }
    }

    @Override
    public void setOnScrollerListener(AbsListView.OnScrollListener listener) {
        if(listView != null){
            listView.setOnScrollListener(listener);
         }
    }
}
