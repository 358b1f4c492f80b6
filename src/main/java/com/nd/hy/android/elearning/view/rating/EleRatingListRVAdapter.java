/*
 * A RecyclerView adapter that shows a list of strings, one inflated rating row per entry. Binding
 * writes only the string into the rater-name text. Avatar, time stamp, rating bar and detail views
 * are looked up but get no values here.
 */
package com.nd.hy.android.elearning.view.rating;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分积分列表适配器-RecyclerView
 *
 */

public class EleRatingListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setData is called.
     */
    private List<String> ratings = new ArrayList<>();
    private Context context;

    public EleRatingListRVAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the backing list by reference without notifying, so the caller must tell the
     * adapter about the change before the RecyclerView redraws.
     */
    public void setData(List<String> data){
        this.ratings = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // parent, while RecyclerView itself attaches the view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_list_item_training_rating, parent, false);
        RatingItemViewHolder viewHolder = new RatingItemViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds RatingItemViewHolder,
        // whatever the viewType.
        RatingItemViewHolder mHolder = (RatingItemViewHolder) holder;
        String rating = ratings.get(position);

        mHolder.setRaterName(rating);
    }

    @Override
    public int getItemCount() {
        return this.ratings.size();
    }

    /**
     * Looks up the row's child views once per holder, so each rebind reuses them instead of
     * searching the row again.
     */
    class RatingItemViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView raterNameView;
        TextView postTimeStampView;
        RatingBar ratingBar;
        TextView detailView;

        public RatingItemViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.ele_list_item_training_rating_avatar);
            raterNameView = (TextView) itemView.findViewById(R.id.ele_list_item_training_rating_rater_name);
            postTimeStampView = (TextView) itemView.findViewById(R.id.ele_list_item_training_rating_post_time_stamp);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ele_list_item_training_rating_bar);
            detailView = (TextView) itemView.findViewById(R.id.ele_list_item_training_rating_detail);
        }

        public void setRaterName(String name){
            raterNameView.setText(name);
        }
    }
}
