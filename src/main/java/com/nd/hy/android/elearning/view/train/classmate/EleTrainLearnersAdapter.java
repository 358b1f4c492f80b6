/*
 * Feeds the classmate list. mItems holds the users followed by one shared LoadMoreItem, and each
 * position is routed to ClassmateItemDelegate (type 2) or LoadMoreDelegate (type 3). The route is
 * chosen by asking each delegate in turn whether it claims the item. The same listener goes to
 * both delegates. setBottomState changes the footer state and refreshes only the last row.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.data.model.ELeSimpleUserInfo;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.view.qa.adapter.LoadMoreDelegate;
import com.nd.hy.android.elearning.view.qa.model.LoadMoreItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 班级同学 Adapter
 */
public class EleTrainLearnersAdapter extends RecyclerView.Adapter{

    protected List<Serializable> mItems = new ArrayList<>();
    protected Context mContext;
    protected final int TYPE_CHILD_ITEM = 2;
    protected final int TYPE_LOAD_MORE = 3;
    private OnRecyclerViewItemClickListener listener;

    /**
     * One instance lives as long as the adapter, so its bottom state survives each setData.
     */
    protected LoadMoreItem mLoadMoreItem;
    ClassmateItemDelegate itemDelegate;
    LoadMoreDelegate loadMoreDelegate;

    public EleTrainLearnersAdapter(Context context, OnRecyclerViewItemClickListener listener) {
        mContext = context;
        this.listener = listener;
        mLoadMoreItem = new LoadMoreItem();
        itemDelegate = new ClassmateItemDelegate(TYPE_CHILD_ITEM, context, listener);
        loadMoreDelegate = new LoadMoreDelegate(TYPE_LOAD_MORE,context,listener);
    }

    public void setBottomState(int state){
        if(mLoadMoreItem.getBottomState() != state){
            mLoadMoreItem.setBottomState(state);
            // The footer is always the last entry because setData appends it after the users. An
            // unchanged state skips the refresh.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setData (List<ELeSimpleUserInfo> items) {
        // Replaces the whole content, then re-appends the footer. It sends no change notification
        // itself, so the caller has to notify the RecyclerView.
        mItems.clear();
        mItems.addAll(items);
        mItems.add(mLoadMoreItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (itemDelegate.getViewType() == viewType) {
            holder = itemDelegate.onCreateViewHolder(parent);
        } else if(loadMoreDelegate.getViewType() == viewType){
            holder = loadMoreDelegate.onCreateViewHolder(parent);
        }else {
            // Any type other than the two delegate types is rejected.
            throw new IllegalArgumentException("No delegate found");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (itemDelegate.getViewType() == viewType) {
            itemDelegate.onBindViewHolder(mItems, position, holder);
        } else if(loadMoreDelegate.getViewType() == viewType){
            loadMoreDelegate.onBindViewHolder(mItems, position, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        // The user delegate is asked first; an item that neither delegate claims throws instead of
        // returning -1.
        if(itemDelegate.isForViewType(mItems, position)){
            viewType = itemDelegate.getViewType();
        } else if (loadMoreDelegate.isForViewType(mItems, position)){
            viewType = loadMoreDelegate.getViewType();
        } else {
            throw new IllegalArgumentException("No delegate found");
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getLoadState(){
        return mLoadMoreItem.getBottomState();
    }
}
