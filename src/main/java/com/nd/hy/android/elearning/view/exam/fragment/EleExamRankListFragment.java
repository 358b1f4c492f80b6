/*
 * Shows an exam's ranking list together with the current user's own rank, score and time used. The
 * train id, target exam id and rank type come from the intent. Data arrives on two paths: a loader
 * created in initRankLoader, whose update listener replaces the list, and a paged network request
 * in loadRank. The network result is only rendered for nonzero offsets, as an appended page.
 * hasLoaded records whether any list has been shown yet, and it decides whether the full loading
 * and failure states are used or the existing list is kept. The steps in afterCreate depend on
 * their order, because each later step uses views and arguments set by earlier ones.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamRankRecord;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.exam.adapter.EleExamRankIntermediary;
import com.nd.hy.android.elearning.view.exam.utils.EleExamBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;

public class EleExamRankListFragment extends BaseEleFragment {
    /**
     * The number of records requested per network page.
     */
    public static final int PAGESIZE = 100;
    /**
     * The id is taken once per instance, and the loader is registered under it in initRankLoader.
     */
    private int loaderId = genLoaderId();
    /**
     * The project id and user id are read once, when the fragment is constructed.
     */
    private String projectId = ElearningDataModule.PLATFORM.getProjectId();
    private String userId = BaseEleDataManager.getUserId();
    /**
     * These start empty and are replaced by intent extras in readIntentArgs, which may set them to
     * null if an extra is missing.
     */
    private String trainId = "";
    private String targetExamId = "";
    private String rankType = "";

    private ImageView headerBackButton;
    private TextView headerTitle;
    private RelativeLayout headerLayout;

    private LinearLayout mineRankInfo;
    private ImageView mineHead;
    private TextView mineRank;
    private TextView mineStudyTime;
    private TextView maxScoreTab;
    private TextView costTimeTab;
    private TextView minePercent;

    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private EleExamRankIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter adapter;
    private RecyclerView rankList;

    /**
     * This becomes true the first time a non-null record list is rendered. Until then, refresh
     * shows the full loading state and a failed request shows the failure state, instead of
     * keeping an existing list.
     */
    private boolean hasLoaded;

    //Bottom states
    private CommonStateView stateView;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_exam_rank_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The intent arguments must be read before the loader and the first request, which both
        // use them. The views must exist before the listeners and adapter are attached to them.
        readIntentArgs();
        initViews();
        setRefreshListener();
        setupRecyclerView();
        initRankLoader();
        loadFirstPage();
    }


    private void readIntentArgs() {
        Intent intent = getActivity().getIntent();
        // These keys match the extras set by the score screen's internal leaderboard entry, where
        // the rank type is "online".
        trainId = intent.getStringExtra("train_id");
        targetExamId = intent.getStringExtra("target_exam_id");
        rankType = intent.getStringExtra("rank_type");
    }

    private void initViews() {
        FragmentActivity activity = getActivity();

        headerBackButton = (ImageView) findViewCall(R.id.iv_header_left);
        headerTitle = (TextView) findViewCall(R.id.tv_header_center);
        headerLayout = (RelativeLayout) findViewCall(R.id.rl_header_layout);

        headerTitle.setText(R.string.ele_train_intro_tab_rank_board);
        headerTitle.setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        headerLayout.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        headerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        mineRankInfo = (LinearLayout) findViewCall(R.id.ele_ll_mine_rank_info);
        mineHead = (ImageView) findViewCall(R.id.ele_sd_mine_head);
        mineRank = (TextView) findViewCall(R.id.ele_tv_mine_rank);

        // The shared rank-list layout's second and third column headers are relabelled here as max
        // score and time used. mineStudyTime and minePercent then show those two values.
        maxScoreTab = (TextView) findViewCall(R.id.ele_tv_rank_second_tab);
        maxScoreTab.setText(R.string.ele_exam_rank_max_score);
        mineStudyTime = (TextView) findViewCall(R.id.ele_tv_mine_study_time);

        costTimeTab = (TextView) findViewCall(R.id.ele_tv_rank_third_tab);
        costTimeTab.setText(R.string.ele_exam_rank_cost_time);
        minePercent = (TextView) findViewCall(R.id.ele_tv_mine_percent);

        refreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_rank_list);
        rankList = (RecyclerView) findViewCall(R.id.ele_rv_rank_list);
        stateView = (CommonStateView) findViewCall(R.id.ele_fl_common_state_completed);

        layoutManager = new LinearLayoutManager(activity);
        intermediary = new EleExamRankIntermediary(activity);
        // The adapter wraps the intermediary, which holds the rank records. After each change to
        // the intermediary, the adapter is told to redraw.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The full loading state is only shown before anything has loaded. Later pulls
                // keep the current list visible under the refresh spinner.
                if (!hasLoaded) showLoadingState();
                loadFirstPage();
            }
        });
    }

    private void setupRecyclerView() {
        rankList.setLayoutManager(layoutManager);
        rankList.setAdapter(adapter);

        stateView.setEmptyTipString1(getString (R.string.ele_exam_rank_list_empty_tip1));
        stateView.setEmptyTipString2(getString (R.string.ele_exam_rank_list_empty_tip2));
        stateView.setEmptyDefaultImage(R.drawable.ele_general_not_icon_404);
    }


    private void initRankLoader() {
        // The loader's update listener renders with loadMore set to false, so each update replaces
        // the whole list. Any exception thrown while rendering is printed and dropped, so it does
        // not leave the listener.
        getLoaderManager().initLoader(loaderId, null,
                EleLoaderFactory.createEleTrainExamRankLoader(userId,trainId,targetExamId,rankType, new IUpdateListener<EleExamRank>() {

                    @Override
                    public void onUpdate(EleExamRank eleStudyLearnRank) {
                        try {
                            showRankData(eleStudyLearnRank,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Requests one page of up to PAGESIZE records starting at offset. For offset 0 the result is
     * not rendered here, because the first page appears through the loader's update listener. For
     * any other offset, the page is appended. In both cases the refresh spinner is stopped.
     */
    private void loadRank(final int offset) {
        bindLifecycle(getDataLayer().getExamService().
                getTrainExamRank(projectId, trainId,targetExamId,rankType, offset, PAGESIZE))
                .subscribe(new Action1<EleExamRank>() {
                    @Override
                    public void call(EleExamRank eleExamRank) {
                        //重新加载更多
                        if (offset != 0) {
                            showRankData(eleExamRank, true);
                        }
                        refreshLayout.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The failure state only replaces the screen when nothing has been shown
                        // yet. Otherwise the old list stays, and only the snackbar reports the
                        // error.
                        if (!hasLoaded) showLoadFailState();
                        refreshLayout.setRefreshing(false);
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * 设置数据
     *
     * @param eleExamRank 接口返回数据实体类
     * @param loadMore true-加载更多
     */
    private void showRankData(EleExamRank eleExamRank, boolean loadMore) {
        // A null result changes nothing, including the user's own rank block.
        if (eleExamRank == null) return;

        // The user's own rank is updated even when the record list below turns out to be null.
        showMineRank(eleExamRank);

        List<EleExamRankRecord> list = eleExamRank.getItems();
        // A null list leaves both the displayed list and hasLoaded unchanged. A non-null empty
        // list still counts as loaded.
        if (list != null) {
            hasLoaded = true;

            // Appending never switches the state view. A replacement is checked, and the empty
            // state is shown when the intermediary reports zero items, for example after the
            // loader delivers an empty list. Otherwise the content state is shown.
            if (loadMore) {
                intermediary.addRankList(list);
            } else {
                intermediary.setRankList(list);
                if (intermediary.getItemCount() == 0) {
                    showEmptyState();
                } else {
                    showContentState();
                }
            }
            // The whole adapter is redrawn after either an append or a replacement.
            adapter.notifyDataSetChanged();
        }
    }

    private void showMineRank(EleExamRank eleExamRank) {
        EleExamRankRecord myRank = eleExamRank.getMine();
        // Without a mine record, the whole own-rank block is hidden.
        if (myRank != null) {
            ViewUtil.setViewVisibility(mineRankInfo, View.VISIBLE);

            String logoUrl = myRank.getUserLogo();
            // An empty or null logo URL leaves whatever image the view already shows. Otherwise
            // the image is loaded, cropped to a circle, with a placeholder shown while it loads.
            if (!TextUtils.isEmpty(logoUrl)) {
                Glide.with(this)
                        .load(logoUrl)
                        .bitmapTransform(new CropCircleTransformation(getActivity()))
                        .placeholder(R.drawable.ele_person_image_empty)
                        .crossFade()
                        .into(mineHead);
            }

            int rankNum = myRank.getPosition();
            // A position of 0 is shown as "-". Any other position is shown as a number, for
            // example 3 becomes "3".
            if (rankNum == 0) {
                mineRank.setText("-");
            } else {
                mineRank.setText(String.valueOf(rankNum));
            }


            // This view sits under the relabelled max-score column and shows the record's score,
            // formatted by ViewUtil.getFloatString.
            mineStudyTime.setText(ViewUtil.getFloatString(myRank.getScore()));

            // The record's cost in seconds is formatted by the exam rules helper and shown under
            // the time-used column.
            minePercent.setText(EleExamBusinessRulesUtil.getColonSeparatedCostTime(getActivity(),myRank.getCostSecond()));
        } else {
            ViewUtil.setViewVisibility(mineRankInfo, View.GONE);
        }
    }

    /**
     * The first page starts at offset 0. Its response only stops the spinner or reports an error,
     * because the loader delivers the data.
     */
    private void loadFirstPage() {
        loadRank(0);
    }

    private void showLoadingState() {
        stateView.showLoading();
    }

    private void showEmptyState() {
        stateView.showEmpty();
    }

    private void showLoadFailState() {
        stateView.showLoadFail();
    }

    private void showContentState() {
        stateView.showContent();
    }

}
