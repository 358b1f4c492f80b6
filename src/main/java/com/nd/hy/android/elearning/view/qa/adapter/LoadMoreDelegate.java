/*
 * Draws the footer row of a RecyclerView list that reports paging progress. isForViewType claims
 * positions holding a LoadMoreItem. onBindViewHolder reads that item's bottom state, and
 * showBottomState switches the container, progress bar and text to match. Tapping the footer
 * container forwards to the listener's onLoadMoreClick.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.view.qa.model.LoadMoreItem;

import java.io.Serializable;
import java.util.List;

public class LoadMoreDelegate {

    private int viewType;
    private LayoutInflater inflater;
    private OnRecyclerViewItemClickListener listener;

    public LoadMoreDelegate(int viewType, Context context, OnRecyclerViewItemClickListener listener) {
        this.viewType = viewType;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isForViewType(List<Serializable> items, int position){
        return items.get(position) instanceof LoadMoreItem;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent){
        return new LoadMoreViewHolder(inflater.inflate(R.layout.ele_lv_bottom_loading_layout, parent, false));
    }

    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder){
        // The cast relies on isForViewType having matched this position.
        LoadMoreItem item = (LoadMoreItem)items.get(position);
        LoadMoreViewHolder vh = (LoadMoreViewHolder)holder;
        vh.showBottomState(item.getBottomState());
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder{

        LinearLayout container;
        ProgressBar progressBar;
        TextView stateText;

        public LoadMoreViewHolder(View view){
            super(view);

            container =  (LinearLayout)view.findViewById(R.id.ll_bottom_load_more);
            // Attached once per holder; no state disables it, so taps reach onLoadMoreClick while
            // loading, after a failure or with no more data.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLoadMoreClick();
                }
            });
            progressBar = (ProgressBar)view.findViewById(R.id.loading_processbar);
            stateText = (TextView)view.findViewById(R.id.state);
        }

        // 0: loading, 1: load failed, 2: no more data, 3: hidden
        public void showBottomState(int bottomState) {

            System.out.println("bottomState---"+bottomState);
            // Each handled state sets all three views, because a recycled holder may still carry
            // another state's visibility. A value outside 0 to 3 changes nothing, leaving whatever
            // the holder showed before.
            switch (bottomState) {
                case 0:
                    container.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loading);
                    break;

                // Failure and no-more-data differ only in their text; both hide the progress bar.
                case 1:
                    container.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loadfail);
                    break;

                case 2:
                    container.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_no_more_data);
                    break;
                case 3:
                    // INVISIBLE keeps the footer's height in the list while hiding it, unlike the
                    // GONE used on its children.
                    container.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

}
