/*
 * Adapts a list of train search conditions to an ExpandableListView as a filter panel: each
 * condition is a group row with a title and an arrow, and its single child row is a grid of the
 * condition's catalog options. Group rows toggle expansion through the arrow, whose tag carries
 * the group position and expanded state. Child rows build a fresh option adapter on each bind,
 * seeded from and writing back to the group's selected position, and keep it in filterAdapters so
 * notifyDataSetChanged also refreshes every grid.
 */
package com.nd.hy.android.elearning.view.train;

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
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.view.base.AbsExpandableListAdapter;
import com.nd.hy.android.elearning.view.course.EleCourseOptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrainFilterAdatper extends AbsExpandableListAdapter<TrainSearchConditionItem, CatalogsItem>
{


    private Context context;
    private ExpandableListView listView;
    /**
     * Holds the option adapter currently set on each grid by bindOptions, so notifyDataSetChanged
     * can refresh all the grids.
     */
    private List<EleCourseOptionAdapter> filterAdapters = new ArrayList<>();

    public TrainFilterAdatper(Context context, ExpandableListView exlvTrainFilter, List<TrainSearchConditionItem> data)
    {
        super(data);
        this.context = context;
        this.listView = exlvTrainFilter;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Each group has exactly one child, the option grid, whatever its number of catalogs; with
        // no data there are none.
        return isEmpty() ? 0 : 1;
    }

    @Override
    public CatalogsItem getChild(int groupPosition, int childPosition)
    {

        CatalogsItem item = null;

        if (!isEmpty()) {
            // With one child per group, childPosition is 0 here, which gives the group's first
            // catalog.
            item = getData().get(groupPosition).getCatalogs().get(childPosition);
        }
        return item;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition)
    {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition)
    {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {

        GroupViewHolder holder;
        if (convertView == null) {
            // The holder is kept in the tag so a recycled row skips the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_group_course_filter, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.bind(getGroup(groupPosition), isExpanded, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {

        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_children_course_filter, null);
            holder = new ChildViewHolder(convertView, groupPosition);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }


        // A recycled child row may have served another group, so its position is refreshed before
        // binding; the grid click listener reads it at click time.
        holder.groupPos = groupPosition;
        holder.bindOptions(getGroup(groupPosition).getCatalogs());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Taps go to the grid items through their own listener, not to the child row.
        return false;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // Also refreshes each grid's option adapter, since those are separate adapters not covered
        // by the expandable list's refresh.
        for (EleCourseOptionAdapter filterAdapter : filterAdapters) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    private class ChildViewHolder
    {

        private GridView optionGrid;
        private int groupPos;

        public ChildViewHolder(View view, int groupPosition)
        {
            groupPos = groupPosition;
            bindViews(view);
        }

        public void bindViews(View view)
        {
            optionGrid = (GridView) view.findViewById(R.id.ele_gv_course_filter_option);
        }

        public void bindOptions(List<CatalogsItem> datas)
        {

            // A new adapter on each bind starts from the selection stored on the group, so a
            // choice survives row recycling.
            EleCourseOptionAdapter adapter = new EleCourseOptionAdapter(context, datas, getGroup(groupPos).getSelectPos());
            // Drops the adapter this grid held before, keeping one entry per grid in
            // filterAdapters.
            filterAdapters.remove(optionGrid.getAdapter());
            optionGrid.setAdapter(adapter);
            optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    EleCourseOptionAdapter.ViewHolder viewHolder = (EleCourseOptionAdapter.ViewHolder) view.getTag();
                    viewHolder.select(position);
                    // Stores the choice on the group item so later binds start from it.
                    getGroup(groupPos).setSelectPos(position);
                }
            });

            filterAdapters.add(adapter);
        }
    }

    private class GroupViewHolder
    {
        private TextView nameTv;
        private ImageView arrowIv;

        public GroupViewHolder(View view)
        {
            bindViews(view);
        }

        public void bindViews(View view)
        {
            nameTv = (TextView) view.findViewById(R.id.ele_tv_course_filter_name);
            arrowIv = (ImageView) view.findViewById(R.id.ele_course_filter_list_row);
        }

        public void bind(TrainSearchConditionItem group, boolean isExpanded, final int position)
        {
            nameTv.setText(group.getTitle());
            arrowIv.setImageResource(isExpanded ? R.drawable.ele_list_arrow_up : R.drawable.ele_list_arrow_down);
            // Encodes position and state as text, e.g. "2&true" for expanded group 2; the click
            // handler parses it back.
            arrowIv.setTag(position + "&" + isExpanded);
            arrowIv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String[] tags = v.getTag().toString().split("&");
                    int position = Integer.valueOf(tags[0]);
                    boolean isExpanded = Boolean.valueOf(tags[1]);
                    // An expanded group is collapsed and a collapsed one expanded; the arrow is
                    // flipped at once rather than waiting for the row to be rebound.
                    if (isExpanded) {
                        arrowIv.setImageResource(R.drawable.ele_list_arrow_down);
                        listView.collapseGroup(position);
                    } else {
                        arrowIv.setImageResource(R.drawable.ele_list_arrow_up);
                        listView.expandGroup(position);
                    }
                }
            });

        }


    }


}
