/*
 * Supplies an ExpandableListView with StudyItem groups whose children are the CoursesItem entries
 * in each group's course list. Group rows show a localized learning-type label, the title and an
 * up or down arrow that follows the expanded state. Child rows show the course title, a "/"-joined
 * summary of resource counts, total hours, a percentage progress bar and a Glide-loaded logo. Both
 * row kinds reuse convertView and keep their holder in its tag, so each bind must overwrite every
 * field it shows.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.LearningType;
import com.nd.hy.android.elearning.data.model.ResourceType;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.base.AbsExpandableListAdapter;

import java.util.List;

public class StudyMineCourseAdapter extends AbsExpandableListAdapter<StudyItem, CoursesItem> {
    private Context context;

    public StudyMineCourseAdapter(Context context, List<StudyItem> data) {
        super(data);
        this.context = context;
    }

    @Override
    public int getChildrenCount(int i) {
        // An empty adapter or a group whose course list is null reports zero children instead of
        // failing.
        if (isEmpty()) {
            return 0;
        }
        List<CoursesItem> courses = getData().get(i).getCourses();
        return courses == null?0:courses.size();
    }

    @Override
    public CoursesItem getChild(int i, int i1) {
        if (isEmpty()) {
            return null;
        }
        List<CoursesItem> courses = getData().get(i).getCourses();
        // With a non-null list, an out-of-range child index still throws from List.get.
        return courses == null?null:courses.get(i1);
    }

    @Override
    public boolean hasStableIds() {
        // False because positions, not persistent ids, identify rows here.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_group_study_mine_course, null);
            viewHolder  = new GroupViewHolder(convertView);
            // Keeping the holder in the tag lets a recycled view skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.bind(getGroup(groupPosition), isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CourseViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_children_study_mine_course, null);
            viewHolder = new CourseViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseViewHolder) convertView.getTag();
        }
        viewHolder.bind(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * For each resource, its type label is followed by the count unit string, and a "/" is placed
     * between entries but not after the last; two resources give "label1 unit1/label2 unit2" with
     * no spaces, and an empty list gives "".
     */
    private String formatResources(List<ResourcesItem> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            ResourcesItem item = items.get(i);
            sb.append(ResourceType.getValue(context.getResources(), item.getType()));
            sb.append(context.getResources().getString(R.string.ele_study_mine_resource_unit, item.getCount()));
            if (i < items.size() -1) {
                sb.append("/");
            }
        }
        return sb.toString();
    }

    private int calcProgress(CoursesItem coursesItem) {
        // A zero total gives 0 rather than dividing by zero; otherwise the user's share is scaled
        // to a whole percent, so 7 of 8 hours gives 700/8 = 87 after truncation.
        return coursesItem.getTotalHour() == 0 ? 0 : (int) (coursesItem.getUserHour() * 100 / coursesItem.getTotalHour());
    }


    private class GroupViewHolder {
        TextView categoryText;
        ImageView arrowImage;

        public GroupViewHolder(View view) {
            initViews(view);
        }

        public void initViews(View view) {
            categoryText = (TextView) view.findViewById(R.id.ele_study_mine_category);
            arrowImage = (ImageView) view.findViewById(R.id.ele_study_mine_list_row);
        }

        public void bind(StudyItem item, boolean isExpanded) {
            // Joins the learning-type label and the title with a full-width colon.
            categoryText.setText(LearningType.getValue(context.getResources(), item.getType()) + "\uff1a" + item.getTitle());
            if (isExpanded) {
                arrowImage.setImageResource(R.drawable.ele_list_arrow_up);
            } else {
                arrowImage.setImageResource(R.drawable.ele_list_arrow_down);
            }
        }
    }

    private class CourseViewHolder {
        ImageView logoImage;
        TextView titleText;
        TextView resourceText;
        TextView totalHourText;
        ProgressBar userHourProgress;

        public CourseViewHolder(View view) {
            initViews(view);
        }

        public void initViews(View view) {
            logoImage = (ImageView) view.findViewById(R.id.ele_course_logo);
            titleText = (TextView) view.findViewById(R.id.ele_course_title);
            resourceText = (TextView) view.findViewById(R.id.ele_study_mine_course_resource);
            totalHourText = (TextView) view.findViewById(R.id.ele_study_mine_course_total_hour);
            userHourProgress = (ProgressBar) view.findViewById(R.id.ele_study_mine_course_user_hour);
        }

        public void bind(CoursesItem coursesItem) {
            titleText.setText(coursesItem.getTitle());
            resourceText.setText(formatResources(coursesItem.getResources()));
            totalHourText.setText(context.getResources().getString(R.string.ele_study_mine_total_hour, coursesItem.getTotalHour()));
            userHourProgress.setProgress(calcProgress(coursesItem));

            // Same tag check as in the review adapter: the stored logo URL, keyed by the view id,
            // prevents reloading an unchanged image on rebind.
            if (logoImage.getTag(logoImage.getId()) == null || !logoImage.getTag(logoImage.getId()).toString().equals(coursesItem.getLogoUrl())) {
                String imgUrl = ImageSizeUtil.getItemImageUrl(context, coursesItem.getLogoUrl());
                Glide.with(context).load(imgUrl).placeholder(R.drawable.ele_default_2).crossFade().into(logoImage);
                logoImage.setTag(logoImage.getId(), coursesItem.getLogoUrl());
            }
        }
    }
}
