/*
 * List adapter for course search results that inflates a row layout once per row view and keeps a
 * view holder in the view's tag for reuse. The holder looks up its views in onBindView, and
 * bindItem fills them from a CourseSearchItem: title, a description run through TextViewEndUtil,
 * formatted total hours, user count and a cover image loaded with Glide.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.util.HourUtil;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EleCourseSearchListAdapter extends AbsBaseAdapter<CourseSearchItem> {

    private Context context;

    /**
     * Starts with an empty list for items to be supplied later.
     */
    public EleCourseSearchListAdapter(Context context) {
        super(new ArrayList<CourseSearchItem>());
        this.context = context;
    }

    public EleCourseSearchListAdapter(Context context, List<CourseSearchItem> courseSearchInfoList) {
        super(courseSearchInfoList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseSearchViewHolder viewHolder;
        // Reuse relies on onBindView having stored the holder as the view's tag; a recycled row
        // without that tag would fail the cast.
        if (convertView == null) {
            // With a null parent, the layout params of the row's XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_list_item_course_search, null);
            viewHolder = new CourseSearchViewHolder(convertView);
        } else {
            viewHolder = (CourseSearchViewHolder) convertView.getTag();
        }

        viewHolder.bindItem(getItem(position));
        return convertView;
    }

    /**
     * <p>课程搜索项ViewHolder
     */
    class CourseSearchViewHolder extends AbsViewHolder<CourseSearchItem> {

        ImageView logoView;
        TextView titleView;
        TextView descView;
        TextView totalHourView;
        TextView userCountView;
        ImageView recommendedIcon;
        ImageView hotIcon;
        ImageView hotRecommendedIcon;

        /**
         * Delegates to bindItem, so both binding paths fill the row the same way.
         */
        @Override
        public void populateView(CourseSearchItem object) {
            bindItem(object);
        }

        public CourseSearchViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBindView(View view) {
            logoView = (ImageView) view.findViewById(R.id.iv_course_search_logo);
            titleView = (TextView) view.findViewById(R.id.tv_course_search_title);
            descView = (TextView) view.findViewById(R.id.tv_course_search_desc);
            totalHourView = (TextView) view.findViewById(R.id.tv_course_search_total_hour);
            userCountView = (TextView) view.findViewById(R.id.tv_course_search_user_count);
            recommendedIcon = (ImageView) view.findViewById(R.id.iv_common_recommended);
            hotIcon = (ImageView) view.findViewById(R.id.iv_common_hot);
            hotRecommendedIcon = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);
            view.setTag(this);
        }

        /**
         * Total hours arrive as a string and go through Double.parseDouble, so a non-numeric value
         * throws NumberFormatException. Both numbers are passed through TextUtil.replaceString
         * with 2 before being put into their format strings.
         */
        public void bindItem(CourseSearchItem courseSearchItem) {
            titleView.setText(courseSearchItem.getTitle());
            // TextViewEndUtil is attached with 3 as a global layout listener on the description
            // view.
            descView.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(descView, 3));
            TextUtil.setTextView(context, descView, courseSearchItem.getDescription());
            totalHourView.setText(String.format(context.getString(R.string.ele_job_total_hour)
                    , TextUtil.replaceString(2, HourUtil.doubleFormat(Double.parseDouble(courseSearchItem.getTotalHour())))));
            userCountView.setText(String.format(context.getString(R.string.ele_train_user_count)
                    , TextUtil.replaceString(2, String.valueOf(courseSearchItem.getUserCount()))));

            // 加载课程封面
            String imgUrl = ImageSizeUtil.getItemImageUrl(context, courseSearchItem.getLogoUrl());
            // The ele_default_3 placeholder shows until the cover loads, then fades into the
            // image.
            Glide.with(context).load(imgUrl)
                    .placeholder(R.drawable.ele_default_3)
                    .crossFade()
                    .into(logoView);
        }
    }
}
