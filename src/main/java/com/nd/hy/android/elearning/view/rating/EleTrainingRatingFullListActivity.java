/*
 * Shows a paged list of ratings for a training or course item, chosen by the "rating_channel"
 * extra. Each response is appended to loadedRatings, copied into ratings and shown through
 * EleRatingAdapter. offset is then set to the loaded count, and the load-more footer state is
 * updated from the server's total. Pull-to-refresh clears the list and restarts at offset 0.
 * Reaching the bottom, or tapping the footer after an error, calls loadMore. Each new fetch
 * unsubscribes the previous one, so only the latest request delivers results.
 */
package com.nd.hy.android.elearning.view.rating;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.common.LoadingView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 评论界面
 */

public class EleTrainingRatingFullListActivity extends BaseEleActivity {

    private ImageView closeButton;
    private TextView titleView;
    String itemId;
    int ratingChannel;
    private SwipeRefreshLayout refreshLayout;
    ListView listView;
    LoadingView loadingView;
    EleRatingAdapter ratingAdapter;
    private ListViewLoadMoreUtil loadMoreUtil;
    /**
     * This is the total reported by the latest successful response and stays 0 until one arrives.
     * It drives the end-of-list checks and decides where errors are shown.
     */
    private int ratingCount;

    /**
     * ratings is the list handed to the adapter; showRatings rebuilds it from loadedRatings after
     * each response.
     */
    private List<EleTrainingRatingRecordFromCloud> ratings = new ArrayList<>();
    private List<EleTrainingRatingRecordFromCloud> loadedRatings = new ArrayList<>();
    /**
     * Holds the number of ratings loaded so far and is used as the start of the next page;
     * showRatings sets it.
     */
    private int offset = 0;
    private int limit = 10;
    private int page = 0;
    /**
     * Kept so a new fetch can cancel the pending one, which stops a stale page from being appended
     * after a refresh.
     */
    private Subscription ratingsSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_activity_training_rating_full_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        readIntent();
        initViews();
        fetchRatings(offset, limit);
    }

    private void readIntent() {
        itemId = getIntent().getStringExtra("item_id");
        ratingChannel = getIntent().getIntExtra("rating_channel", -1);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_center);

        closeButton = (ImageView) findViewById(R.id.iv_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EleTrainingRatingFullListActivity.this.isFinishing()) {
                    EleTrainingRatingFullListActivity.this.finish();
                }
            }
        });

        loadingView = (LoadingView) findViewCall(R.id.ele_rating_list_loading);

        refreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_training_rating_full_list_srl);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshRatings();
            }
        });

        listView = (ListView) findViewCall(R.id.ele_training_rating_full_list_lv);
        loadMoreUtil = new ListViewLoadMoreUtil(this, listView, limit);
        // The footer starts in state 3, the state onScroll requires before it loads more
        // automatically.
        loadMoreUtil.setBottomState(3);

        loadMoreUtil.setBottomClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps do nothing except in state 1, which onError sets when ratings are already
                // on screen, so the tap acts as a retry.
                if (1 == loadMoreUtil.getLoadState()) {

                    loadMoreUtil.setBottomState(0);
                    loadMore();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only while the first row sits at the very top (y ==
                // 0). Pulling down mid-list then scrolls the list instead of refreshing.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        refreshLayout.setEnabled(firstView.getY() == 0);
                    }
                } else {
                    refreshLayout.setEnabled(false);
                }

                // A value of -1 means no rows are laid out yet, so there is nothing to check.
                if (listView.getLastVisiblePosition() != -1) {

                    // Example: with ratingCount 25 and one footer, a last visible position of 25
                    // gives 26 >= 26, so the footer goes to state 2 and no load starts.
                    if (listView.getLastVisiblePosition() + 1 >= ratingCount + listView.getFooterViewsCount()) {

                        loadMoreUtil.setBottomState(2);

                    } else if (listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1 && loadMoreUtil.getLoadState() == 3) {

                        // Switching away from state 3 before calling loadMore makes later scroll
                        // events fail the state check, so only one load starts until showRatings
                        // sets the state again.
                        loadMoreUtil.setBottomState(0);
                        loadMore();
                    }
                }
            }
        });
    }

    private void refreshRatings() {
        // Clearing loadedRatings makes the response replace the list instead of appending to it.
        offset = 0;
        loadedRatings.clear();
        refreshLayout.setRefreshing(true);
        fetchRatings(offset, limit);
    }

    private void loadMore() {

        // If nothing is loaded yet, loadMore restarts at offset 0 and requests twice the page
        // size, which is 20 rows with limit 10.
        if (loadedRatings.size() == 0) {

            offset = 0;
            fetchRatings(offset, limit + limit);

        } else {

            fetchRatings(offset, limit);
        }
    }

    // channel 3: course, channel 1: training
    private void fetchRatings(int offset, int limit) {
        // Cancels the pending request so its result cannot arrive after this one.
        if (ratingsSubscription != null) {
            ratingsSubscription.unsubscribe();
        }
        // Channel 3 fetches course ratings and channel 1 fetches training ratings. Any other value
        // sends no request.
        if(ratingChannel == 3) {
            ratingsSubscription = bind(getDataLayer().getCourseService().fetchCourseRatingList(ElearningDataModule.PLATFORM.getProjectId(), itemId, offset, limit, null, 1)).subscribe(ratingListObserver);
        }else if(ratingChannel == 1){
            ratingsSubscription = bind(getDataLayer().getTrainService().fetchTrainingRatingList(ElearningDataModule.PLATFORM.getProjectId(), itemId, offset, limit, null, 1)).subscribe(ratingListObserver);
        }
    }

    private Observer<EleTrainingRatingListFromCloud> ratingListObserver = new Observer<EleTrainingRatingListFromCloud>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            ToastUtil.toast(R.string.ele_training_rating_fetch_rating_list_failed);
            refreshLayout.setRefreshing(false);
            // When ratings are already on screen, the error goes to the footer (state 1, retry by
            // tapping). Otherwise the loading view shows the network hint.
            if (ratingCount > 0) {
                loadMoreUtil.setBottomState(1);
            } else {
                loadingView.setTvHint(R.string.ele_net_note_tip1);
                loadingView.finishLoading();
            }
        }

        @Override
        public void onNext(EleTrainingRatingListFromCloud ratingList) {
            onRatingListLoaded(ratingList);
        }

        public void onRatingListLoaded(EleTrainingRatingListFromCloud data) {
            // A null response or a missing item list appends nothing; only the refresh spinner is
            // stopped.
            if (data != null && data.getRatingItems() != null) {
                loadedRatings.addAll(data.getRatingItems());
                showRatings(data);
            }
            refreshLayout.setRefreshing(false);
        }
    };

    private void showRatings(EleTrainingRatingListFromCloud data) {

        listView.setVisibility(View.VISIBLE);
        ratingCount = data.getRatingCount();
        ratings.clear();
        if (!loadedRatings.isEmpty()) {
            ratings.addAll(loadedRatings);
        }
        // Example: after two pages of 10 with ratingCount 25, offset is 20 < 25, giving state 3.
        // After a third page of 5, offset is 25, giving state 2.
        offset = ratings.size();
        if (offset >= ratingCount) {
            loadMoreUtil.setBottomState(2);
        } else {
            loadMoreUtil.setBottomState(3);
        }

        // The first response creates the adapter, attaches it and hides the loading view. Later
        // responses only pass the rebuilt list and notify.
        if (ratingAdapter == null) {

            ratingAdapter = new EleRatingAdapter(this, R.layout.ele_list_item_training_rating);
            ratingAdapter.setData(ratings);
            listView.setAdapter(ratingAdapter);
            ratingAdapter.notifyDataSetChanged();
            loadingView.setVisibility(View.GONE);
        } else {

            ratingAdapter.setData(ratings);
            ratingAdapter.notifyDataSetChanged();
        }
    }
}
