/*
 * Builds an expandable list of recommendation channels. Each group header shows a channel title
 * with a more link, and each group has one child row holding a horizontal RecyclerView of that
 * channel's contents. Child rows are reused across groups, so ChildViewHolder keeps one
 * EleRecommenRecyleAdapter, one layout manager and one set of listeners per view and rebinds them
 * to whichever group it is shown for. Per-group scroll positions live in scrollPositions:
 * ScrollRecorder writes a group's entry when its row reports a record, and bindPosition reads that
 * entry to restore the row. PagerScrollListener publishes drag start and idle through EventBus.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.recommend.CustomLinearLayoutManager;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;
import com.nd.hy.android.elearning.widget.AutoLeftJustifidRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EleRecommendAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<RecommendsItem> groups;
    private EleRecommendOnClickListener clickListener;
    /**
     * Holds one entry per group, indexed by group position and starting at 0. bindPosition reads
     * it without a bounds check, so it must have at least as many entries as there are groups.
     */
    private List<Integer> scrollPositions;

    /**
     * data must be non-null here, since its size is read to seed scrollPositions.
     */
    public EleRecommendAdapter(Context context, List<RecommendsItem> data, EleRecommendOnClickListener click) {
        this.context = context;
        this.groups = data;
        this.clickListener = click;
        scrollPositions = new ArrayList<Integer>();
        for (int i = 0; i < data.size(); i++) {
            scrollPositions.add(0);
        }
    }

    /**
     * Call this after the group list changes: it resizes scrollPositions to match, resets every
     * row to its first item, then redraws.
     */
    public void Notify() {
        scrollPositions = new ArrayList<Integer>();
        for (int i = 0; i < groups.size(); i++) {
            scrollPositions.add(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the horizontal row of its contents.
        return 1;

    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_group_recommend_channel, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.bind(groups.get(groupPosition), isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_child_recommend, null);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        viewHolder.bindPosition(groupPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private class GroupViewHolder {
        TextView titleView;
        TextView moreView;

        public GroupViewHolder(View convertView) {
            bindViews(convertView);
        }

        public void bindViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.ele_tv_channel_name);
            // setTextDirection exists only from API 17, so older versions keep the default
            // direction; from 17 on, the title follows the context's layout direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (LayoutDirectionUtil.isLayoutDirectionRtl(context))
                    titleView.setTextDirection(View.TEXT_DIRECTION_RTL);
                else
                    titleView.setTextDirection(View.TEXT_DIRECTION_LTR);
            }

            moreView = (TextView) convertView.findViewById(R.id.tv_more);
        }

        public void bind(final RecommendsItem item, boolean isExpanded) {
            titleView.setText(item.getTitle());
            // A fresh listener on every bind captures the current item, so a reused header reports
            // the group it now shows.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onGroupMoreClick(item);
                }
            });
        }
    }


    private class ChildViewHolder {

        EleRecommenRecyleAdapter adapter;
        AutoLeftJustifidRecyclerView recyclerView;
        CustomLinearLayoutManager layoutManager;
        PagerScrollListener scrollListener;
        ScrollRecorder recordListener;

        public ChildViewHolder(View convertView) {
            bindViews(convertView);
        }


        public void bindViews(View convertView) {
            recyclerView = (AutoLeftJustifidRecyclerView) convertView.findViewById(R.id.ele_recommend_recyle);
            layoutManager = new CustomLinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }


        public void bindPosition(final int groupPosition) {
            RecommendsItem recommendItem = groups.get(groupPosition);
            List<RecommendsContentsItem> courses = groups.get(groupPosition).getContents();

            // The first bind creates the inner adapter and attaches it with the layout manager;
            // later binds of a reused row only swap in the new group's data and channel.
            if (adapter == null) {
                adapter = new EleRecommenRecyleAdapter(context, courses, recommendItem.getChannel(), clickListener, groupPosition);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(courses, recommendItem.getChannel(), groupPosition);
            }
            // The drag listener carries no group state, so it is added once per row; the recorder
            // is retargeted because the row may now show another group.
            if (scrollListener == null) {
                scrollListener = new PagerScrollListener();
                recyclerView.addOnScrollListener(scrollListener);
            }
            if (recordListener == null) {
                recordListener = new ScrollRecorder(groupPosition);
                recyclerView.setScrollRecordListner(recordListener);
            } else {
                recordListener.setPosition(groupPosition);
            }
            // Restores the row. With a saved value of 3 and five courses, item 3 is placed at the
            // start edge; a saved value at or beyond the course count leaves the row where it is.
            int scrollPosition = 0;
            if (scrollPositions.get(groupPosition) != null) {
                scrollPosition = scrollPositions.get(groupPosition);
            }

            if (courses != null && scrollPosition < courses.size()) {
                layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
            }

        }
    }


    class ScrollRecorder implements AutoLeftJustifidRecyclerView.ScrollRecordListner {

        private int position;

        public ScrollRecorder(int groupPosition) {
            this.position = groupPosition;
        }

        public void setPosition(int groupPosition) {
            this.position = groupPosition;
        }

        /**
         * Stores recordDistance as the group's entry, which bindPosition later uses as an item
         * position. A group position past the list's end, as after groups grow without Notify, is
         * ignored.
         */
        @Override
        public void setRecord(int recordDistance, AutoLeftJustifidRecyclerView autoLeftJustifidRecyclerView) {
            int size;
            if (scrollPositions == null) {
                size = 0;
            } else {
                size = scrollPositions.size();
            }
            if (position < size) {
                if (scrollPositions != null) {
                    scrollPositions.set(position, recordDistance);
                }
            }
        }
    }

    class PagerScrollListener extends RecyclerView.OnScrollListener {

        public PagerScrollListener() {
        }

        /**
         * Posts viewpager_scrolling true when a drag starts and false when scrolling stops; the
         * settling state posts nothing.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                EventBus.postEvent("viewpager_scrolling", true);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                EventBus.postEvent("viewpager_scrolling", false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

}
