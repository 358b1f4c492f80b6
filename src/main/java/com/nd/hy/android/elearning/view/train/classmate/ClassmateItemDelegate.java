/*
 * Renders classmate rows for an adapter that delegates by item type. It claims any
 * ELeSimpleUserInfo in the shared item list, inflates the learner row layout, and binds name, user
 * id, a round avatar and a click handler. The owning adapter supplies the view type number at
 * construction and routes create and bind calls here when that number matches.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ELeSimpleUserInfo;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;

import java.io.Serializable;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Desc : 班级同学列表项
 */
public class ClassmateItemDelegate {

    private LayoutInflater inflater;
    private int viewType;
    private OnRecyclerViewItemClickListener listener;
    private Context context;
    public ClassmateItemDelegate(int viewType, Context context, OnRecyclerViewItemClickListener listener) {
        this.viewType = viewType;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isForViewType(List<Serializable> items, int position) {
        // This is a type check only; a null entry is never claimed because instanceof is false for
        // null.
        return items.get(position) instanceof ELeSimpleUserInfo;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.ele_list_item_train_learner, parent, false);
        return new LearnerViewHolder(view);
    }

    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder) {
        // Both casts assume isForViewType matched this position and that the holder came from
        // onCreateViewHolder.
        ELeSimpleUserInfo item = (ELeSimpleUserInfo) items.get(position);
        LearnerViewHolder vh = (LearnerViewHolder) holder;
        vh.bind(position, item);
    }

    class LearnerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView nameText;
        TextView numberText;
        ImageView logoImage;

        public LearnerViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_classmate_container);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            numberText = (TextView) itemView.findViewById(R.id.tv_user_number);
            logoImage = (ImageView) itemView.findViewById(R.id.sdv_user_logo);
        }

        public void bind(final int position, final ELeSimpleUserInfo item){
            nameText.setText(item.getUserName());
            numberText.setText(item.getUserId());
            // The avatar shows the placeholder until the image loads, then is cropped into a
            // circle and faded in.
            Glide.with(context)
                    .load(item.getUserLogo())
                    .placeholder(R.drawable.ele_person_image_empty)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .crossFade()
                    .into(logoImage);
            // The handler captures the position and item at bind time, so a click reports them as
            // they were when the row was last bound. listener must be non-null or the click
            // throws.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }
}
