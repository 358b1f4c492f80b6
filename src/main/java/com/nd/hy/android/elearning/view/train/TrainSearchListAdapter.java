/*
 * Fills a list of training search results. getView inflates a row or reuses one, and a nested
 * holder keeps the row's child views and is stored as the row's tag. Each bind loads the logo
 * through Glide, sets title and description through TextUtil, and writes the user and course
 * counts into string resources.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TrainSearchListAdapter extends AbsBaseAdapter<TrainSearchItem> {

    public TrainSearchListAdapter(Context context) {
        super(new ArrayList<TrainSearchItem>());
        mContext = context;
    }

    public TrainSearchListAdapter(Context context, List<TrainSearchItem> list) {
        super(list);
        mContext = context;
    }

    /**
     * Used for inflation, Glide requests and resource strings; both constructors set it before any
     * row is built.
     */
    private Context mContext;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TrainSearchItemViewHolder viewHolder;
        // A null view means there is no row to reuse. Otherwise the holder comes from the tag that
        // onBindView stored, so every reused view must come from this adapter's own inflation.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.ele_lv_item_train_search, null);
            viewHolder = new TrainSearchItemViewHolder(view);
        } else {

            viewHolder = (TrainSearchItemViewHolder) view.getTag();
        }
        // Binding runs on both paths, so the logo, title, description and counts are rewritten
        // from the current item each time.
        viewHolder.bindItem(getItem(position));
        return view;
    }

    class TrainSearchItemViewHolder extends AbsViewHolder {
        TextView titleView;
        TextView descView;
        ImageView logoView;
        TextView userCountView;
        TextView courseCountView;
        ImageView recommendedIcon;
        ImageView hotIcon;
        ImageView hotRecommendedIcon;

        @Override
        public void populateView(Object object) {
            // Lets the generic holder bind an untyped object; anything that is not a
            // TrainSearchItem fails the cast with ClassCastException.
            bindItem((TrainSearchItem) object);
        }

        public TrainSearchItemViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void onBindView(View itemView) {
            logoView = (ImageView) itemView.findViewById(R.id.ele_train_logo);
            titleView = (TextView) itemView.findViewById(R.id.ele_train_title);
            descView = (TextView) itemView.findViewById(R.id.ele_train_desc);
            userCountView = (TextView) itemView.findViewById(R.id.ele_train_user_count);
            courseCountView = (TextView) itemView.findViewById(R.id.ele_train_course_count);
            recommendedIcon = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            hotIcon = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            hotRecommendedIcon = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
            // Keeps the holder on the row so getView can fetch it again when the view is recycled.
            itemView.setTag(this);
        }

        public void bindItem(TrainSearchItem item) {

            // The raw logo URL and the context go to ImageSizeUtil, and only the returned URL is
            // loaded; ele_default_1 shows while the image loads.
            String sizedImgUrl = ImageSizeUtil.getItemImageUrl(mContext, item.getLogoUrl());

            Glide.with(mContext).load(sizedImgUrl).placeholder(R.drawable.ele_default_1).crossFade().into(logoView);
            // TextViewEndUtil is registered with descView and the value 2 as a global layout
            // listener, so it runs on layout passes after the text below is set.
            descView.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(descView, 2));

            TextUtil.setTextView(mContext, titleView, item.getTitle());
            TextUtil.setTextView(mContext, descView, item.getDescription());

            // Each count goes through TextUtil.replaceString with 2 before it fills its format
            // string, so it is shown as that method returns it.
            userCountView.setText(mContext.getResources().getString(R.string.ele_train_user_count, TextUtil.replaceString(2, item.getUserCount())));
            courseCountView.setText(mContext.getResources().getString(R.string.ele_course_num, TextUtil.replaceString(2, item.getCourseCount())));

        }
    }
}
