/*
 * Shows one study-time leaderboard, chosen by rankType, as a paged list with the current user's
 * own rank pinned above it. Two sources feed the list. The loader built in initRankLoader pushes
 * data through onUpdate and replaces the whole list. loadRankPage calls the project service and
 * appends only pages fetched at a non-zero offset; a fetch at offset 0 only ends the refresh
 * animation. renderRankList is the shared sink that updates the time unit, the self-rank header,
 * the rows, the empty or content state and the load-more footer state, while isLoadSuccess decides
 * whether failures replace the page with the failure view.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.util.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.train.rank.RankBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;

/**
 * 学习时长排行榜列表页
 */

public class EleStudyRankListFragment extends BaseEleFragment  {
    /**
     * Number of rows requested per service call.
     */
    public static final int PAGESIZE = 20;
    private SwipeRefreshLayout refreshLayout;

    private RecyclerView rankRecyclerView;
    private EleStudyRankIntermediary rankIntermediary;
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerViewLoadMoreUtil loadMoreUtil;

    private CommonStateView stateView;

    private LinearLayout mineRankInfoLayout;
    private ImageView mineHeadImage;
    private TextView mineRankText;
    private TextView mineStudyTimeText;
    private TextView minePercentText;

    @Restore
    private String projectId;
    @Restore
    private String userId;
    /**
     * Id of the loader registered in initRankLoader; it is drawn from genLoaderId in
     * initRequestParams on every afterCreate.
     */
    @Restore
    private int rankLoaderId;
    /**
     * Becomes true the first time renderRankList receives a non-null rank list and is never reset
     * in this class; while false, a swipe refresh shows the loading view and a request error shows
     * the failure view.
     */
    @Restore
    private boolean isLoadSuccess;

    /**
     * Leaderboard period passed to both the loader and the service; it must be set through
     * setRankType before afterCreate runs, because the loader and the first request read it there,
     * and it stays empty if never set.
     */
    @Restore
    private String rankType = "";
    /**
     * Time unit reported by the server; it starts empty, changes only through updateValueType, and
     * both the row adapter and the self study-time text format durations with it.
     */
    @Restore
    private String valueType = "";


    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_rank_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: ids must exist before the loader is built, views must be found before
        // listeners attach, and the loader and first request come last because their callbacks
        // touch those views.
        initRequestParams();
        initViews();
        bindListeners();
        configureViews();
        initRankLoader();
        refreshRankData();
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    private void initRequestParams() {
        rankLoaderId = genLoaderId();
        projectId = ElearningDataModule.PLATFORM.getProjectId();
        userId = BaseEleDataManager.getUserId();
    }

