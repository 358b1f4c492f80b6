/*
 * Extends RecyclerView with a scroll listener, attached by every constructor, that reports up to
 * three events when scrolling comes to rest. The listener remembers whether the latest scroll step
 * moved the content downward. At idle, if that step went down and the list cannot scroll further
 * down, it fires the last-item callback. Otherwise it may fire the scroll-top callback, using the
 * header and footer counts to locate the last data row, and it fires the first-item callback when
 * the list cannot scroll further up. Each callback is optional and is skipped while unset.
 */
package com.nd.android.flower.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class FlowerRebateRecyclerView extends RecyclerView{

    private onScrollTopListener mOnScrollTopListener;
    private OnFirstItemVisibleListener mOnFirstItemVisibleListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private int mHeaderAmount;
    private int mFooterAmount;
    /**
     * Each idle state is judged by the direction of the last onScrolled step before it, so
     * mIsScrollToBottom carries that direction between the two callbacks.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private boolean mIsScrollToBottom;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);


            // Runs on every state change, not only at idle, so a staggered layout recomputes its
            // span assignments on the next layout pass.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).
                        invalidateSpanAssignments();
            }

            if(newState == RecyclerView.SCROLL_STATE_IDLE) {

                // A downward last step that leaves the list still able to scroll down fires
                // nothing. An upward or zero step falls through to the branch below.
                if(mIsScrollToBottom && !FlowerRebateRecyclerView.this.canScrollVertically(1)) {
                    if(mOnLastItemVisibleListener != null) {
                        mOnLastItemVisibleListener.onLastItemVisible();
                    }
                } else if(!mIsScrollToBottom) {
                    final int lastVisiblePosition = getLastVisiblePosition();
                    // Index of the first footer row: 22 items with 1 header and 1 footer give 20,
                    // so a last visible position of 19 fires onScrollTop while 20 or 21 do not. An
                    // adapter must be set before the list reaches idle.
                    final int lastDataPosition = getAdapter().getItemCount() -
                        mHeaderAmount - mFooterAmount;
                    if(mOnScrollTopListener != null) {
                        if(lastVisiblePosition < lastDataPosition) {
                            mOnScrollTopListener.onScrollTop();
                        }
                    }
                    // Checked independently of the scroll-top test, so both callbacks can fire on
                    // the same idle state.
                    if(!FlowerRebateRecyclerView.this.canScrollVertically(-1)) {
                        if(mOnFirstItemVisibleListener != null) {
                            mOnFirstItemVisibleListener.onFirstItemVisible();
                        }
                    }
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A zero or negative dy clears the flag, so an upward or purely horizontal scroll
            // counts as not going down.
            mIsScrollToBottom = dy > 0;
        }
    };

    public FlowerRebateRecyclerView(Context context) {
        this(context, null);
    }

    public FlowerRebateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowerRebateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns the highest adapter position on screen, taking the maximum across spans for
     * staggered layouts. findLastVisibleItemPosition yields RecyclerView.NO_POSITION (-1) when
     * nothing is visible.
     */
    private int getLastVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            position = getMaxPosition(lastPositions);
        } else {
            // Other layout managers report their final item as visible, e.g. 10 items give 9.
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        // An empty array returns Integer.MIN_VALUE. A span with no visible item reports -1, which
        // Math.max ignores whenever another span has a visible item.
        int maxPosition = Integer.MIN_VALUE;
        for (int j = 0; j < size; j++) {
            maxPosition = Math.max(maxPosition, positions[j]);
        }
        return maxPosition;
    }

    private void init() {
        // Reached only through the three-argument constructor, which the shorter constructors
        // delegate to, so the listener is attached once per instance.
        addOnScrollListener(mOnScrollListener);
    }

    /**
     * 设置最底部物品的数量
     * */
    public void setFooterAmount(int amount) {
        // Subtracted from the adapter's item count in the idle handler. It defaults to 0 and is
        // not validated.
        mFooterAmount = amount;
    }

    /**
     * 设置顶部物品的数量
     * */
    public void setHeaderAmount(int amount) {
        // Same rule as the footer count; both must match the adapter for the scroll-top test to be
        // accurate.
        mHeaderAmount = amount;
    }

    /**
     * 设置 第一个物品可见 监听
     * */
    public void setOnFirstItemVisibleListener(OnFirstItemVisibleListener listener) {
        mOnFirstItemVisibleListener = listener;
    }

    /**
     * 设置 最后物品可见 监听
     * */
    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * 设置 向上滑动停止 监听
     * */
    public void setOnScrollTopListener(onScrollTopListener listener) {
        mOnScrollTopListener = listener;
    }

    /**
     * 最后物品可见接口
     * */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * 第一个物品可见接口
     * */
    public interface OnFirstItemVisibleListener {
        void onFirstItemVisible();
    }

    /**
     * 向上滑动停止接口
     * */
    public interface onScrollTopListener {
        void onScrollTop();
    }
}
