/*
 * Shows a paged list of a training's learners in a RecyclerView with pull-to-refresh and
 * load-more. afterCreate reads the training and user ids from the activity intent, builds the
 * views, starts a loader that reports to onUpdate, and then requests the first page from the train
 * service. onUpdate replaces the list with what the loader delivers, while network responses for
 * later pages are appended through appendLearners. appendLearners also moves pageOffset and sets
 * the load-more footer state, so pageOffset, totalCount and learners are paging state shared by
 * both paths.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.ELeSimpleUserInfo;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.util.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EleTrainLearnersFragment extends BaseEleFragment implements OnRecyclerViewItemClickListener<ELeSimpleUserInfo>,
        IUpdateListener<EleTrainLearners>{

    @Restore("train_id")
    private String mTrainId = "";
    @Restore("user_id")
    private String mUserId = "";

    private ImageView headerLeftIcon;
    private TextView headerCenterText;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ClassmateItemIntermediary classmateIntermediary;
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    private RecyclerViewLoadMoreUtil loadMoreUtil;
    private LoadingView loadingView;

    /**
     * pageOffset is an item offset, not a page number: after an append it becomes the number of
     * learners held. totalCount is the last count reported with a page.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    private int totalCount = 0;

    /**
     * Learners accumulated across pages; the same list is handed to the intermediary, and onUpdate
     * clears it before refilling.
     */
    private List<ELeSimpleUserInfo> learners = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_learners;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The ids must be read before the loader is created, and the views must exist before the
        // loader or a request can call back, since both callbacks touch loadingView, loadMoreUtil
        // and the adapter.
        readIntentExtras();
        initViews();
        initLearnersLoader();
        refreshLearners();
    }

    /**
     * getStringExtra returns null for a missing extra, replacing the empty-string defaults;
     * requestLearners then sends nothing, because TextUtils.isEmpty treats null as empty.
     */
    private void readIntentExtras() {
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mUserId = getActivity().getIntent().getStringExtra("user_id");
    }

    private void initViews() {
        headerLeftIcon = (ImageView) findViewCall(R.id.iv_header_left);
        headerCenterText = (TextView) findViewCall(R.id.tv_header_center);

        headerLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewCall(R.id.srl_train_learners);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLearners();
            }
        });

        loadingView = (LoadingView) findViewCall(R.id.ele_train_learners_loading);
        recyclerView = (RecyclerView) findViewCall(R.id.rv_train_learners_list);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        classmateIntermediary = new ClassmateItemIntermediary(getActivity(), this);
        // The header/footer adapter wraps the intermediary, and loadMoreUtil drives its footer and
        // calls onLoadMore, which fetches at the current pageOffset.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, classmateIntermediary);
        loadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), recyclerView, headerFooterAdapter);
        loadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreLearners();
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerFooterAdapter);
    }

    private void initLearnersLoader() {
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createTrainLearnersLoader(mUserId, mTrainId, this));
    }

    /**
     * Refresh resets the offset but leaves the list as it is; with offset 0 the success callback
     * appends nothing, so the list is replaced only when onUpdate receives loader data.
     */
    private void refreshLearners() {
        pageOffset = 0;
        requestLearners();
    }

    /**
     * The offset is not changed here: appendLearners already moved pageOffset to the count held,
     * so this requests the following items.
     */
    private void loadMoreLearners() {
        requestLearners();
    }

    private void requestLearners() {
        if(!TextUtils.isEmpty(mTrainId)) {
            bindLifecycle(getDataLayer().getTrainService().getTrainLearners(ElearningDataModule.PLATFORM.getProjectId(), mTrainId, pageOffset, pageSize)).subscribe(new Action1<EleTrainLearners>() {
                @Override
                public void call(EleTrainLearners learners) {
                    onLearnersLoaded(learners);
                }

                private void onLearnersLoaded(final EleTrainLearners learners) {
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    // Only responses for an offset past the start with a non-zero count are
                    // appended; a first-page response is not appended by this callback.
                    if(pageOffset > 0 && learners != null && learners.getCount() != 0){
                        appendLearners(learners);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onLoadError(throwable);
                }

                private void onLoadError(Throwable throwable) {
                    showSnackBar(throwable);
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    // The footer state depends on whether rows are already shown: state 4 when the
                    // list is empty, state 1 otherwise.
                    if (classmateIntermediary.getItemCount() == 0) {
                        loadMoreUtil.setBottomState(4);
                    } else {
                        loadMoreUtil.setBottomState(1);
                    }
                }
            });
        }
    }

    private void appendLearners(EleTrainLearners learners) {
        // Example with a total of 45 and pages of 20: after requests at offsets 0, 20 and 40 the
        // list holds 20, 40 and then 45 items. The first two appends set state 3 and move
        // pageOffset to 20 and 40, and the third sets state 2.
        totalCount = learners.getCount();
        if(learners.getItems() != null) {
            this.learners.addAll(learners.getItems());
        }
        int curDateCount = this.learners.size();
        if(curDateCount >= totalCount){
            loadMoreUtil.setBottomState(2);
        }else {
            loadMoreUtil.setBottomState(3);
            pageOffset = curDateCount;
        }
        // A total of zero or less overrides the state with 4, even though the size check above has
        // already set state 2.
        if(totalCount <= 0){
            loadMoreUtil.setBottomState(4);
        }
        classmateIntermediary.setData(this.learners);
        headerFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdate(EleTrainLearners learners) {
        // A null result is ignored and the current list stays; otherwise paging restarts at offset
        // 0 and this page replaces the list.
        if (null != learners) {
            pageOffset = 0;
            this.learners.clear();
            appendLearners(learners);
        }
    }

    @Override
    public void onItemClick(int position, ELeSimpleUserInfo tempModel) {

    }

    @Override
    public void onLoadMoreClick() {

    }

}
