/*
 * Supplies classmate rows to RecyclerViewHeaderFooterAdapter through its intermediary interface
 * and keeps its own user list, set by setData. getItemCount, getItem and populateViewHolder all
 * read that list, and getViewHolder inflates the same learner row layout the delegate uses.
 * onCreateViewHolder and onBindViewHolder repeat the delegate-style calls and read a list passed
 * in by the caller instead of the stored one.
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
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Desc : 班级同学列表项
 */
public class ClassmateItemIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ClassmateItemIntermediary.LearnerViewHolder> {

    private LayoutInflater inflater;
    private OnRecyclerViewItemClickListener<ELeSimpleUserInfo> listener;
    private Context context;
    /**
     * Starts empty, so the count is 0 before setData. setData replaces the reference rather than
     * copying, so later edits to the caller's list show here. A null argument makes getItemCount
     * throw.
     */
    private List<ELeSimpleUserInfo> items =  new ArrayList<>();

    public ClassmateItemIntermediary(Context context, OnRecyclerViewItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    public void setData (List<ELeSimpleUserInfo> data) {
        items = data;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.ele_list_item_train_learner, parent, false);
        return new LearnerViewHolder(view);
    }

    /**
     * Ignores the stored items; the caller's list must hold an ELeSimpleUserInfo at position.
     */
    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder) {
        ELeSimpleUserInfo item = (ELeSimpleUserInfo) items.get(position);
        LearnerViewHolder vh = (LearnerViewHolder) holder;
        vh.bind(position, item);
    }

    @Override
    public LearnerViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ele_list_item_train_learner, parent, false);
        return new LearnerViewHolder(view);
    }

    @Override
    public void populateViewHolder(LearnerViewHolder viewHolder, int position) {
        ELeSimpleUserInfo item = items.get(position);
        viewHolder.bind(position,item);
    }

    /**
     * There is only one row type, so every position reports 0 and getViewHolder never looks at
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
            // Unlike the delegate, this wraps the id in parentheses, so user id 1024 shows as
            // "(1024)".
            numberText.setText("("+item.getUserId()+")");
            Glide.with(context)
                    .load(item.getUserLogo())
                    .placeholder(R.drawable.ele_person_image_empty)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .crossFade()
                    .into(logoImage);
            // Position and item are fixed at bind time. The listener comes from a raw-typed
            // constructor argument and must be non-null for clicks to work.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }
}
