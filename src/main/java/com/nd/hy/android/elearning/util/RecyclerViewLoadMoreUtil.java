/*
 * Adds a loading footer through a RecyclerViewHeaderFooterAdapter and turns reaching the end of
 * the list into load-more requests. A scroll listener asks for more when scrolling stops in the
 * idle state with the last adapter position visible, and a click on the footer asks again after a
 * failure; both switch to loading before calling onLoadMore. The caller must then set idle,
 * failed, no-more-data or hidden, because only the idle state lets scrolling trigger again and
 * only the failed state lets a click retry.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

/**
 * RecyclerView 底部上拉加载刷新
 *
 */
public class RecyclerViewLoadMoreUtil {

    public static final int BOTTOM_STATE_LOADING = 0x00;
    public static final int BOTTOM_STATE_LOAD_FAIL = 0x01;
    public static final int BOTTOM_STATE_NO_MORE_DATE = 0x02;
    public static final int BOTTOM_STATE_LOAD_IDLE = 0x03;// 正常状态
    public static final int BOTTOM_STATE_HIND = 0x04;// 隐藏状态

    private Context context;
    private RecyclerView recyclerView;
    private View bottomView;
    private TextView stateText;
    private ProgressBar progressBar;
    private RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Starts idle, matching what initResource applies to the footer.
     */
    private int loadState = BOTTOM_STATE_LOAD_IDLE;
    private LoadMoreListener loadMoreListener;


    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        initResource();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires only when a listener is set, scrolling has come to rest, the state is idle
                // and getIntermediaryCount() is not zero.
                if (loadMoreListener != null && newState == RecyclerView.SCROLL_STATE_IDLE &&
                        getLoadState() == BOTTOM_STATE_LOAD_IDLE && RecyclerViewLoadMoreUtil.this.adapter.getIntermediaryCount() != 0) {
                    int lastVisibleItemPosition = findLastVisiblePosition();
                    // Compares against the adapter's full count, footer included: with 21 adapter
                    // positions, a last visible position of 20 gives 20 + 1 = 21 and triggers a
                    // load.
                    if ((lastVisibleItemPosition + 1) == RecyclerViewLoadMoreUtil.this.adapter.getItemCount()) {
                        // Moving to loading first keeps later idle scroll events from firing a
                        // second request while this one runs.
                        setBottomState(BOTTOM_STATE_LOADING);
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setBottomState(int state) {
        if (loadState != state) {
            applyBottomState(state);
        }
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * 设置加载更多监听,上拉加载更多及加载失败点击刷新回调
     *
     * @param loadMoreListener
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Records the state and updates the views without an equality check; an unknown code is stored
     * but changes no view.
     */
    private void applyBottomState(int state) {
        loadState = state;
        switch (loadState) {
            case BOTTOM_STATE_LOAD_IDLE:
                bottomView.setVisibility(View.INVISIBLE);
                // Idle keeps the footer INVISIBLE so it still takes up its row, unlike HIND, which
                // uses GONE.
                progressBar.setVisibility(View.INVISIBLE);
                stateText.setVisibility(View.GONE);
                break;
            case BOTTOM_STATE_LOADING:
                bottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.ele_listview_loading);
                break;
            case BOTTOM_STATE_LOAD_FAIL:
                bottomView.setVisibility(View.VISIBLE);
                // stateText is shown here whatever the previous state left.
                progressBar.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(context.getResources().getString(R.string.ele_listview_loadfail));
                break;
            case BOTTOM_STATE_NO_MORE_DATE:
                bottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(context.getResources().getString(R.string.ele_listview_no_more_data));
                break;
            case BOTTOM_STATE_HIND:
                bottomView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化View资源
     */
    private void initResource() {
        bottomView = LayoutInflater.from(context).inflate(R.layout.ele_common_bottom_loading_layout, null);
        progressBar = (ProgressBar) bottomView.findViewById(R.id.loading_processbar);
        stateText = (TextView) bottomView.findViewById(R.id.state);
        // The footer is added before its state is set, and applyBottomState is called directly
        // because loadState already equals LOAD_IDLE and setBottomState would skip it.
        adapter.addFooter(bottomView);
        //初始化Bottom加载状态
        applyBottomState(BOTTOM_STATE_LOAD_IDLE);
        //设置加载失败点击刷新
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks in any other state are ignored, so a tap while loading cannot start a
                // duplicate request.
                if (loadMoreListener != null && getLoadState() == BOTTOM_STATE_LOAD_FAIL) {
                    setBottomState(BOTTOM_STATE_LOADING);
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * 寻找最后一个可见项
     *
     * @return
     */
    private int findLastVisiblePosition() {
        int position;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one last position per span, e.g. [18, 20] for two spans,
            // and the largest, 20, is used.
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            position = maxOfPositions(lastPositions);
        } else {
            // Other layout managers are treated as showing their last item, itemCount - 1.
            position = layoutManager.getItemCount() - 1;
        }
        return position;
    }

    /**
     * 获取数组中的最大值
     *
     * @param positions
     * @return
     */
    private int maxOfPositions(int[] positions) {
        // Starting from Integer.MIN_VALUE lets any real position replace it; an empty array would
        // return that value unchanged.
        int maxPosition = Integer.MIN_VALUE;
        int posistionSize = positions.length;
        for (int i = 0; i < posistionSize; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }
}
