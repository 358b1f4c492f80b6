package me.henrytao.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the recycler-view helper library's wrapping adapter: the base adapter's rows with
 * a number of header rows before and footer rows after them, and endless paging.
 */
public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements EndlessAdapter {

    private static final int HEADER_TYPE = Integer.MIN_VALUE / 2;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 4;

    private final RecyclerView.Adapter mBaseAdapter;
    private final int mHeaderCount;
    private final int mFooterCount;
    /** footer index -> (view id -> visibility) to apply when the footer is bound. */
    private final SparseArray<SparseArray<Integer>> mFooterStates = new SparseArray<>();
    private final SparseArray<View> mFooterViews = new SparseArray<>();

    private boolean mEndlessEnabled;
    private int mEndlessThreshold = 1;
    private boolean mWaitingNext;
    private OnEndlessListener mOnEndlessListener;

    @SuppressWarnings("unchecked")
    public RecyclerViewAdapter(RecyclerView.Adapter baseAdapter, int headerCount, int footerCount) {
        mBaseAdapter = baseAdapter;
        mHeaderCount = headerCount;
        mFooterCount = footerCount;
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int index);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int index);

    public RecyclerView.Adapter getBaseAdapter() {
        return mBaseAdapter;
    }

    /** Shows or hides the view of that id inside the footer row of that index. */
    public void setFooterViewState(int viewId, int footerIndex, int visibility) {
        SparseArray<Integer> states = mFooterStates.get(footerIndex);
        if (states == null) {
            states = new SparseArray<>();
            mFooterStates.put(footerIndex, states);
        }
        states.put(viewId, visibility);
        View footer = mFooterViews.get(footerIndex);
        if (footer != null) {
            applyFooterState(footer, footerIndex);
        }
    }

    private void applyFooterState(View footer, int footerIndex) {
        SparseArray<Integer> states = mFooterStates.get(footerIndex);
        if (states == null) {
            return;
        }
        for (int i = 0; i < states.size(); i++) {
            View v = footer.findViewById(states.keyAt(i));
            if (v != null) {
                v.setVisibility(states.valueAt(i));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderCount + mBaseAdapter.getItemCount() + mFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        int base = mBaseAdapter.getItemCount();
        if (position < mHeaderCount) {
            return HEADER_TYPE + position;
        }
        if (position >= mHeaderCount + base) {
            return FOOTER_TYPE + (position - mHeaderCount - base);
        }
        return mBaseAdapter.getItemViewType(position - mHeaderCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaderCount) {
            return onCreateHeaderViewHolder(inflater, parent, viewType);
        }
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + mFooterCount) {
            return onCreateFooterViewHolder(inflater, parent, viewType);
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int base = mBaseAdapter.getItemCount();
        if (position < mHeaderCount) {
            onBindHeaderViewHolder(holder, position);
            return;
        }
        if (position >= mHeaderCount + base) {
            int index = position - mHeaderCount - base;
            mFooterViews.put(index, holder.itemView);
            applyFooterState(holder.itemView, index);
            onBindFooterViewHolder(holder, index);
            return;
        }
        int basePosition = position - mHeaderCount;
        mBaseAdapter.onBindViewHolder(holder, basePosition);
        if (mEndlessEnabled && !mWaitingNext && mOnEndlessListener != null
                && basePosition >= base - mEndlessThreshold) {
            mWaitingNext = true;
            mOnEndlessListener.onReachThreshold();
        }
    }

    @Override
    public void setEndlessEnabled(boolean enabled) {
        mEndlessEnabled = enabled;
    }

    @Override
    public void setEndlessThreshold(int threshold) {
        mEndlessThreshold = Math.max(1, threshold);
    }

    @Override
    public void setOnEndlessListener(OnEndlessListener listener) {
        mOnEndlessListener = listener;
    }

    @Override
    public void onNext() {
        mWaitingNext = false;
    }
}
