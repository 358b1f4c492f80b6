/*
 * Renders the keyword history rows, each with a swipe-to-reveal delete area. A row's position is
 * worked out as its child index within the last parent passed to onCreateViewHolder, not as the
 * adapter position. A delete tap posts "event_del_item_keyword" on the EventBus with that index,
 * and a row tap goes to the registered item listener. Every SwipeLayout created is tracked so that
 * opening one closes the others, and an open row stops taking row taps until it closes.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.widget.SimpleListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字搜索
 */
public class KeywordSearchHistoryAdapter extends RecyclerView.Adapter<KeywordSearchHistoryAdapter.KeywordViewHolder> {

    private List<SearchKeywordHistory> keywordHistories;
    /**
     * Set by onCreateViewHolder and null before the first holder exists; the clicks use it to turn
     * a row view into an index.
     */
    private ViewGroup parentView;
    private SimpleListView.OnItemClickListener itemClickListener;
    /**
     * Grows by one for each holder created and is never trimmed.
     */
    private List<SwipeLayout> swipeLayouts = new ArrayList<>();

    public KeywordSearchHistoryAdapter(List<SearchKeywordHistory> keywordHistories) {
        this.keywordHistories = keywordHistories;
    }

    @Override
    public KeywordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        parentView = viewGroup;
        return new KeywordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ele_item_search_keyword, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(KeywordViewHolder keywordViewHolder, int i) {
        SearchKeywordHistory keywordHistory = keywordHistories.get(i);
        keywordViewHolder.keywordView.setText(keywordHistory.getKeyword());
    }

    @Override
    public int getItemCount() {
        return keywordHistories == null ? 0 : keywordHistories.size();
    }

    /**
     * Does not notify observers; the fragment refreshes by setting a new adapter factory after
     * calling this.
     */
    public void setData(List<SearchKeywordHistory> keywordHistories) {
        this.keywordHistories = keywordHistories;
    }

    public void setOnItemClickListener(SimpleListView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    class KeywordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SwipeLayout swipeLayout;
        LinearLayout deleteLayout;
        RelativeLayout keywordLayout;
        TextView keywordView;
        View itemView;

        public KeywordViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.sl_option_layout);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The index is the row's child index in parentView, so it matches the data
                        // index only while every row is attached in order. The catch also covers a
                        // null parentView.
                        EventBus.postEvent("event_del_item_keyword", Integer.valueOf(parentView.indexOfChild(KeywordViewHolder.this.itemView)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            keywordLayout = (RelativeLayout) itemView.findViewById(R.id.rl_keyword);
            keywordView = (TextView) itemView.findViewById(R.id.tv_keyword);
            keywordLayout.setOnClickListener(this);
            // rtl 处理
            if (LayoutDirectionUtil.isLayoutDirectionRtl(itemView.getContext())) {
                keywordView.setGravity(Gravity.RIGHT);
            } else {
                keywordView.setGravity(Gravity.LEFT);
            }
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // Keeps a single row open at a time and stops a tap on the open row from also
                    // selecting its keyword.
                    closeOtherLayouts(layout);
                    keywordLayout.setOnClickListener(null);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                    // Re-enables row taps once the delete area is hidden again.
                    keywordLayout.setOnClickListener(KeywordViewHolder.this);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });
            swipeLayouts.add(swipeLayout);
        }

        @Override
        public void onClick(View v) {
            try {
                if (itemClickListener != null) {
                    // Passes the child index, computed as for delete; no listener means the tap is
                    // ignored.
                    itemClickListener.onItemClick(v, parentView.indexOfChild(itemView));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Closes every tracked layout except the one just opened, including layouts from holders that
     * may no longer be on screen.
     */
    private void closeOtherLayouts(SwipeLayout current) {
        try {
            for (SwipeLayout swipeLayout : swipeLayouts) {
                if (current != swipeLayout)
                    swipeLayout.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
