/*
 * Adapts a list of cloud course search results to list rows. getView inflates a row only when no
 * recycled view is given, and otherwise takes the holder from the view's tag. bindItem then fills
 * the title, the description (with a TextViewEndUtil layout listener), the formatted total hours
 * and user count, and the logo loaded by Glide with a placeholder.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.util.HourUtil;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EleCloudCourseSearchListAdapter extends AbsBaseAdapter<CloudCourseSearchItem> {

    private Context context;

    public EleCloudCourseSearchListAdapter(Context context) {
        super(new ArrayList<CloudCourseSearchItem>());
        this.context = context;
    }

    public EleCloudCourseSearchListAdapter(Context context, List<CloudCourseSearchItem> courseList) {
        super(courseList);
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows depend on the tag that onBindView sets to this holder.
        CourseSearchViewHolder viewHolder = null;
        if (view == null) {
            // Inflated with a null parent, so the row's root layout params from the XML are not
            // applied against the list.
            view = LayoutInflater.from(context).inflate(R.layout.ele_list_item_course_search, null);
            viewHolder = new CourseSearchViewHolder(view);
        } else {
            viewHolder = (CourseSearchViewHolder) view.getTag();
        }

        viewHolder.bindItem(getItem(i));

        return view;
    }

    class CourseSearchViewHolder extends AbsViewHolder<CloudCourseSearchItem> {

        ImageView logoView;
        TextView titleView;
        TextView descView;
        TextView totalHourView;
        TextView userCountView;
        ImageView recommendedView;
        ImageView hotView;
        ImageView hotRecommendedView;

        @Override
        public void populateView(CloudCourseSearchItem item) {
            // Delegates so both bind paths fill the row the same way.
            bindItem(item);
        }

        public CourseSearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            this.logoView = (ImageView) itemView.findViewById(R.id.iv_course_search_logo);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_course_search_title);
            this.descView = (TextView) itemView.findViewById(R.id.tv_course_search_desc);
            this.totalHourView = (TextView) itemView.findViewById(R.id.tv_course_search_total_hour);
            this.userCountView = (TextView) itemView.findViewById(R.id.tv_course_search_user_count);
            recommendedView = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            hotView = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            hotRecommendedView = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);

            itemView.setTag(this);
        }

        public void bindItem(CloudCourseSearchItem item) {
            this.titleView.setText(item.getTitle());
            // The listener is added before the description is set, so it runs at the next layout
            // with the new text.
            descView.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(descView, 3));

            TextUtil.setTextView(context, descView, item.getDescription());

            // totalHour arrives as a string and is parsed as a double, so a null or non-numeric
            // value throws here and the row is not bound.
            this.totalHourView.setText(String.format(context.getString(R.string.ele_job_total_hour),
                    TextUtil.replaceString(2, HourUtil.doubleFormat(Double.parseDouble(item.getTotalHour())))));
            this.userCountView.setText(
                    String.format(context.getString(R.string.ele_train_user_count), TextUtil
                            .replaceString(2, String.valueOf(item.getUserCount()))));

            // The URL is adjusted through ImageSizeUtil, and the placeholder shows until Glide
            // finishes loading into this recycled image view.
            String imgUrl = ImageSizeUtil.getItemImageUrl(context, item.getLogoUrl());
            Glide.with(context)
                    .load(imgUrl)
                    .placeholder(R.drawable.ele_default_3).
                    crossFade().into(logoView);

        }
    }
}
