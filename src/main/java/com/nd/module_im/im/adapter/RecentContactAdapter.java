/*
 * Shows recent conversations in a RecyclerView, backed by a SortedList kept in the order set by
 * each conversation's compareTo. The list's callback is bound to this adapter, so inserts,
 * removals and moves made through getList turn into item notifications on their own. Binding uses
 * search or normal data depending on searchMode.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.SafeSortedList;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.RecentContactItemView;

/**
 * 会话列表 adapter
 */
public class RecentContactAdapter extends RecyclerView.Adapter<RecentContactItemView> {
    private final Context context;
    private boolean searchMode = false;
    /**
     * Is created in the constructor with a callback bound to this adapter, so every change to the
     * list notifies the RecyclerView.
     */
    private SortedList<IRecentConversation> conversationList;

    public RecentContactAdapter(Context context) {
        this.context = context;
        conversationList = new SafeSortedList<>(IRecentConversation.class, createCallback());
    }

    @NonNull
    private SortedListAdapterCallback<IRecentConversation> createCallback() {
        // SortedListAdapterCallback turns the list's insert, remove, move and change events into
        // the matching notifyItem calls on this adapter.
        return new SortedListAdapterCallback<IRecentConversation>(this) {

            @Override
            public int compare(IRecentConversation o1, IRecentConversation o2) {
                return compareConversations(o1, o2);
            }

            public int compareConversations(IRecentConversation o1, IRecentConversation o2) {
                // A negative result puts o1 ahead of o2 in the list.
                return o1.compareTo(o2);
            }

            // Identity uses equals. Contents are never treated as the same, so a matched item is
            // always rebound with its latest data.
            @Override
            public boolean areItemsTheSame(IRecentConversation item1, IRecentConversation item2) {
                return item1.equals(item2);
            }

            @Override
            public boolean areContentsTheSame(IRecentConversation oldItem, IRecentConversation newItem) {
                return false;
            }
        };
    }

    /**
     * Callers add, update and remove conversations through this list, and it re-sorts and notifies
     * the adapter itself.
     */
    public SortedList<IRecentConversation> getList() {
        return conversationList;
    }

    @Override
    public RecentContactItemView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_listitem_recentcontact, viewGroup, false);
        return new RecentContactItemView(view);
    }

    @Override
    public void onBindViewHolder(RecentContactItemView recentContactItemView, int position) {
        IRecentConversation conversation = conversationList.get(position);
        // In search mode the row shows the search binding of the conversation instead of its
        // normal data.
        if (searchMode) {
            recentContactItemView.setSearchData(conversation);
        } else {
            recentContactItemView.setData(conversation);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever sorting moves it.
        return position;
    }

    @Override
    public int getItemCount() {
        // The null check guards the item count if the list is not set.
        return conversationList == null ? 0 : conversationList.size();
    }
}
