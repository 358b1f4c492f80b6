/*
 * Backs an expandable list with a list of groups and leaves children, child counts and views to
 * subclasses; the group count and group lookup read the list that setData replaces.
 */
package com.nd.hy.android.elearning.view.base;

import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class AbsExpandableListAdapter<G, C> extends BaseExpandableListAdapter {
    private List<G> groupData;

    public AbsExpandableListAdapter(List<G> data) {
        this.groupData = data;
    }

    public List<G> getData() {
        return this.groupData;
    }

    public void setData(List<G> data) {
        this.groupData = data;
    }

    @Override
    public int getGroupCount() {
        return groupData == null ? 0 : groupData.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        // isEmpty checks the group count, so a null or empty list yields null here instead of an
        // exception.
        return isEmpty() ? null : groupData.get(groupPosition);
    }

    @Override
    public abstract C getChild(int groupPosition, int childPosition);

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since only the child position is used.
        return childPosition;
    }



}
