/*
 * Feeds an expandable list in which each group is a StudyItem and its children are that item's
 * CoursesItem entries. getGroupView and getChildView inflate a row only when no recycled view is
 * given, keep the holder in the view's tag, and rebind that holder on every call. Group rows show
 * a type label with the title and an arrow that matches the expansion state. Child rows show a
 * title, a resource summary, total hours, a progress bar and a logo loaded with Glide.
 * GroupViewHolder is public so that a pinned header outside the list can reuse the same group
 * binding.
 */
package com.nd.hy.android.elearning.view.mine.study;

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

public class MineStudyCourseAdapter extends AbsExpandableListAdapter<StudyItem, CoursesItem> {

    /**
     * Used to inflate rows, resolve strings and resources, and start Glide loads.
     */
    private Context context;

    public MineStudyCourseAdapter(Context context, List<StudyItem> data) {
        super(data);
        this.context = context;
    }

    @Override
    public int getChildrenCount(int i) {
        // Returns 0 when the adapter holds no data or the group's course list is null, so such a
        // group shows only its header row.
        return isEmpty() ? 0 : getData().get(i).getCourses() == null ? 0 : getData().get(i).getCourses().size();
    }

    @Override
    public CoursesItem getChild(int i, int i2) {
        // Returns null in the same cases that make getChildrenCount return 0; otherwise it indexes
        // straight into the group's course list.
        return isEmpty() ? null : getData().get(i).getCourses() == null ? null : getData().get(i).getCourses().get(i2);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_group_study_mine_course, null);
            viewHolder = new GroupViewHolder(convertView);
            // Keeping the holder in the tag lets a recycled row skip findViewById; the else branch
            // relies on every row of this layout carrying a GroupViewHolder.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // isExpanded comes from the list on each redraw, so the arrow follows the current state
        // even on reused rows.
        viewHolder.populateView(getGroup(groupPosition), isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_children_study_mine_course, null);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        viewHolder.bind(getChild(groupPosition, childPosition));
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        return true;
    }

    /**
     * Non-static, so it is created through an adapter instance (adapter.new GroupViewHolder),
     * because populateView reads the adapter's context.
     */
    public class GroupViewHolder {

        TextView category;
        ImageView listRow;

        public GroupViewHolder(View view) {
            onBindView(view);
        }

        public void onBindView(View view) {
            category = (TextView) view.findViewById(R.id.ele_study_mine_category);
            listRow = (ImageView) view.findViewById(R.id.ele_study_mine_list_row);
        }

        public void populateView(StudyItem studyItem, boolean isExpanded) {

            // The label and the title are joined with a full-width colon, so label "A" and title
            // "B" display as "A：B".
            category.setText(LearningType.getValue(context.getResources(), studyItem.getType()) + "：" + studyItem.getTitle());

            if (isExpanded) {

                listRow.setImageResource(R.drawable.ele_list_arrow_up);
            } else {
                listRow.setImageResource(R.drawable.ele_list_arrow_down);
            }

        }

    }


    /**
     * Holds the child row's widgets once, so rebinding a recycled row does not search the view
     * tree again.
     */
    private class ChildViewHolder {

        ImageView logo;
        TextView title;
        TextView resource;
        TextView totalHour;
        ProgressBar userHour;

        public ChildViewHolder(View view) {
            findViews(view);
        }

        public void findViews(View view) {
            logo = (ImageView) view.findViewById(R.id.ele_course_logo);
            title = (TextView) view.findViewById(R.id.ele_course_title);
            resource = (TextView) view.findViewById(R.id.ele_study_mine_course_resource);
            totalHour = (TextView) view.findViewById(R.id.ele_study_mine_course_total_hour);
            userHour = (ProgressBar) view.findViewById(R.id.ele_study_mine_course_user_hour);
        }

        public void bind(CoursesItem coursesItem) {

            title.setText(coursesItem.getTitle());
            resource.setText(buildResourceText(coursesItem.getResources()));
            totalHour.setText(context.getResources().getString(R.string.ele_study_mine_total_hour, coursesItem.getTotalHour()));
            userHour.setProgress(calcProgress(coursesItem));

            // The logo's tag, keyed by its own view id, holds the URL last requested for this
            // view. Glide runs only when that URL differs, so rebinding a recycled row to the same
            // course does not restart the load or flash the placeholder.
            if (logo.getTag(logo.getId()) == null
                    || !logo.getTag(logo.getId()).toString().equals(coursesItem.getLogoUrl())) {
                // The tag stores the raw logo URL rather than this resized URL, so the check above
                // compares raw URLs.
                String imgUrl = ImageSizeUtil.getItemImageUrl(context, coursesItem.getLogoUrl());
                Glide.with(context).load(imgUrl).placeholder(R.drawable.ele_default_2).crossFade().into(logo);
                logo.setTag(logo.getId(), coursesItem.getLogoUrl());
            }
        }

    }

    /**
     * Each resource adds its type label followed by its count formatted with the unit string, and
     * entries are joined by "/". Two resources give "label1 count1/label2 count2", and an empty
     * list gives "".
     */
    private String buildResourceText(List<ResourcesItem> resources) {

        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < resources.size(); i++) {

            ResourcesItem resourcesItem = resources.get(i);
            sb.append(ResourceType.getValue(context.getResources(), resourcesItem.getType()));
            sb.append(context.getResources().getString(R.string.ele_study_mine_resource_unit, resourcesItem.getCount()));

            // The separator is added only between entries, never after the last one.
            if (i < resources.size() - 1) {
                sb.append("/");
            }

        }

        return sb.toString();
    }

    /**
     * Gives user hours as a percentage of total hours, truncated by the int cast. For example, 3
     * of 8 hours gives 300 / 8 = 37.5, which becomes 37. A zero total returns 0 instead of
     * dividing by zero.
     */
    private int calcProgress(CoursesItem coursesItem) {
        return coursesItem.getTotalHour() == 0D ? 0 : (int)(coursesItem.getUserHour() * 100 / coursesItem.getTotalHour());
    }
}
