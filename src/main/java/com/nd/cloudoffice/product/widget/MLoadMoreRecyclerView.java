/*
 * A RecyclerView that wraps whatever adapter it is given in AutoLoadAdapter, which adds one footer
 * row with a progress bar and a label while the inner list is non-empty and the footer flag is
 * set. A scroll listener watches for a downward user drag that reaches the last position. It then
 * marks loading and shows the footer, and once scrolling goes idle it scrolls to the end and calls
 * OnLoadMoreListener. The host then answers with one of the notify methods (finish, failed, no
 * more, refresh). Each of these clears the loading flag and changes the footer flag together with
 * the matching adapter notifications, because the footer flag changes the wrapper's item count.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

import com.nd.cloudoffice.product.R;

public class MLoadMoreRecyclerView extends RecyclerView {

    /**
     * Built in setAdapter; the scroll listener reads its count, which includes the footer row when
     * it is counted.
     */
    private AutoLoadAdapter mAutoLoadAdapter;
    /**
     * Set by onScrolled when a load is triggered and cleared at the next idle state, so the
     * listener fires once per trigger.
     */
    private boolean mIsScrollToBottom;//是否滚到底部
    private Context mContext;
    /**
     * Differs from TYPE_NORMAL, TYPE_LIST and TYPE_GRID, the values getItemViewType returns for
     * ordinary rows.
     */
    public static final int TYPE_FOOTER = 3;//底部

    /**
     * Ordinary rows get one of these from the wrapper's getItemViewType, so the inner adapter's
     * onCreateViewHolder receives these values, not its own view types.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_STAGGER = 2;
    public static final int TYPE_GRID = 4;

    private String mLoadMoreText;
    private int mLoadMoreBarColor;
    private int mLoadMoreTextColor;
    private int mLoadMoreBarWidth;
    private int mLoadMoreBarHeight;
    private float mLoadMoreTextSize;

    /**
     * Blocks a second trigger in onScrolled until a notify method or setLoadingMore(false) clears
     * it.
     */
    private boolean mIsLoadingMore;
    /**
     * Read by AutoLoadAdapter.getItemCount, so flipping it changes the item count; that is why
     * each flip here is paired with an adapter notification.
     */
    private boolean mIsFooterEnabled;
    /**
     * True from the start of a user drag until scrolling next goes idle, so scrolls the user did
     * not start never trigger loading.
     */
    private boolean mIsTouchDrag;
    private OnLoadMoreListener mListener;

    /**
     * Without attributes getAttrs is skipped, so the footer flag starts false and the bar size,
     * colours and text size start at 0; only the label gets a default, in initParams.
     */
    public MLoadMoreRecyclerView(Context context) {
        super(context);

        initParams();
        initEvents();
    }

    public MLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getAttrs must run before initParams, which fills the label only when the attribute left
        // it null or empty.
        getAttrs(context, attrs);
        initParams();
        initEvents();
    }

    public MLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        getAttrs(context, attrs);
        initParams();
        initEvents();
    }

    /**
     * 获取控件属性
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        // Defaults when an attribute is absent: footer enabled, text size from sixteen_text_size,
        // both colours dimGray, bar width and height from pb_load_more_size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.LoadMoreRecyclerView);
        mIsFooterEnabled = typedArray.getBoolean(R.styleable.LoadMoreRecyclerView_cgy_isFooterEnable, true);
        mLoadMoreText = typedArray.getString(R.styleable.LoadMoreRecyclerView_cgy_loadMoreText);
        // Read as whole pixels because FooterViewHolder applies it with COMPLEX_UNIT_PX.
        mLoadMoreTextSize = typedArray.getDimensionPixelSize(R.styleable.LoadMoreRecyclerView_cgy_loadMoreTextSize,
                getResources().getDimensionPixelSize(R.dimen.sixteen_text_size));
        mLoadMoreTextColor = typedArray.getColor(R.styleable.LoadMoreRecyclerView_cgy_loadMoreTextColor,
                getResources().getColor(R.color.dimGray));
        mLoadMoreBarColor = typedArray.getColor(R.styleable.LoadMoreRecyclerView_cgy_loadMoreBarColor,
                getResources().getColor(R.color.dimGray));
        // getDimension returns a float that the cast truncates, e.g. 36.75 px becomes 36.
        mLoadMoreBarWidth = (int) typedArray.getDimension(R.styleable.LoadMoreRecyclerView_cgy_loadMoreBarWidth,
                getResources().getDimension(R.dimen.pb_load_more_size));
        mLoadMoreBarHeight = (int) typedArray.getDimension(R.styleable.LoadMoreRecyclerView_cgy_loadMoreBarHeight,
                getResources().getDimension(R.dimen.pb_load_more_size));
        typedArray.recycle();
    }

    /**
     * 获取第一个可见item的position
     */
    private int getFirstVisiblePosition() {
        // Stays 0 when the layout manager matches none of the branches; switchLayoutManager
        // scrolls the new manager to this position.
        int position = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
            // Takes the smallest of the per-span first positions, e.g. spans reporting {4, 2, 3}
            // give 2.
            position = getMinPositions(lastPositions);
        }

        return position;
    }

    /**
     * 获得最后一个可见item的position
     */
    private int getLastVisiblePosition() {
        int position = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager)getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager)getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            // Takes the largest of the per-span last positions, e.g. {7, 9, 8} gives 9.
            position = getMaxPosition(lastPositions);
        } else {
            // For any other layout manager it assumes the last item is visible; this needs a
            // layout manager to be set.
            position = getLayoutManager().getItemCount() - 1;
        }

        return position;
    }

    private int getMaxPosition(int[] lastPositions) {
        // An empty array returns Integer.MIN_VALUE unchanged.
        int maxPosition = Integer.MIN_VALUE;
        for (int position: lastPositions) {
            maxPosition = Math.max(maxPosition, position);
        }
        return maxPosition;
    }

    private int getMinPositions(int[] lastPositions) {
        // An empty array returns Integer.MAX_VALUE unchanged.
        int minPosition = Integer.MAX_VALUE;
        for (int position : lastPositions) {
            minPosition = Math.min(minPosition, position);
        }
        return minPosition;
    }

    private void initEvents() {
        super.addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case SCROLL_STATE_IDLE:
                        // This is the second half of the trigger: onScrolled sets the flag during
                        // a drag, and here, once motion stops, the list scrolls to the last
                        // wrapper position (the footer when counted) and the listener is called.
                        if (mIsScrollToBottom) {
                            mIsScrollToBottom = false;
                            smoothScrollToPosition(mAutoLoadAdapter.getItemCount() - 1);//移动到底部
                            mListener.onRecyclerLoadMore();
                        }
                        // A fling after release keeps the flag true through the settling state;
                        // only idle resets it.
                        mIsTouchDrag = false;
                        break;
                    case SCROLL_STATE_DRAGGING:
                        mIsTouchDrag = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LayoutManager layoutManager = getLayoutManager();
                int firstCompletelyVisiblePosition = 0;

                if (layoutManager instanceof LinearLayoutManager) {
                    firstCompletelyVisiblePosition = ((LinearLayoutManager) layoutManager)
                            .findFirstCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstCompletelyVisiblePosition = ((GridLayoutManager) layoutManager)
                            .findFirstCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] firstCompletelyVisiblePositions = staggeredGridLayoutManager
                            .findFirstCompletelyVisibleItemPositions(null);
                    if (firstCompletelyVisiblePositions != null && firstCompletelyVisiblePositions.length > 0) {
                        firstCompletelyVisiblePosition = firstCompletelyVisiblePositions[0];
                    }
                }

                int lastVisiblePosition = getLastVisiblePosition();

                int itemCount = mAutoLoadAdapter.getItemCount();

                // True when every item fits between the first fully visible and the last visible
                // row, e.g. first 0, last 4, count 5 gives 5 == 5. Then the footer is dropped, and
                // the full refresh runs on a later frame, after this scroll callback returns.
                if (lastVisiblePosition - firstCompletelyVisiblePosition + 1 == itemCount) {
                    mIsFooterEnabled = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter().notifyDataSetChanged();
                        }
                    });
                }

                // If the last visible row is the footer and the user is not dragging, the footer
                // is hidden, e.g. after a programmatic scroll.
                View lastChild = layoutManager.findViewByPosition(lastVisiblePosition);
                ViewHolder lastViewHolder = lastChild != null ? getChildViewHolder(lastChild) : null;
                if (lastViewHolder != null &&
                        lastViewHolder instanceof AutoLoadAdapter.FooterViewHolder && !mIsTouchDrag &&
                        lastChild.getVisibility() == View.VISIBLE) {
                    lastChild.setVisibility(View.GONE); //隐藏流 底部加载更多控件
                }

                // Triggers only when a listener is set, the footer is counted, no load is running,
                // the user drags downward and the last visible position is the last wrapper row,
                // e.g. 20 items plus footer gives count 21, and last visible 20 gives 20 + 1 ==
                // 21.
                if (mListener != null && mIsFooterEnabled && !mIsLoadingMore && dy > 0 && mIsTouchDrag && lastVisiblePosition + 1 == itemCount) {
                    setLoadingMore(true);
                    mIsScrollToBottom = true;
                    // Footer rows are inflated GONE, so they are revealed only here, when a load
                    // starts.
                    if (lastViewHolder != null && lastViewHolder instanceof AutoLoadAdapter.FooterViewHolder) {
                        lastChild.setVisibility(View.VISIBLE); //显示底部加载更多控件
                    }
                }
            }
        });
    }

    private void initParams() {
        // Kept for the footer's inflater and for the ProgressBar built in FooterViewHolder.
        mContext = getContext();
        mIsScrollToBottom = false;
        mIsLoadingMore = false;
        mIsTouchDrag = false;
        if (mLoadMoreText == null || mLoadMoreText.equals("")) {
            mLoadMoreText = getResources().getString(R.string.erp_com_load_more_label);
        }
    }

    /**
     * 修改数组单个元素后需要调用 notifyItemChanged
     */
    public void notifyItemChanged(int position) {
        // Goes to the wrapper; inner positions equal wrapper positions because the footer only
        // ever follows them.
        getAdapter().notifyItemChanged(position);
    }

    /**
     * 修改数组指定范围的元素后需要调用 notifyItemRangeChanged
     */
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        getAdapter().notifyItemRangeChanged(positionStart, itemCount);
    }

    /**
     * 加载更多失败
     */
    public void notifyLoadMoreFailed() {
        // Removes the last wrapper row (the footer), then stops counting it so the item count
        // agrees with the removal; the posted step brings it back.
        final Adapter adapter = getAdapter();
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        setFooterEnabled(false);
        setLoadingMore(false);
        // On the next frame the footer is counted again and its row is inserted.
        post(new Runnable() {

            @Override
            public void run() {
                setFooterEnabled(true);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
            }
        });
    }

    /**
     * 加载更多完成
     *
     * @param itemCount 加载更多的数量
     */
    public void notifyLoadMoreFinish(int itemCount) {
        // Re-enabling first makes the count include the footer, so adapterItemCount is the
        // footer's position. E.g. the inner list grew from 20 to 30 with itemCount 10: count 31,
        // footer at 30, rows 20 to 29 inserted, footer rebound. The inner adapter must already
        // hold the new items.
        setFooterEnabled(true);
        Adapter adapter = getAdapter();
        int adapterItemCount = adapter.getItemCount() - 1;
        adapter.notifyItemRangeInserted(adapterItemCount - itemCount, itemCount);
        adapter.notifyItemChanged(adapterItemCount);
        setLoadingMore(false);
    }

    /**
     * 无更多数据
     */
    public void notifyNoMoreInfo() {
        Adapter adapter = getAdapter();
        // The footer stays off, so onScrolled cannot trigger again until notifyLoadMoreFinish,
        // notifyLoadMoreFailed or notifyRefreshAllDataFinish enables it.
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        setFooterEnabled(false);
        setLoadingMore(false);
    }

    /**
     * 刷新数据完成
     */
    public void notifyRefreshAllDataFinish() {
        // Rebinds the whole list without the footer, then on the next frame counts the footer
        // again and inserts it as the last row.
        setFooterEnabled(false);
        final Adapter adapter = getAdapter();
        adapter.notifyDataSetChanged();
        setLoadingMore(false);
        post(new Runnable() {

            @Override
            public void run() {
                setFooterEnabled(true);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
            }
        });
    }

    /**
     * 设置数据源
     *
     * @param adapter adapter不能被嵌套
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // A null argument keeps the previous wrapper (null if there was none), and swapAdapter
        // then installs it again.
        if (adapter != null) {
            mAutoLoadAdapter = new AutoLoadAdapter(adapter);
        }
        swapAdapter(mAutoLoadAdapter, true);
    }

    /**
     * 设置footer view是否显示
     */
    public void setFooterEnabled(boolean enabled) {
        // Sets the flag only; callers must notify the adapter, because the item count changes.
        mIsFooterEnabled = enabled;
    }

    /**
     * 设置是否正在加载更多
     */
    public void setLoadingMore(boolean isLoadingMore) {
        // Clearing it lets onScrolled trigger the next load.
        mIsLoadingMore = isLoadingMore;
    }

    /**
     * 加载更多
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Without a listener onScrolled never triggers a load.
        mListener = listener;
    }

    /**
     * 设置开启的列表类型
     */
    public void switchLayoutManager(LayoutManager layoutManager) {
        // Read before setLayoutManager because it queries the old manager; the new one is scrolled
        // to the same first visible item.
        int firstVisiblePosition = getFirstVisiblePosition();
        setLayoutManager(layoutManager);
        getLayoutManager().scrollToPosition(firstVisiblePosition);
    }

    /**
     * Called once per trigger after scrolling goes idle; the implementer loads data and answers
     * with one of the notify methods.
     */
    public interface OnLoadMoreListener {

        void onRecyclerLoadMore();
    }

    /**
     * Wrapper positions 0 to n-1 map to the same inner positions; position n is the footer while
     * the inner list is non-empty and the footer flag is set.
     */
    public class AutoLoadAdapter extends Adapter<ViewHolder> {
        /** 从该adapter中取得数据源, 然后进行包装后再返回给recyclerView */
        private Adapter mInternalAdapter;

        /**
         * Styles the inflated footer from the attribute values read by getAttrs: bar size and
         * tint, plus label text, colour and pixel size.
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {

            LinearLayout loadingMoreLayout;
            ProgressBar loadingMoreBar;
            TextView loadingMoreText;

            public FooterViewHolder(View itemView) {
                super(itemView);
                 /* 初始化控件 */
                loadingMoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_loading_more);
                loadingMoreBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_more);
                loadingMoreText = (TextView) itemView.findViewById(R.id.tv_get_data);

                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)
                        loadingMoreBar.getLayoutParams();
                linearLayoutParams.width = mLoadMoreBarWidth;
                linearLayoutParams.height = mLoadMoreBarHeight;
                loadingMoreBar.setIndeterminate(true);
                // Copies the default indeterminate drawable from a new ProgressBar and mutates it,
                // so the colour filter applies to this copy only, not to the shared drawable
                // state.
                Drawable drawable = new ProgressBar(mContext).getIndeterminateDrawable().mutate();
                drawable.setColorFilter(mLoadMoreBarColor, PorterDuff.Mode.SRC_IN);
                loadingMoreBar.setIndeterminateDrawable(drawable);
                loadingMoreText.setText(mLoadMoreText);
                loadingMoreText.setTextColor(mLoadMoreTextColor);
                loadingMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLoadMoreTextSize);
            }
        }

        public AutoLoadAdapter(Adapter adapter) {
            mInternalAdapter = adapter;
        }

        @Override
        public int getItemCount() {
            // Examples: 0 inner items give 0 even with the footer enabled; 5 items with the footer
            // enabled give 6.
            int count = mInternalAdapter.getItemCount();
            if (count > 0 && mIsFooterEnabled) {
                ++count;
            }

            return count;
        }

        @Override
        public int getItemViewType(int position) {

            // The footer is only the last row, and only while it is counted. Grid is checked
            // before Linear because GridLayoutManager extends LinearLayoutManager.
            if ((getItemCount() - 1) == position && mIsFooterEnabled) {
                return TYPE_FOOTER;
            } else if (getLayoutManager() instanceof GridLayoutManager) {
                return TYPE_GRID;
            } else if (getLayoutManager() instanceof LinearLayoutManager) {
                return TYPE_LIST;
            } else {
                return TYPE_NORMAL;
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Forwards the attach so the inner adapter also sees the RecyclerView.
            mInternalAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Non-footer rows are bound at the same position by the inner adapter; the footer only
            // makes its inner layout visible.
            if (getItemViewType(position) != TYPE_FOOTER) {
                mInternalAdapter.onBindViewHolder(holder, position);
            } else {
                ((FooterViewHolder) holder).loadingMoreLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ViewHolder viewHolder;

            // The footer view starts GONE; onScrolled makes it visible when a load is triggered.
            if (viewType == TYPE_FOOTER) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.erp_com_item_loading_more,
                        parent, false);
                itemView.setVisibility(View.GONE); //初始化流 底部加载更多控件
                viewHolder = new FooterViewHolder(itemView);
            } else {
                viewHolder = mInternalAdapter.onCreateViewHolder(parent, viewType);
            }

            return viewHolder;
        }
    }
}
