package com.nd.module_im.group.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * The found groups for a plain list: the rows of {@link SearchGroupAdapter} (name with the key
 * marked, member count, introduction; a tap opens the group).
 */
public class GroupSearchAdapter extends BaseAdapter {

    private final SearchGroupAdapter rows;

    public GroupSearchAdapter(String keyword, List<Group> groups) {
        rows = new SearchGroupAdapter(keyword, groups);
    }

    /** Shows the groups (all found so far) for the key. */
    public void updateData(String keyword, List<Group> groups) {
        rows.setGroups(keyword, groups);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.getItemCount();
    }

    @Override
    public Group getItem(int position) {
        return rows.getGroups().get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getGid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchGroupAdapter.GroupVH holder;
        if (convertView == null) {
            holder = rows.onCreateViewHolder(parent, 0);
            holder.itemView.setTag(holder);
        } else {
            holder = (SearchGroupAdapter.GroupVH) convertView.getTag();
        }
        rows.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
