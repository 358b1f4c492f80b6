/*
 * Drives the course Q&A RecyclerView from one flat list of Serializable items, handing each view
 * type to one of three delegates for group, question and load-more rows. setData copies the
 * caller's items and appends one shared LoadMoreItem, so after it runs the footer is the last row.
 * setBottomState changes that footer's state and refreshes only the last position. getItemViewType
 * asks the delegates in a fixed order, and onCreateViewHolder and onBindViewHolder dispatch by the
 * same ids. All three delegates receive the same click listener.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.view.qa.model.LoadMoreItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseQaRvAdapter extends RecyclerView.Adapter {

    /**
     * Fixed ids given to the delegates; they only need to differ from one another, since dispatch
     * compares them with ==.
     */
    protected final int TYPE_GROUP_ITEM = 1;
    protected final int TYPE_CHILD_ITEM = 2;
    protected final int TYPE_LOAD_MORE = 3;
    protected Context mContext;
    /**
     * Starts empty, so before setData getItemCount is 0 and no footer row exists.
     */
    protected List<Serializable> mItems = new ArrayList<>();
    protected LoadMoreItem mLoadMoreItem;
    private CourseQaOnClickListener listener;
    GroupItemDelegate groupItemDelegate;
    ChildItemDelegate childItemDelegate;
    LoadMoreDelegate loadMoreDelegate;

    public CourseQaRvAdapter(Context context, CourseQaOnClickListener listener) {
        mContext = context;
        this.listener = listener;
        // Created once and appended again by every setData, so its bottom state survives data
        // reloads.
        mLoadMoreItem = new LoadMoreItem();
        groupItemDelegate = new GroupItemDelegate(TYPE_GROUP_ITEM, context, listener);
        childItemDelegate = new ChildItemDelegate(TYPE_CHILD_ITEM, context, listener);
        loadMoreDelegate = new LoadMoreDelegate(TYPE_LOAD_MORE, context, listener);
    }

    /**
     * Notifies only when the state actually changes, which avoids a needless rebind. It assumes
     * setData has run, so the last position is the footer.
     */
    public void setBottomState(int state) {
        if (mLoadMoreItem.getBottomState() != state) {
            mLoadMoreItem.setBottomState(state);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Builds a fresh list, so later changes to the caller's list are not seen here. For example, 5
     * questions give 6 items, the sixth being the footer. No notify call is made here, so the
     * caller has to refresh the adapter itself.
     */
    public void setData(List<Serializable> items) {
        mItems = new ArrayList<>();
        mItems.addAll(items);
        mItems.add(mLoadMoreItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // A view type that no delegate owns reaches the final branch and throws
        // IllegalArgumentException.
        if (groupItemDelegate.getViewType() == viewType)    //返回头视图
            vh = groupItemDelegate.onCreateViewHolder(parent);
        else if (childItemDelegate.getViewType() == viewType)    //返回普通提问列表视图
            vh = childItemDelegate.onCreateViewHolder(parent);
        else if (loadMoreDelegate.getViewType() == viewType)    //返回底部加载更多视图
            vh = loadMoreDelegate.onCreateViewHolder(parent);
        else throw new IllegalArgumentException("No delegate found");
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's stored type instead of recomputing it from mItems; a type that matches
        // no delegate binds nothing.
        int viweType = holder.getItemViewType();
        if (groupItemDelegate.getViewType() == viweType) {
            groupItemDelegate.onBindViewHolder(mItems, position, holder);
        } else if (childItemDelegate.getViewType() == viweType) {
            childItemDelegate.onBindViewHolder(mItems, position, holder);
        } else if (loadMoreDelegate.getViewType() == viweType) {
            loadMoreDelegate.onBindViewHolder(mItems, position, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: the first delegate that accepts the item decides the type, and a position
        // that no delegate accepts throws.
        if (groupItemDelegate.isForViewType(mItems, position)) {
            return groupItemDelegate.getViewType();
        } else if (childItemDelegate.isForViewType(mItems, position)) {
            return childItemDelegate.getViewType();
        } else if (loadMoreDelegate.isForViewType(mItems, position)) {
            return loadMoreDelegate.getViewType();
        }
        throw new IllegalArgumentException("No delegate found");
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Reads the shared footer item directly, so it reflects the latest setBottomState even before
     * the footer row has been rebound.
     */
    public int getLoadState() {
        return mLoadMoreItem.getBottomState();
    }

    /**
     * One listener serves all rows: ChildItemDelegate calls onChildClick with the tapped question,
     * and onGroupClick takes no argument.
     */
    public interface CourseQaOnClickListener extends OnRecyclerViewItemClickListener<EleQAQuestionFromCloud> {
        /**
         * @param question 被点击的问题
         */
        void onChildClick(EleQAQuestionFromCloud question);

        void onGroupClick();
    }
}
