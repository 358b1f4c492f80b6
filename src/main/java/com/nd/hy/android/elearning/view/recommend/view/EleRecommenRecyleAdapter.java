/*
 * Binds one group's recommended content items into horizontally scrolled cards, each showing a
 * title, a description, a user count and a logo loaded through Glide. The group's channel type
 * picks the placeholder image and decides whether the total-hours line is filled. The owning
 * adapter either builds one instance per child row or refreshes an existing one through setData
 * when that row is reused. Taps go through one ItemClickListener per view holder, which looks up
 * the item at its stored position and passes it to the shared EleRecommendOnClickListener.
 */
package com.nd.hy.android.elearning.view.recommend.view;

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
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.util.HourUtil;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class EleRecommenRecyleAdapter extends RecyclerView.Adapter<EleRecommenRecyleAdapter.RecommenViewHolder>{
    private Context context;
    /**
     * The constructors keep the caller's list itself, while setData swaps in a private copy, after
     * which changes to the caller's list no longer reach the adapter.
     */
    private List<RecommendsContentsItem> recommendData;
    EleRecommendOnClickListener clickListener;
    String channelType;
    private int groupPosition;


    public EleRecommenRecyleAdapter(Context context,List<RecommendsContentsItem> data,String channelType,
                                    EleRecommendOnClickListener click,int groupPosition,
                                    int itemImgWidth,int itemImgHight,int itemWidth,int itemHight){
        this.context = context;
        this.recommendData = data;
        this.channelType = channelType;
        this.clickListener = click;
        this.groupPosition = groupPosition;
    }

    public EleRecommenRecyleAdapter(Context context,List<RecommendsContentsItem> data,String channelType,
                                    EleRecommendOnClickListener click,int groupPosition){
        this.context = context;
        this.recommendData = data;
        this.channelType = channelType;
        this.clickListener = click;
        this.groupPosition = groupPosition;
    }


    /**
     * Copies the list so the adapter owns it and turns null into an empty list, so getItemCount
     * returns 0 instead of failing; it then redraws every card with the new channel type.
     */
    public void setData(List<RecommendsContentsItem> data,String channelType,int groupPosition ) {
        if(data!=null){
            recommendData =  new ArrayList<>( data) ;
        }else {
            recommendData =  new ArrayList<>() ;
        }
        this.channelType = channelType;
        this.groupPosition = groupPosition;
        this.notifyDataSetChanged();
    }

    /**
     * Loads the URL centre-cropped into the view and shows the given drawable until the image
     * arrives.
     */
    public void setLogo(ImageView imageView, String logUrl, int defaultLogId){
        Glide.with(context)
                .load(logUrl)
                .centerCrop()
                .placeholder(defaultLogId)
                .crossFade()
                .into(imageView);
    }

    @Override
    public void onBindViewHolder(RecommenViewHolder holder, int position) {
        final RecommendsContentsItem coursesItem = recommendData.get(position);
        holder.nameView.setText(coursesItem.getTitle());
        TextUtil.setTextView(context, holder.descView,coursesItem.getDescription());
        // Appending an empty string makes a String; passing the int straight to setText would be
        // read as a string resource id.
        holder.userCountView.setText(coursesItem.getData().getUserCount()+"");
        String imgUrl = ImageSizeUtil.getItemImageUrl(context, coursesItem.getLogoUrl());
        // Cleared first because holders are reused: a card last bound for an other or cloudcourse
        // channel would otherwise keep its hours text under another channel.
        holder.totalHourView.setText("");
        // channelType must not be null here. For example, cloudcourse gets placeholder
        // ele_default_2 plus the formatted total hours, job gets ele_default_3, and any other
        // value gets ele_default_1 with no hours.
        if (channelType.contentEquals("other") ||channelType.contentEquals("cloudcourse")) {
            setLogo(holder.logoView, imgUrl, R.drawable.ele_default_2);
            holder.totalHourView.setText(context.getResources().getString(R.string.ele_train_total_hour, HourUtil.doubleFormat(coursesItem.getData().getTotalHour())));
        } else if (channelType.contentEquals("job")) {
            setLogo(holder.logoView, imgUrl, R.drawable.ele_default_3);
        } else {
            setLogo(holder.logoView,  imgUrl, R.drawable.ele_default_1);
        }
        // There is one listener per holder, created on the first bind; later binds only move its
        // position and set the same object on the layout again.
        if(holder.clickListener==null){
            holder.clickListener = new ItemClickListener(position);
            holder.recommendLayout.setOnClickListener(holder.clickListener);
        }else{
            holder.clickListener.setPosition(position);
            holder.recommendLayout.setOnClickListener(holder.clickListener);
        }

    }


    @Override
    public int getItemCount() {
        return recommendData.size();
    }

    @Override
    public RecommenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecommenViewHolder holder = new RecommenViewHolder(LayoutInflater.from(context).
                inflate(R.layout.ele_exlv_item_children_recommend_course, parent, false));
        return holder;
    }


    public class RecommenViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView descView;
        TextView userCountView;
        TextView courseCountView;
        ImageView courseCountIcon;
        TextView totalHourView;
        ImageView  totalHourIcon;

        RelativeLayout recommendLayout;
        ItemClickListener clickListener;

        public RecommenViewHolder(View view) {
            super(view);
            logoView = (ImageView) view.findViewById(R.id.ele_course_logo);
            nameView = (TextView) view.findViewById(R.id.ele_course_name);
            descView = (TextView) view.findViewById(R.id.ele_course_desc);
            userCountView = (TextView) view.findViewById(R.id.ele_user_count);
            courseCountView = (TextView) view.findViewById(R.id.ele_course_count);
            courseCountIcon =  (ImageView) view.findViewById(R.id.ele_course_count_icon);
            totalHourView =  (TextView) view.findViewById(R.id.ele_total_hour);
            totalHourIcon =  (ImageView) view.findViewById(R.id.ele_total_hour_icon);
            recommendLayout = (RelativeLayout) view.findViewById(R.id.ele_recommend_relative);
        }
    }

    /**
     * The item is resolved only at click time, from the adapter's current list, so after setData a
     * click at position 2 reports whatever item now sits at index 2.
     */
    class ItemClickListener implements View.OnClickListener{
        int position;
        public ItemClickListener(int childPosition){
            position = childPosition;
        }

        @Override
        public void onClick(View view) {
            clickListener.onItemClick(recommendData.get(position));
        }
        public void setPosition(int Postion){
            position = Postion;
        }
    }
}