    private void initViews() {
        FragmentActivity activity = getActivity();
        mineRankInfoLayout = findViewCall(R.id.ele_ll_mine_rank_info);
        mineHeadImage = findViewCall(R.id.ele_sd_mine_head);
        mineRankText = findViewCall(R.id.ele_tv_mine_rank);
        mineStudyTimeText = findViewCall(R.id.ele_tv_mine_study_time);
        minePercentText = findViewCall(R.id.ele_tv_mine_percent);
        refreshLayout = findViewCall(R.id.ele_srl_rank_list);
        rankRecyclerView = findViewCall(R.id.ele_rv_rank_list);
        stateView = findViewCall(R.id.ele_fl_common_state_completed);
        layoutManager = new LinearLayoutManager(activity);
        // The intermediary gets valueType as it stands now, empty on a fresh instance; server time
        // types reach it later through updateValueType.
        rankIntermediary = new EleStudyRankIntermediary(activity, valueType);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, rankIntermediary);
        // Fixed footer inflated without a parent; it is placed after the rank rows by the
        // header/footer adapter.
        View footer = LayoutInflater.from(activity).inflate(R.layout.ele_study_rank_update_time_footer, null);
        headerFooterAdapter.addFooter(footer);
        loadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), rankRecyclerView, headerFooterAdapter);
    }

    private void bindListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before any list has loaded, the whole page switches to the loading view; once
                // content exists, the swipe spinner alone signals the refresh.
                if (!isLoadSuccess) {
                    showLoading();
                }
                refreshRankData();
            }
        });

        loadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextRankPage();
            }
        });
    }

    private void configureViews() {
        rankRecyclerView.setLayoutManager(layoutManager);
        rankRecyclerView.setAdapter(headerFooterAdapter);

        stateView.setEmptyTipString1(getString(R.string.ele_exam_rank_list_empty_tip1));
        stateView.setEmptyTipString2(getString(R.string.ele_study_rank_list_empty_tip2));
        stateView.setEmptyDefaultImage(R.drawable.ele_general_not_icon_404);
    }

    private void initRankLoader() {
        // Loader updates render as a full replacement (isLoadMore false); exceptions while
        // rendering are printed and swallowed.
        getLoaderManager().initLoader(rankLoaderId, null,
                EleLoaderFactory.createEleStudyLearnRankLoader(userId, rankType, new IUpdateListener<EleStudyLearnRank>() {
                    @Override
                    public void onUpdate(EleStudyLearnRank data) {
                        onRankUpdate(data);
                    }

                    public void onRankUpdate(EleStudyLearnRank eleStudyLearnRank) {
                        try {
                            renderRankList(eleStudyLearnRank, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }));
    }

    /**
     * 更新时间类型
     */
    private void updateValueType(String timeType) {
        // Empty time types and repeats are ignored, so the adapter hears only real changes, e.g.
        // from empty to a new unit.
        if (!TextUtils.isEmpty(timeType) && !valueType.contentEquals(timeType)) {
            valueType = timeType;
            rankIntermediary.setValueType(timeType);
        }
    }

    private void loadRankPage(final int offset) {
        bindLifecycle(getDataLayer().getProjectService().getStudyLearnRank(projectId, rankType, offset, PAGESIZE))
                .subscribe(new Action1<EleStudyLearnRank>() {
                    @Override
                    public void call(EleStudyLearnRank data) {
                        onRankLoaded(data);
                    }

                    public void onRankLoaded(EleStudyLearnRank result) {
                        // Only pages beyond the first are rendered here, appended to the list; the
                        // offset 0 response is not rendered by this callback, so the first page
                        // reaches the list only through the loader's onUpdate.
                        if (offset != 0) {
                            renderRankList(result, true);
                        }
                        refreshLayout.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onRankError(throwable);
                    }

                    public void onRankError(Throwable throwable) {
                        // Only while nothing has loaded does an error replace the page with the
                        // failure view; afterwards existing rows stay and the snackbar alone
                        // reports the message.
                        if (!isLoadSuccess) {
                            showLoadFail();
                        }
                        // The footer moves from state 0 to state 1 on failure; any other footer
                        // state is left alone.
                        if (loadMoreUtil.getLoadState() == 0)
                            loadMoreUtil.setBottomState(1);
                        refreshLayout.setRefreshing(false);
                        showSnackBar(throwable.getMessage());

                    }
                });
    }

    private void renderRankList(EleStudyLearnRank eleStudyLearnRank, boolean isLoadMore) {
        // A null result changes nothing, not even the self-rank header.
        if (eleStudyLearnRank == null) {
            return;
        }
        // The unit is updated before the header is drawn because renderMineRank formats the study
        // length with valueType.
        updateValueType(eleStudyLearnRank.getTimeType());
        renderMineRank(eleStudyLearnRank);
        List<EleTrainRankRecord> rankList = eleStudyLearnRank.getRankList();
        // With a null rankList the header still refreshes, but the rows, the state view and the
        // footer keep their previous values.
        if (rankList != null) {
            isLoadSuccess = true;
            if (isLoadMore) {
                rankIntermediary.addRankList(rankList);
            } else {
                rankIntermediary.setRankList(rankList);
                // Empty versus content is judged only on full replacements; appended pages never
                // change the state view.
                if (rankIntermediary.getItemCount() == 0) {
                    showEmpty();
                } else {
                    showContent();
                }
            }
            // The wrapping adapter is notified because the RecyclerView is bound to it. Footer
            // example: with amount 45 and pages of 20, 20 and 5, the counts 20 and 40 set state 3,
            // and 45 sets state 2.
            headerFooterAdapter.notifyDataSetChanged();
            //判断加载更多状态
            if (rankIntermediary.getItemCount() >= eleStudyLearnRank.getAmount())
                loadMoreUtil.setBottomState(2);
            else
                loadMoreUtil.setBottomState(3);
        }
    }

    /**
     * 渲染个人排名数据
     * @param eleStudyLearnRank
     */
    private void renderMineRank(EleStudyLearnRank eleStudyLearnRank) {
        // The header is made visible on every render, even when the server sent no self record.
        ViewUtil.setViewVisibility(mineRankInfoLayout, View.VISIBLE);
        EleTrainRankRecord selfRankItem = eleStudyLearnRank.getSelfRankItem();
        // The avatar comes from the user manager, not the rank record, and is cropped to a circle
        // with a placeholder until it loads.
        Glide.with(this)
                .load(UCManagerUtil.getUserAvatar())
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .placeholder(R.drawable.ele_person_image_empty)
                .crossFade()
                .into(mineHeadImage);

        // Without a self record, all three header fields show a dash.
        if (selfRankItem != null) {
            //个人的学习时长统计信息
            int myPosition = selfRankItem.getRankPosition();
            //服务端返回的0代表未上榜
            if (myPosition == 0) {
                mineRankText.setText("-");
            } else {
                mineRankText.setText(String.valueOf(myPosition));
            }
            mineStudyTimeText.setText(RankBusinessRulesUtil.getLearningHourByType(
                    getActivity(), valueType, selfRankItem.getStudyLength()));
            // The raw position goes into the percentage along with the total amount, so an
            // unranked 0 is passed through too.
            minePercentText.setText(RankBusinessRulesUtil.calculateRankOverPercent(
                    eleStudyLearnRank.getAmount(), selfRankItem.getRankPosition()));
        } else {
            mineRankText.setText("-");
            mineStudyTimeText.setText("-");
            minePercentText.setText("-");
        }

    }

    private void refreshRankData() {
        // Offset 0 is the refresh request; loadRankPage does not render its response itself.
        loadRankPage(0);
    }

    private void loadNextRankPage() {
        // The offset is the number of rows the intermediary already holds, e.g. 20 after one full
        // page, 40 after two.
        loadRankPage(rankIntermediary.getItemCount());
    }

    private void showLoading() {
        stateView.showLoading();
    }

    private void showEmpty() {
        stateView.showEmpty();
    }

    private void showLoadFail() {
        stateView.showLoadFail();
    }

    private void showContent() {
        stateView.showContent();
    }
}
