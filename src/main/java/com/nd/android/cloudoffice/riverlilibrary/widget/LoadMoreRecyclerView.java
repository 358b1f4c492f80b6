/*
 * A RecyclerView that wraps the adapter it is given in an inner adapter, which appends one footer
 * row while the footer flag is on and the wrapped adapter is not empty. A scroll listener tracks
 * drag state and visible positions. A downward drag that reaches the last row marks a load as
 * pending and shows the footer, and the registered listener is called once scrolling goes idle.
 * The caller reports the result through the load-result notify methods, which clear the loading
 * flag and remove, re-add or refresh the footer. Footer styling comes from XML attributes read
 * once at construction.
 */
package com.nd.android.cloudoffice.riverlilibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.erp.common.R;

/**
 * 直接使用该控件，设置数据绑定的adapter后，可以触发监听控件处于滚动自动加载状态
 * 支持使用LinearLayoutManager, GridLayoutManager, StaggeredGridLayoutManager
 * 对应不同的布局管理器，加载的视图状态有差异，请勿同时使用多种布局管理器
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public static final int TYPE_FOOTER = 3;            //局部加载项视图状态标识

    private AutoLoadAdapter mAutoLoadAdapter;           //带底部加载栏的适配器
    /**
     * Set from getContext() in initParams, and used to inflate the footer row and to build its
     * tinted progress drawable.
     */
    private Context mContext;

    /**
     * Set true when a load is triggered, and cleared only by the notify methods or setLoadingMore;
     * while it is true, no further load is triggered.
     */
    private boolean isLoadingMore;                      //是否正在加载       true,正在加载... false加载完毕
    /**
     * Set when a drag starts and kept through any fling that follows; cleared only when scrolling
     * goes idle with no load pending.
     */
    private boolean isTouchDrag;                      //是否正在滑动       true,正在滑动... false已经停止
    /**
     * Marks a load triggered in onScrolled whose listener call waits for the next idle state.
     */
    private boolean isScrollToBottom;                   //是否滑动至底部
    /**
     * Read live by both getItemCount and getItemViewType, so every change must be paired with an
     * adapter notification or the row count RecyclerView knows goes stale.
     */
    private boolean isFooterEnabled;                    //是否显示底部栏

    private OnLoadMoreListener mListener;               //事件监听者

    private String mLoadMoreText;                       //底部栏text文字内容
    private float mLoadMoreTextSize;                    //底部栏text文字大小
    private int mLoadMoreTextColor;                     //底部栏text文字颜色
    private int mLoadMoreBarColor;                      //底部栏加载控件颜色
    private int mLoadMoreBarWidth;                      //底部栏加载控件宽度
    private int mLoadMoreBarHeight;                     //底部栏加载控件高度

    public LoadMoreRecyclerView(Context context) {
        super(context);
        // Without attributes the sizes and colors take the attributes' defaults, the footer flag
        // stays false until a notify method enables it, and the text falls back to the string
        // resource.
        getAttrs(context, null);
        isFooterEnabled = false;
        initParams();
        initEvents();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        initParams();
        initEvents();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
        initParams();
        initEvents();
    }

    /**
     * 获取控件属性
     *
     * @param context
     * @param attrs
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreRecyclerView);
        isFooterEnabled = attributes.getBoolean(R.styleable.LoadMoreRecyclerView_cgy_isFooterEnable, true);
        mLoadMoreText = attributes.getString(R.styleable.LoadMoreRecyclerView_cgy_loadMoreText);
        // Stored as whole pixels; the footer applies it with COMPLEX_UNIT_PX, so it is not scaled
        // a second time.
        mLoadMoreTextSize = attributes.getDimensionPixelSize(R.styleable.LoadMoreRecyclerView_cgy_loadMoreTextSize
                , getResources().getDimensionPixelSize(R.dimen.sixteen_text_size));
        mLoadMoreTextColor = attributes.getColor(R.styleable.LoadMoreRecyclerView_cgy_loadMoreTextColor
                , ContextCompat.getColor(context, R.color.dimGray));
        mLoadMoreBarColor = attributes.getColor(R.styleable.LoadMoreRecyclerView_cgy_loadMoreBarColor
                , ContextCompat.getColor(context, R.color.dimGray));
        // getDimension returns a float in pixels and the cast truncates it, e.g. 36.75 becomes 36.
        mLoadMoreBarWidth = (int) attributes.getDimension(R.styleable.LoadMoreRecyclerView_cgy_loadMoreBarWidth
                , getResources().getDimension(R.dimen.pb_load_more_size));
        mLoadMoreBarHeight = (int) attributes.getDimension(R.styleable.LoadMoreRecyclerView_cgy_loadMoreBarHeight
                , getResources().getDimension(R.dimen.pb_load_more_size));
        // Returns the TypedArray to its pool, so no attribute may be read after this.
        attributes.recycle();
    }

    /**
     * 获取首个视图项的可见位置
     *
     * @return
     */
    private int getFirstVisiblePosition() {
        int firstVisibleItemPosition;
        // GridLayoutManager extends LinearLayoutManager, so grids are matched by this first test.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            // One slot per span, each filled with that span's first visible position; the smallest
            // is used, e.g. {3, 1, 2} gives 1.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
            firstVisibleItemPosition = getMinPositions(lastPositions);
        } else {
            // Any other layout manager is treated as showing from the top.
            firstVisibleItemPosition = 0;
        }
        return firstVisibleItemPosition;
    }

    /**
     * 获取底部视图项的可见位置
     *
     * @return
     */
    private int getLastVisiblePosition() {
        int lastVisibleItemPosition;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            // The largest per-span value is used, e.g. {8, 10, 9} gives 10.
            lastVisibleItemPosition = getMaxPosition(lastPositions);
        } else {
            // Any other layout manager is treated as showing every item, so the last position is
            // count - 1.
            lastVisibleItemPosition = getLayoutManager().getItemCount() - 1;
        }
        return lastVisibleItemPosition;
    }

    /**
     * 获取最大的视图位置数
     *
     * @param positions
     * @return
     */
    private int getMaxPosition(int[] positions) {
        // Starts at MIN_VALUE so any real position replaces it; an empty array returns MIN_VALUE
        // unchanged.
        int maxSize = Integer.MIN_VALUE;
        for (int position : positions) {
            maxSize = Math.max(maxSize, position);
        }
        return maxSize;
    }

    /**
     * 获取最小的视图位置数
     *
     * @param positions
     * @return
     */
    private int getMinPositions(int[] positions) {
        // Starts at MAX_VALUE so any real position replaces it; an empty array returns MAX_VALUE
        // unchanged.
        int minSize = Integer.MAX_VALUE;
        for (int position : positions) {
            minSize = Math.min(minSize, position);
        }
        return minSize;
    }

    /**
     * 绑定监听事件
     */
    private void initEvents() {
        //滚动监听，判断滚动至底部才加载数据
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        // Records that a finger is down. onScrolled triggers a load only while
                        // this is set, and hides the footer only while it is clear.
                        isTouchDrag = true;
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // A load was triggered during the scroll that just ended. The flag is
                        // cleared first so the listener is called once per trigger.
                        if (isScrollToBottom) {
                            isScrollToBottom = false;
                            mListener.onRecyclerLoadMore();
                            // If the last visible row is the footer, scroll to the final position
                            // to bring it fully into view. isTouchDrag is left set here, so
                            // onScrolled does not hide the footer during this scroll.
                            if (recyclerView.findViewHolderForAdapterPosition(getLastVisiblePosition()) instanceof AutoLoadAdapter.FooterViewHolder) {
                                smoothScrollToPosition(mAutoLoadAdapter.getItemCount() - 1);
                            }
                        } else {
                            // A scroll that ended without a trigger clears the drag flag, which
                            // lets onScrolled hide the footer on later scrolls.
                            isTouchDrag = false;
                        }
                        break;
                    }
                }
            }


            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LayoutManager layoutManager = getLayoutManager();
                int firstVisibleItemPosition;
                //判断RecyclerView是哪种类型
                if (layoutManager instanceof LinearLayoutManager) {
                    // Unlike the last position, this one is the first row that is completely
                    // visible.
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Passing null lets the manager allocate the array, and only the first span's
                    // value is used.
                    int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
                    if (positions != null && positions.length > 0) {
                        firstVisibleItemPosition = positions[0];
                    } else {
                        firstVisibleItemPosition = 0;
                    }
                } else {
                    firstVisibleItemPosition = 0;
                }

                int lastVisibleItemPosition = getLastVisiblePosition();
                int totalItemCount = mAutoLoadAdapter.getItemCount();
                // Example: a first fully visible row at 0, a last visible row at 9 and 10 rows in
                // total give 10, which matches the total.
                int visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;

                //可以看见的条目刚好就是总条目数
                if (visibleItemCount == totalItemCount) {
                    // With everything on screen there is nothing to scroll for, so the footer is
                    // dropped. The flag and the notify are posted together because RecyclerView
                    // rejects adapter notifications made during a scroll callback, and the count
                    // must not change before it is told.
                    //隐藏底部的加载Footer栏
                    post(new Runnable() {
                        @Override
                        public void run() {
                            isFooterEnabled = false;
                            getAdapter().notifyDataSetChanged();
                        }
                    });
                }

                //未拖动时隐藏底部加载栏
                ViewHolder holder = null;
                // The view of the last visible row, which is the footer when the list is at its
                // end with the footer enabled.
                View view = layoutManager.findViewByPosition(lastVisibleItemPosition);

                if (view != null) {
                    holder = getChildViewHolder(view);
                }
                // Outside a drag, a footer that scrolls into view is kept hidden; only a load
                // trigger below shows it.
                if (null != holder && holder instanceof AutoLoadAdapter.FooterViewHolder && !isTouchDrag && view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }


                // A load is triggered only when a listener is set, the footer is on, no load is
                // pending, the user is dragging downward (dy > 0) and the last visible position is
                // the final one. Example: 20 data rows plus the footer give a total of 21, so the
                // trigger needs last visible position 20, which is the footer itself.
                if (mListener != null && isFooterEnabled && !isLoadingMore && dy > 0 && isTouchDrag
                        && lastVisibleItemPosition + 1 == totalItemCount) {
                    setLoadingMore(true);
                    isScrollToBottom = true;
                    if (null != holder && holder instanceof AutoLoadAdapter.FooterViewHolder) {
                        // Shows the footer that onCreateViewHolder inflated as GONE.
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        mContext = getContext();
        isScrollToBottom = false;
        isLoadingMore = false;
        isTouchDrag = false;
        // An absent or empty text attribute falls back to the string resource.
        if (mLoadMoreText == null || mLoadMoreText.equals("")) {
            mLoadMoreText = getResources().getString(R.string.erp_com_load_more_label);
        }
    }

    /**
     * 刷新指定位置的条目，不触发底部加载项视图变化
     *
     * @param position
     */
    public void notifyItemChanged(int position) {
        // getAdapter() returns the wrapper, whose data positions match the wrapped adapter's
        // because the footer is only ever appended at the end.
        getAdapter().notifyItemChanged(position);
    }

    /**
     * 刷新指定范围的条目，不触发底部加载项视图变化
     *
     * @param positionStart
     * @param itemCount
     */
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        getAdapter().notifyItemRangeChanged(positionStart, itemCount);
    }

    /**
     * 加载失败
     */
    public void notifyLoadMoreFailed() {
        final Adapter adapter = getAdapter();

        //隐藏底部的加载Footer栏
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);

        // From here on the count no longer includes the footer, which matches the removal just
        // notified.
        setFooterEnabled(false);
        isLoadingMore = false;

        post(new Runnable() {
            @Override
            public void run() {
                // Runs on the next frame. The count again includes the footer, so the last
                // position is the footer, which is inserted so it can be dragged into view again.
                setFooterEnabled(true);
                //显示底部的加载Footer栏
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
            }
        });
    }

    /**
     * 加载完成
     *
     * @param itemInsertCount
     */
    public void notifyLoadMoreFinish(int itemInsertCount) {
        // Turned on first so the count below includes the footer. itemInsertCount must equal the
        // number of rows already appended to the end of the wrapped adapter.
        setFooterEnabled(true);
        RecyclerView.Adapter adapter = getAdapter();
        //因为Footer属于步骤Item, 加載完数据后需要先插入要增加的所有条目数
        int totalItemCount = adapter.getItemCount();
        // Footer position. Example: 10 rows were shown with the footer at 10; after 5 rows are
        // appended the count is 16, so the footer is at 15 and positions 10 to 14 are announced as
        // inserted.
        int lastItemCount = totalItemCount - 1;
        adapter.notifyItemRangeInserted(lastItemCount - itemInsertCount, itemInsertCount);
        //再刷新Footer
        adapter.notifyItemChanged(lastItemCount);
        // Clearing this lets the next downward drag to the end trigger another load.
        isLoadingMore = false;
    }

    /**
     * 没有更多信息
     */
    public void notifyNoMoreInfo() {
        //隐藏底部的加载Footer栏
        RecyclerView.Adapter adapter = getAdapter();

        // count - 1 is the footer while the flag is still on. Afterwards the footer stays off, so
        // scrolling triggers no loads until another notify method turns it back on.
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        setFooterEnabled(false);
        isLoadingMore = false;

    }

    /**
     * 刷新所有的数据
     */
    public void notifyRefreshAllDataFinish() {
        // The footer is dropped before the full reset so that the reset counts only data rows. It
        // is re-added on the next frame as a single insertion at the end.
        setFooterEnabled(false);
        RecyclerView.Adapter adapter = getAdapter();
        adapter.notifyDataSetChanged();
        isLoadingMore = false;

        post(new Runnable() {
            public void run() {
                setFooterEnabled(true);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null argument keeps the previous wrapper, and that wrapper is swapped in again.
        if (adapter != null) {
            mAutoLoadAdapter = new AutoLoadAdapter(adapter);
        }
        // Passing true removes and recycles the views of the previous adapter.
        super.swapAdapter(mAutoLoadAdapter, true);
    }

    /**
     * 设置是否显加载
     *
     * @param footerEnabled
     */
    public void setFooterEnabled(boolean footerEnabled) {
        // Only stores the flag; the caller must also notify the adapter, as the notify methods do.
        isFooterEnabled = footerEnabled;
    }

    /**
     * 设置是否正在加载中   true 加载中  false 加载完毕
     *
     * @param loadingMore
     */
    public void setLoadingMore(boolean loadingMore) {
        // Setting true blocks new load triggers until a notify method or another call clears it.
        isLoadingMore = loadingMore;
    }


    /**
     * 设置加载更多监听事件
     *
     * @param listener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // With a null listener, onScrolled never triggers a load.
        this.mListener = listener;
    }


    /**
     * Delegates to the wrapped adapter for every row except the footer at the last position. The
     * wrapped adapter must not use view type 3 (TYPE_FOOTER), or its rows would be created and
     * bound as footers.
     */
    public class AutoLoadAdapter extends Adapter<ViewHolder> {
        private Adapter mInternalAdapter;
        /**
         * Captured in onAttachedToRecyclerView, so a GridLayoutManager must be set before the
         * adapter for the footer to span the full width.
         */
        private GridLayoutManager mGridLayoutManager;

        public AutoLoadAdapter(Adapter adapter) {
            mInternalAdapter = adapter;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: 10 data rows with the footer on give a count of 11, so position 10 is the
            // footer.
            if (position == getItemCount() - 1 && isFooterEnabled) {
                return TYPE_FOOTER;
            }
            return mInternalAdapter.getItemViewType(position);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInternalAdapter.onAttachedToRecyclerView(recyclerView);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                mGridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer's own visibility is left to the scroll listener; binding only resets the
            // inner layout to visible.
            if (getItemViewType(position) != TYPE_FOOTER) {
                mInternalAdapter.onBindViewHolder(holder, position);
            } else {
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                footerHolder.loadingMoreLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder;
            if (viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.erp_com_item_loading_more, parent, false);
                // Inflated hidden; onScrolled shows it when a load is triggered.
                view.setVisibility(View.GONE);
                viewHolder = new FooterViewHolder(view);
            } else {
                viewHolder = mInternalAdapter.onCreateViewHolder(parent, viewType);
            }
            return viewHolder;
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            mInternalAdapter.onViewAttachedToWindow(holder);

            int type = getItemViewType(holder.getLayoutPosition());
            if (type == TYPE_FOOTER) {
                if (mGridLayoutManager != null) {
                    // Replaces any SpanSizeLookup already on the manager: the footer takes every
                    // span and each other row takes one.
                    mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return getItemViewType(position) == TYPE_FOOTER ? mGridLayoutManager.getSpanCount() : 1;
                        }
                    });
                } else {
                    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                    if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                        // Lets the footer stretch across all staggered columns.
                        p.setFullSpan(true);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            int count = mInternalAdapter.getItemCount();
            // An empty wrapped adapter gets no footer: 0 stays 0, while 10 becomes 11 with the
            // footer on.
            return (count > 0 && isFooterEnabled) ? count + 1 : count;
        }

        public class FooterViewHolder extends ViewHolder {
            LinearLayout loadingMoreLayout;
            ProgressBar loadingMoreBar;
            TextView loadingMoreText;

            public FooterViewHolder(View itemView) {
                super(itemView);
                loadingMoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_loading_more);
                loadingMoreBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_more);
                loadingMoreText = (TextView) itemView.findViewById(R.id.tv_get_data);
                //设置控件大小
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingMoreBar.getLayoutParams();
                // Each footer takes the outer view's styling values as they stand when the footer
                // is created.
                params.width = mLoadMoreBarWidth;
                params.height = mLoadMoreBarHeight;

                //设置控件样式
                loadingMoreBar.setIndeterminate(true);
                // The default indeterminate drawable of a fresh ProgressBar is mutated before
                // tinting, so the color filter does not spread to other drawables that share its
                // state.
                Drawable mDrawable = new ProgressBar(mContext).getIndeterminateDrawable().mutate();
                mDrawable.setColorFilter(mLoadMoreBarColor, PorterDuff.Mode.SRC_IN);
                loadingMoreBar.setIndeterminateDrawable(mDrawable);
                loadingMoreText.setText(mLoadMoreText);
                loadingMoreText.setTextColor(mLoadMoreTextColor);
                loadingMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLoadMoreTextSize);
            }
        }
    }

    /**
     * Called once per trigger, when the scroll after it goes idle. The implementer must later call
     * one of the load-result notify methods to clear the loading state.
     */
    public interface OnLoadMoreListener {
        /**
         * 当控件处于滚动状态时，会触发
         */
        void onRecyclerLoadMore();
    }
}
