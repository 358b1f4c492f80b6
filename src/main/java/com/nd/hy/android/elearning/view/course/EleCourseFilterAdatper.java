/*
 * Shows each search condition as a group of an expandable list whose single child is a grid of
 * that condition's catalogs. Each group row has an arrow that expands or collapses the group on
 * the given ExpandableListView, reading the group position and state from a tag written at bind
 * time. Child rows build a fresh EleCourseOptionAdapter on every bind, seeded with the condition's
 * selected position, and a grid click writes the new position back into the condition so later
 * binds show it.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.view.base.AbsExpandableListAdapter;

import java.util.List;

public class EleCourseFilterAdatper extends AbsExpandableListAdapter<CourseSearchConditionItem, CatalogsItem> {

    private Context            context;
    private ExpandableListView expandableListView;

    public EleCourseFilterAdatper(Context context, ExpandableListView exlvCourseFilter, List<CourseSearchConditionItem> data) {
        super(data);
        this.context = context;
        expandableListView = exlvCourseFilter;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group whatever its catalog count, because that one child view holds all
        // the catalogs in a grid; no children when isEmpty() reports true.
        return isEmpty() ? 0 : 1;
    }

    @Override
    public CatalogsItem getChild(int groupPosition, int childPosition) {
        return isEmpty() ? null : getData().get(groupPosition).getCatalogs().get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_group_course_filter, null);
            holder = new GroupViewHolder(convertView);
            // Stored so the reuse branch below can read the holder back.
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.bind(getGroup(groupPosition), isExpanded, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_children_course_filter, null);
            holder = new ChildViewHolder(convertView, groupPosition);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            holder.groupPosition = groupPosition;
        }
        // Rebuilds the grid for the group now shown, using the group position held by the holder.
        holder.bindOptions(getGroup(groupPosition).getCatalogs());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {

        private TextView  nameView;

        private ImageView arrowView;

        public GroupViewHolder(View rootView) {
            findViews(rootView);
        }

        public void findViews(View rootView) {
            nameView = (TextView) rootView.findViewById(R.id.ele_tv_course_filter_name);
            arrowView = (ImageView) rootView.findViewById(R.id.ele_course_filter_list_row);
        }

        public void bind(CourseSearchConditionItem group, boolean isExpanded, final int position) {
            nameView.setText(group.getTitle());
            arrowView.setImageResource(isExpanded ? R.drawable.ele_list_arrow_up : R.drawable.ele_list_arrow_down);
            // Encodes position and state as text, for example "2&true" for expanded group 2, which
            // the click listener parses back.
            arrowView.setTag(position + "&" + isExpanded);
            arrowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: the tag "2&true" splits into "2" and "true", so group 2 is
                    // collapsed and its arrow turned down.
                    String[] tags = v.getTag().toString().split("&");
                    int position = Integer.valueOf(tags[0]);
                    boolean isExpanded = Boolean.valueOf(tags[1]);
                    if (isExpanded) {
                        // The arrow is flipped at once, before the list handles the collapse or
                        // expand call.
                        arrowView.setImageResource(R.drawable.ele_list_arrow_down);
                        expandableListView.collapseGroup(position);
                    } else {
                        arrowView.setImageResource(R.drawable.ele_list_arrow_up);
                        expandableListView.expandGroup(position);
                    }
                }
            });
        }

    }

    private class ChildViewHolder {

        private GridView gridView;

        private int      groupPosition;

        public ChildViewHolder(View rootView, int groupPosition) {
            // The group position is set when the view is created and again when it is reused,
            // and bindOptions reads that group's selection.
            this.groupPosition = groupPosition;
            findViews(rootView);
        }

        public void findViews(View rootView) {
            gridView = (GridView) rootView.findViewById(R.id.ele_gv_course_filter_option);
        }

        public void bindOptions(List<CatalogsItem> datas) {
            // A new option adapter per bind, seeded with the group's stored selected position, so
            // the grid shows the choice kept in the data rather than one left in a recycled view.
            EleCourseOptionAdapter adapter = new EleCourseOptionAdapter(context, datas, getGroup(groupPosition).getSelectPos());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Depends on EleCourseOptionAdapter storing its ViewHolder as each item view's
                    // tag; select updates the grid cells directly.
                    EleCourseOptionAdapter.ViewHolder viewHolder = (EleCourseOptionAdapter.ViewHolder) view.getTag();
                    viewHolder.select(position);
                    // Written back to the condition so the next bind of this group, and any code
                    // reading the condition, sees the choice.
                    getGroup(groupPosition).setSelectPos(position);
                }
            });
        }
    }
}
