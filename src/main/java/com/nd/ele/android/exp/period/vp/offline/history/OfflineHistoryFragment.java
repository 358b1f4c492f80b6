/*
 * Shows the list of a user's past sessions for one periodic exam, with pull-to-refresh, a loading
 * view and an error or empty tip. The fragment builds the views and wraps the intermediary in a
 * header/footer adapter. It then creates a presenter with the exam id from its config and starts
 * it, and the presenter calls back through the contract methods below to toggle loading, report
 * errors and replace the list. Tapping a row opens the result screen for that session's user
 * record, and tearing down the view cancels any loads still running.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionUser;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseFragment;
import com.nd.ele.android.exp.period.vp.offline.result.OfflineResultActivity;
import com.nd.ele.android.exp.period.vp.offline.result.OfflineResultConfig;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.patterns.view.base.FragmentBuilder;

import java.util.List;

public class OfflineHistoryFragment extends PeriodBaseFragment implements OfflineHistoryContract.View {

    private static final String HISTORY_CONFIG = "history_config";

    /**
     * Same key that newInstance writes; the exam id and name here feed both the presenter and the
     * result screen.
     */
    @Restore(HISTORY_CONFIG)
    private OfflineHistoryConfig mHistoryConfig;

    private ExpComSkinHeader mSimpleHeader;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LoadingAndTipView mLoadingAndTipView;

    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private OfflineHistoryIntermediary mIntermediary;

    private OfflineHistoryContract.Presenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_fragment_history;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Views must exist before the presenter starts, since start immediately calls
        // setLoadingIndicator, which uses mLoadingAndTipView.
        initView();
        intiPresenter();
    }

    private void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_list);
        mRecyclerView = (RecyclerView) findView(R.id.rv_list);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

        mSimpleHeader.bindBackAction(getActivity());
        mSimpleHeader.setCenterText(R.string.ele_exp_ped_history_score);
        //获取LayoutManager实现类
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        //建立Adapter和Intermediary的关系
        mIntermediary = new OfflineHistoryIntermediary(getContext(), new OfflineHistoryIntermediary.OnItemClick() {
            @Override
            public void onClick(PeriodicExamSessionUser periodicExamSessionUser) {
                // The intermediary passes null when a row has no user record, so there is no score
                // to show.
                if (periodicExamSessionUser == null) {
                    showMessage(R.string.ele_exp_data_get_data_error);
                } else {
                    // The exam name comes from this screen's config, while the score and pass
                    // state come from the tapped row.
                    OfflineResultActivity.launch(getContext(), new OfflineResultConfig.Builder()
                            .setPeriodExamName(mHistoryConfig.getPeriodExamName())
                            .setScore(periodicExamSessionUser.getHighestScore())
                            .setPassed(periodicExamSessionUser.isPassed())
                            .build());
                }
            }
        });
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        //设置下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing skips setLoadingIndicator(true), so the swipe spinner alone shows
                // progress until the presenter turns it off.
                mPresenter.onRefreshing();
            }
        });
    }

    private void intiPresenter() {
        // The presenter gets the gateway service from the data layer and the shared scheduler
        // provider, and it loads only the exam id named in the config.
        mPresenter = new OfflineHistoryPresenter(getDataLayer().getPeriodGatewayService(), this,
                SchedulerProvider.getInstance(), mHistoryConfig.getPeriodExamId());
        mPresenter.start();
    }

    public static OfflineHistoryFragment newInstance(OfflineHistoryConfig config) {

        return (OfflineHistoryFragment) FragmentBuilder.create(new OfflineHistoryFragment())
                .putSerializable(HISTORY_CONFIG, config)
                .build();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            // Also stops the pull-to-refresh spinner, so one call ends both kinds of progress.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(int errResId) {
        //提示错误
        showErrorIndicator(getString(errResId));
    }

    @Override
    public void showErrorIndicator(String errMsg) {
        // When rows are already shown, a short message keeps the old list visible. For example, a
        // refresh that fails or returns nothing leaves the earlier sessions on screen.
        if (mIntermediary != null && mIntermediary.getItemCount() > 0) {
            showMessage(errMsg);
        } else {
            // When nothing is shown, the tip view takes the screen, and tapping it restarts the
            // load with the full loading view.
            mLoadingAndTipView.showTipView(R.drawable.ele_exp_ped_empty, errMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.start();
                }
            });
        }
    }

    @Override
    public void addHistoryListAndClearOld(List<PeriodicExamSessionInfo> list) {
        // A null list leaves the current rows untouched.
        if (list != null) {
            //移除旧数据
            mIntermediary.clearData();
            //添加新数据
            mIntermediary.addData(list);
            //刷新RecyclerView
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending loads so no result reaches the views after they are destroyed.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }
}
